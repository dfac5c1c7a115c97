/*
 * Integration tests that store ResourceAttributeEntity rows through the JPA persistence unit in an
 * in-memory H2 database, then read them back. One factory is opened before all tests and closed
 * after them, so every test shares the same tables. Each test therefore uses its own resource ids
 * (1 to 6) so that the unique key on resource and attribute key cannot clash between tests. entity
 * builds an unsaved row, persist commits rows in a fresh EntityManager, and load re-reads a row
 * and checks its version, key and stored type.
 */
package org.everit.resource.entity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.OptimisticLockException;
import javax.persistence.Persistence;
import javax.persistence.PersistenceException;
import javax.persistence.RollbackException;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.everit.resource.api.ResourceAttributeType;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ResourceAttributeEntityTest {

  /**
   * Shared by all tests in the class; set in open and closed in close.
   */
  private static EntityManagerFactory factory;

  @BeforeClass
  public static void open() {
    Map<String, String> properties = new HashMap<>();
    // DB_CLOSE_DELAY=-1 makes H2 keep the in-memory database after its last connection closes, so
    // rows committed by one EntityManager are still there for the next.
    properties.put("javax.persistence.jdbc.url", "jdbc:h2:mem:test;DB_CLOSE_DELAY=-1");
    // The provider creates the tables from the entity mappings when the factory starts.
    properties.put("javax.persistence.schema-generation.database.action", "create");
    factory = Persistence.createEntityManagerFactory("org.everit.resource.entity", properties);
  }

  @AfterClass
  public static void close() {
    factory.close();
  }

  /**
   * Only resource id, key and type are set, and every value slot stays null until a caller fills
   * the one it needs.
   */
  private static ResourceAttributeEntity entity(final long resourceId, final String key,
      final ResourceAttributeType type) {
    ResourceAttributeEntity entity = new ResourceAttributeEntity();
    entity.setResourceId(resourceId);
    entity.setAttributeKey(key);
    entity.setAttributeType(type);
    return entity;
  }

  /**
   * All given entities are committed in one transaction, and the provider writes their generated
   * ids back into the passed objects, which later lookups rely on.
   */
  private static void persist(final ResourceAttributeEntity... entities) {
    EntityManager em = factory.createEntityManager();
    em.getTransaction().begin();
    for (ResourceAttributeEntity entity : entities) {
      em.persist(entity);
    }
    em.getTransaction().commit();
    em.close();
  }

  private static ResourceAttributeEntity load(final EntityManager em,
      final ResourceAttributeEntity stored) {
    // The caller passes a different EntityManager from the one persist used, so loaded is a
    // separate object from stored.
    ResourceAttributeEntity loaded = em.find(ResourceAttributeEntity.class,
        stored.getResourceAttributeId());
    // A non-null version shows that the provider filled the optimistic-lock column on insert.
    assertNotNull(loaded.getVersion());
    assertEquals(stored.getAttributeKey(), loaded.getAttributeKey());
    // Reading the raw column proves that the type is stored as the enum name rather than its
    // ordinal; the table and column names here must match the entity mapping.
    assertEquals(stored.getAttributeType().name(), em.createNativeQuery(
        "SELECT ATTRIBUTE_TYPE FROM RES_RES_ATTR WHERE RES_ATTR_ID = ?1")
        .setParameter(1, stored.getResourceAttributeId()).getSingleResult());
    return loaded;
  }

  @Test
  public void eachTypeIsStoredAndLoadedBack() {
    ResourceAttributeEntity number = entity(1, "number", ResourceAttributeType.NUMBER);
    number.setNumberValue(2.5);
    ResourceAttributeEntity string = entity(1, "string", ResourceAttributeType.STRING);
    string.setStringValue("short");
    ResourceAttributeEntity text = entity(1, "text", ResourceAttributeType.TEXT);
    text.setTextValue("long text");
    ResourceAttributeEntity binary = entity(1, "binary", ResourceAttributeType.BINARY);
    binary.setBinaryValue(new byte[] { 1, 2, 3 });
    ResourceAttributeEntity timeStamp = entity(1, "timeStamp", ResourceAttributeType.TIMESTAMP);
    timeStamp.setTimeStampValue(Calendar.getInstance());
    persist(number, string, text, binary, timeStamp);

    EntityManager em = factory.createEntityManager();
    assertEquals(Double.valueOf(2.5), load(em, number).getNumberValue());
    assertEquals("short", load(em, string).getStringValue());
    assertEquals("long text", load(em, text).getTextValue());
    assertArrayEquals(new byte[] { 1, 2, 3 }, load(em, binary).getBinaryValue());
    // Only the milliseconds are compared, because Calendar.equals also compares the time zone and
    // calendar settings besides the instant.
    assertEquals(timeStamp.getTimeStampValue().getTimeInMillis(),
        load(em, timeStamp).getTimeStampValue().getTimeInMillis());
    em.close();
  }

  @Test
  public void keyIsUniquePerResource() {
    persist(entity(2, "key", ResourceAttributeType.NUMBER));
    try {
      // The same resource id and key must be refused; RollbackException from commit is itself a
      // PersistenceException, so the catch covers either form.
      persist(entity(2, "key", ResourceAttributeType.NUMBER));
      fail("duplicate key stored");
    } catch (PersistenceException e) {
      // expected: the unique constraint on RESOURCE_ID and ATTRIBUTE_KEY
    }
    // The same key under another resource is accepted, because uniqueness is per pair of resource
    // id and key.
    ResourceAttributeEntity other = entity(3, "key", ResourceAttributeType.NUMBER);
    persist(other);
    assertNotNull(other.getResourceAttributeId());
  }

  @Test
  public void staleUpdateFailsAndFirstChangeStays() {
    ResourceAttributeEntity stored = entity(4, "key", ResourceAttributeType.STRING);
    persist(stored);
    EntityManager first = factory.createEntityManager();
    EntityManager second = factory.createEntityManager();
    // Both transactions load the row at the same version before either commits.
    first.getTransaction().begin();
    second.getTransaction().begin();
    first.find(ResourceAttributeEntity.class, stored.getResourceAttributeId())
        .setStringValue("first");
    second.find(ResourceAttributeEntity.class, stored.getResourceAttributeId())
        .setStringValue("second");
    // The first commit raises the version, so the second update carries a stale version and its
    // commit must fail with an OptimisticLockException as the cause.
    first.getTransaction().commit();
    try {
      second.getTransaction().commit();
      fail("stale update committed");
    } catch (RollbackException e) {
      assertTrue(e.getCause() instanceof OptimisticLockException);
    }
    first.close();
    second.close();
    EntityManager em = factory.createEntityManager();
    // The row keeps the value from the commit that won.
    assertEquals("first", load(em, stored).getStringValue());
    em.close();
  }

  @Test
  public void criteriaQueryUsesTheMetamodel() {
    // Three rows are stored so that only (5, "b") matches both conditions: (6, "b") would also
    // match if the resource filter were dropped, and (5, "a") if the key filter were dropped, and
    // getSingleResult would then fail.
    persist(entity(5, "a", ResourceAttributeType.NUMBER),
        entity(5, "b", ResourceAttributeType.NUMBER), entity(6, "b", ResourceAttributeType.NUMBER));
    EntityManager em = factory.createEntityManager();
    CriteriaBuilder builder = em.getCriteriaBuilder();
    CriteriaQuery<ResourceAttributeEntity> query =
        builder.createQuery(ResourceAttributeEntity.class);
    Root<ResourceAttributeEntity> root = query.from(ResourceAttributeEntity.class);
    // ResourceAttributeEntity_ is the static metamodel, which gives typed attribute references;
    // where combines the two predicates with AND.
    query.where(builder.equal(root.get(ResourceAttributeEntity_.resourceId), 5L),
        builder.equal(root.get(ResourceAttributeEntity_.attributeKey), "b"));
    ResourceAttributeEntity found = em.createQuery(query).getSingleResult();
    assertEquals(Long.valueOf(5), found.getResourceId());
    assertEquals("b", found.getAttributeKey());
    em.close();
  }
}
