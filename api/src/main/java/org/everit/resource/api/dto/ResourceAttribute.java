/*
 * Immutable, serializable holder for one keyed attribute value whose kind is fixed when it is
 * built. Each public constructor checks the key, stores the value in the one field that matches
 * its kind, records that kind in attributeType and sets every other value field to null. Callers
 * read attributeType to learn which getter carries the value. Constructors without a version
 * delegate to their versioned form with a null version.
 */
package org.everit.resource.api.dto;

import java.io.Serializable;
import java.util.Calendar;

import org.everit.resource.api.ResourceAttributeType;
import org.everit.util.core.validation.ValidationUtil;

/**
 * Resource attribute DTO.
 *
 */
public class ResourceAttribute implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String attributeKey;

    private final ResourceAttributeType attributeType;

    private final String stringValue;

    private final Double numberValue;

    private final byte[] binaryValue;

    private final String textValue;

    private final Calendar timeStampValue;

    private final Long version;

    /**
     * Leaves every field null, including the key and the type, and skips key validation; each
     * final field must still be assigned explicitly, so all eight are set here.
     */
    protected ResourceAttribute() {
        attributeKey = null;
        attributeType = null;
        stringValue = null;
        numberValue = null;
        binaryValue = null;
        textValue = null;
        timeStampValue = null;
        version = null;

    }

    /**
     * short string (maximum 2000 characters) or long-string (unlimited).
     *
     * @param attributeKey
     *            the key
     * @param shortStringValue
     *            if true the value may be at most 2000 characters long. If false any length string
     *            allowed.
     * @param value
     *            may be short or long
     */
    public ResourceAttribute(final String attributeKey, final boolean shortStringValue,
            final String value) {
        // Delegates with a null version, so getVersion returns null for attributes built this way.
        this(attributeKey, shortStringValue, value, null);
    }

    /**
     * @param attributeKey
     *            the key
     * @param shortStringValue
     *            if true the value may be at most 2000 characters long. If false any length string
     *            allowed.
     * @param value
     *            may be short or long
     * @param version
     *            version
     */
    @Deprecated
    public ResourceAttribute(final String attributeKey, final boolean shortStringValue,
            final String value, final Long version) {
        validateAttributeKey(attributeKey);
        this.attributeKey = attributeKey;
        // The flag, not the value's length, picks the kind: with true, a 2500-character value
        // throws, while with false the same value is stored as TEXT. A null value passes the
        // length check and gives a STRING attribute whose stringValue is null.
        if (shortStringValue) {
            if (value != null && value.length() > 2000) {
                throw new IllegalArgumentException("String value is longer then 2000. "
                        + "You should use \"shortStringValue\"= false .");
            }
            this.stringValue = value;
            this.attributeType = ResourceAttributeType.STRING;
            this.textValue = null;
        } else {
            this.textValue = value;
            this.attributeType = ResourceAttributeType.TEXT;
            this.stringValue = null;
        }
        // Both branches assign stringValue and textValue, so each final field is set exactly once
        // on either path.
        this.version = version;
        this.numberValue = null;
        this.binaryValue = null;
        this.timeStampValue = null;
    }

    /**
     * Shared by every public constructor and run before any field is set. A key of 255 characters
     * is accepted and one of 256 throws IllegalArgumentException; the length check runs after the
     * null check.
     */
    private void validateAttributeKey(final String attributeKey) {
        ValidationUtil.isNotNull(attributeKey, "attributeKey cannot be null");
        if (attributeKey.length() > 255) {
            throw new IllegalArgumentException("attributeKey key cannot be longer than 255");
        }
    }

    public ResourceAttribute(final String attributeKey, final byte[] binaryValue) {
        this(attributeKey, binaryValue, null);
    }

    /**
     * @param attributeKey
     *            the key
     * @param binaryValue
     *            the binary value
     * @param version
     *            the version
     */
    @Deprecated
    public ResourceAttribute(final String attributeKey, final byte[] binaryValue,
            final Long version) {
        // The array is stored as passed, and a null array is accepted, still giving type BINARY.
        validateAttributeKey(attributeKey);
        this.attributeKey = attributeKey;
        this.binaryValue = binaryValue;
        this.attributeType = ResourceAttributeType.BINARY;
        this.version = version;
        this.stringValue = null;
        this.numberValue = null;
        this.textValue = null;
        this.timeStampValue = null;
    }

    public ResourceAttribute(final String attributeKey, final Calendar timeStampValue) {
        this(attributeKey, timeStampValue, null);
    }

    /**
     *
     * @param attributeKey
     *            attribute key
     * @param timeStampValue
     *            timestamp value
     * @param version
     *            version
     */
    public ResourceAttribute(final String attributeKey, final Calendar timeStampValue,
            final Long version) {
        // A null timestamp is accepted; the type is TIMESTAMP whatever the value.
        validateAttributeKey(attributeKey);
        this.attributeKey = attributeKey;
        this.timeStampValue = timeStampValue;
        this.attributeType = ResourceAttributeType.TIMESTAMP;
        this.version = version;
        this.stringValue = null;
        this.numberValue = null;
        this.binaryValue = null;
        this.textValue = null;
    }

    public ResourceAttribute(final String attributeKey, final Double numberValue) {
        this(attributeKey, numberValue, null);
    }

    /**
     * @param attributeKey
     *            the key
     * @param numberValue
     *            the number value
     * @param version
     *            version
     */
    public ResourceAttribute(final String attributeKey, final Double numberValue,
            final Long version) {
        // A null number is accepted; the type is NUMBER whatever the value.
        validateAttributeKey(attributeKey);
        this.attributeKey = attributeKey;
        this.numberValue = numberValue;
        this.attributeType = ResourceAttributeType.NUMBER;
        this.version = version;
        this.stringValue = null;
        this.binaryValue = null;
        this.textValue = null;
        this.timeStampValue = null;
    }

    public String getAttributeKey() {
        return attributeKey;
    }

    /**
     * Only the getter matching this type can return a non-null value; the other value getters
     * return null, except on an instance built through the protected constructor, where this is
     * null too.
     */
    public ResourceAttributeType getAttributeType() {
        return attributeType;
    }

    public byte[] getBinaryValue() {
        return binaryValue;
    }

    public Double getNumberValue() {
        return numberValue;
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

    /**
     * Null when the attribute came from a constructor without a version argument.
     */
    public Long getVersion() {
        return version;
    }
}
