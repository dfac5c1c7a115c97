/*
 * JPA entity that stores one named, typed attribute of a resource as a row of RES_RES_ATTR. The
 * row holds the owning resource id, the key, the type and a set of nullable value columns, one for
 * each kind of value. Getters and setters only move values in and out, and they do no checks, so
 * nothing here ties the filled column to attributeType. The provider assigns the id and version;
 * no setters exist for them.
 */
package org.everit.resource.entity;

import java.io.Serializable;
import java.util.Calendar;

import javax.persistence.Cacheable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.UniqueConstraint;
import javax.persistence.Version;

import org.everit.resource.api.ResourceAttributeType;

/**
 * The database rejects a second row with the same RESOURCE_ID and ATTRIBUTE_KEY, so a resource
 * holds at most one attribute per key; the failure surfaces on insert or flush.
 */
@Entity(name = "ResourceAttribute")
@Table(name = "RES_RES_ATTR", uniqueConstraints = @UniqueConstraint(columnNames = {
    "RESOURCE_ID", "ATTRIBUTE_KEY"
}))
@Cacheable(true)
public class ResourceAttributeEntity implements Serializable {

  private static final long serialVersionUID = -4661357720199101061L;

  // Null until the provider persists the entity and generates a value.
  @Id
  @Column(name = "RES_ATTR_ID")
  @GeneratedValue
  private Long resourceAttributeId;

  @Column(name = "RESOURCE_ID", nullable = false)
  private Long resourceId;

  @Column(name = "ATTRIBUTE_KEY", length = 255, nullable = false)
  private String attributeKey;

  // Persisted as the enum constant's name, so renaming a constant orphans existing rows while
  // reordering constants does not.
  @Enumerated(EnumType.STRING)
  @Column(name = "ATTRIBUTE_TYPE", nullable = false)
  private ResourceAttributeType attributeType;

  // Capped at 2000 characters; TEXT_VALUE is the large-object column with no declared length.
  @Column(name = "STRING_VALUE", length = 2000)
  private String stringValue;

  @Column(name = "NUMBER_VALUE")
  private Double numberValue;

  // Mapped as a large object, so the whole array is read and written as one column value.
  @Column(name = "BINARY_VALUE")
  @Lob
  private byte[] binaryValue;

  @Lob
  @Column(name = "TEXT_VALUE")
  private String textValue;

  // TIMESTAMP keeps both date and time of day from the Calendar.
  @Temporal(TemporalType.TIMESTAMP)
  @Column(name = "TIMESTAMP_VALUE")
  private Calendar timeStampValue;

  // Managed by the provider for optimistic locking: it is raised on each update, and an update
  // from a stale copy fails with an OptimisticLockException.
  @Column(name = "VERSION_")
  @Version
  private Long version;

  public String getAttributeKey() {
    return attributeKey;
  }

  public ResourceAttributeType getAttributeType() {
    return attributeType;
  }

  public byte[] getBinaryValue() {
    return binaryValue;
  }

  public Double getNumberValue() {
    return numberValue;
  }

  public Long getResourceAttributeId() {
    return resourceAttributeId;
  }

  public Long getResourceId() {
    return resourceId;
  }

  public String getStringValue() {
    return stringValue;
  }

  public String getTextValue() {
    return textValue;
  }

  public Calendar getTimeStampValue() {
    return timeStampValue;
  }

  public Long getVersion() {
    return version;
  }

  public void setAttributeKey(final String attributeKey) {
    this.attributeKey = attributeKey;
  }

  public void setAttributeType(final ResourceAttributeType attributeType) {
    this.attributeType = attributeType;
  }

  public void setBinaryValue(final byte[] binaryValue) {
    this.binaryValue = binaryValue;
  }

  public void setNumberValue(final Double numberValue) {
    this.numberValue = numberValue;
  }

  public void setResourceId(final Long resourceId) {
    this.resourceId = resourceId;
  }

  public void setStringValue(final String stringValue) {
    this.stringValue = stringValue;
  }

  public void setTextValue(final String textValue) {
    this.textValue = textValue;
  }

  public void setTimeStampValue(final Calendar timeStampValue) {
    this.timeStampValue = timeStampValue;
  }
}
