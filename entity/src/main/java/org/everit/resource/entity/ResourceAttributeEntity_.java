/*
 * Static JPA metamodel of ResourceAttributeEntity, with one attribute reference per persistent
 * field. Criteria queries use these references to name fields in a type-checked way, for example
 * root.get(ResourceAttributeEntity_.attributeKey).
 */
package org.everit.resource.entity;

import java.util.Calendar;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.everit.resource.api.ResourceAttributeType;

@StaticMetamodel(ResourceAttributeEntity.class)
public class ResourceAttributeEntity_ {

  /**
   * The provider fills these static fields when the persistence unit starts, so they are null
   * before then.
   */
  public static volatile SingularAttribute<ResourceAttributeEntity, Long> resourceAttributeId;

  public static volatile SingularAttribute<ResourceAttributeEntity, Long> resourceId;

  public static volatile SingularAttribute<ResourceAttributeEntity, String> attributeKey;

  public static volatile SingularAttribute<ResourceAttributeEntity, ResourceAttributeType> attributeType;

  public static volatile SingularAttribute<ResourceAttributeEntity, String> stringValue;

  public static volatile SingularAttribute<ResourceAttributeEntity, Double> numberValue;

  public static volatile SingularAttribute<ResourceAttributeEntity, byte[]> binaryValue;

  public static volatile SingularAttribute<ResourceAttributeEntity, String> textValue;

  public static volatile SingularAttribute<ResourceAttributeEntity, Calendar> timeStampValue;

  /**
   * Typed Long to match the entity's version field.
   */
  public static volatile SingularAttribute<ResourceAttributeEntity, Long> version;
}
