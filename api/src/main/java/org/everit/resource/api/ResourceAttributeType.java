package org.everit.resource.api;

/**
 * Resource attribute type.
 */
public enum ResourceAttributeType {

    /**
     * Stored as a numeric value.
     */
    NUMBER,

    /**
     * Stored as a string with max 2000 characters.
     */
    STRING,

    /**
     * Stored as a long type text value. it can hold lot of data.
     *
     * @deprecated
     */
    @Deprecated
    TEXT,

    /**
     * Stored as an array of byte.
     *
     * @deprecated
     */
    @Deprecated
    BINARY,

    /**
     * Stored as a date-time.
     */
    TIMESTAMP;
}
