/*
 * A runnable demo. It turns three ResourceAttribute DTOs into entities with toEntity, persists
 * them in one transaction on an in-memory H2 database, and clears the persistence context. It then
 * reads the rows back with a criteria query for one resource, ordered by key, and prints each
 * row's key, type and the display form from value.
 */
package org.everit.resource.example;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.everit.resource.api.dto.ResourceAttribute;
import org.everit.resource.entity.ResourceAttributeEntity;
import org.everit.resource.entity.ResourceAttributeEntity_;

/**
 * Stores a few attributes of one resource in an in-memory H2 database and prints them as read
 * back.
 */
public final class ResourceAttributeExample {

  /**
   * Every stored attribute gets this id, and the query filters on it.
   */
  private static final long RESOURCE_ID = 1L;

  private ResourceAttributeExample() {
  }

  /**
   * Copies the key and type, then only the value slot that the type selects; the default branch
   * takes every type not listed above, which among the shown types is TIMESTAMP.
   */
  private static ResourceAttributeEntity toEntity(final ResourceAttribute attribute) {
    ResourceAttributeEntity entity = new ResourceAttributeEntity();
    entity.setResourceId(RESOURCE_ID);
    entity.setAttributeKey(attribute.getAttributeKey());
    entity.setAttributeType(attribute.getAttributeType());
    switch (attribute.getAttributeType()) {
      case NUMBER:
        entity.setNumberValue(attribute.getNumberValue());
        break;
      case STRING:
        entity.setStringValue(attribute.getStringValue());
        break;
      case TEXT:
        entity.setTextValue(attribute.getTextValue());
        break;
      case BINARY:
        entity.setBinaryValue(attribute.getBinaryValue());
        break;
      default:
        entity.setTimeStampValue(attribute.getTimeStampValue());
    }
    return entity;
  }

  /**
   * Mirrors toEntity when reading: binary values go through Arrays.toString, so bytes 1, 2, 3
   * print as "[1, 2, 3]" rather than an array identity. Timestamps become an Instant, which prints
   * in ISO-8601 UTC.
   */
  private static Object value(final ResourceAttributeEntity entity) {
    switch (entity.getAttributeType()) {
      case NUMBER:
        return entity.getNumberValue();
      case STRING:
        return entity.getStringValue();
      case TEXT:
        return entity.getTextValue();
      case BINARY:
        return Arrays.toString(entity.getBinaryValue());
      default:
        return entity.getTimeStampValue().toInstant();
    }
  }

  public static void main(final String[] args) {
    Map<String, String> properties = new HashMap<>();
    properties.put("javax.persistence.jdbc.url", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1");
    properties.put("javax.persistence.schema-generation.database.action", "create");
    EntityManagerFactory factory =
        Persistence.createEntityManagerFactory("org.everit.resource.entity", properties);
    EntityManager em = factory.createEntityManager();

    em.getTransaction().begin();
    // true selects the STRING slot for "printer".
    em.persist(toEntity(new ResourceAttribute("name", true, "printer")));
    em.persist(toEntity(new ResourceAttribute("pages", 42.0)));
    em.persist(toEntity(new ResourceAttribute("installed", Calendar.getInstance())));
    em.getTransaction().commit();
    // Clearing detaches the persisted objects, so the query below builds new instances from the
    // stored rows instead of returning the same objects.
    em.clear();

    CriteriaBuilder builder = em.getCriteriaBuilder();
    CriteriaQuery<ResourceAttributeEntity> query =
        builder.createQuery(ResourceAttributeEntity.class);
    Root<ResourceAttributeEntity> root = query.from(ResourceAttributeEntity.class);
    // Ascending key order prints installed, then name, then pages.
    query.where(builder.equal(root.get(ResourceAttributeEntity_.resourceId), RESOURCE_ID))
        .orderBy(builder.asc(root.get(ResourceAttributeEntity_.attributeKey)));
    for (ResourceAttributeEntity entity : em.createQuery(query).getResultList()) {
      System.out.println(entity.getAttributeKey() + " " + entity.getAttributeType() + " "
          + value(entity));
    }
    // The EntityManager is closed before its factory.
    em.close();
    factory.close();
  }
}
