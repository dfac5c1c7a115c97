/*
 * Unit tests for the ResourceAttribute constructors: each constructor must set its own attribute
 * type and exactly one of the five value slots, and the optional trailing long must come back from
 * getVersion. Key and short-string lengths are checked at their limits, using chars to build
 * strings of an exact length and assertRejected to expect IllegalArgumentException.
 */
package org.everit.resource.api.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Calendar;

import org.everit.resource.api.ResourceAttributeType;
import org.junit.Test;

public class ResourceAttributeTest {

    /**
     * Fills the string with 'a' so its length is exactly the argument, which lets the boundary
     * tests hit 255, 256, 2000 and 2001 precisely.
     */
    private static String chars(final int length) {
        char[] chars = new char[length];
        Arrays.fill(chars, 'a');
        return new String(chars);
    }

    /**
     * The AssertionError from fail is not an IllegalArgumentException, so it escapes the catch and
     * a construction that succeeds fails the test; a null message checks only the exception type.
     */
    private static void assertRejected(final String message, final Runnable construction) {
        try {
            construction.run();
            fail("IllegalArgumentException expected");
        } catch (IllegalArgumentException e) {
            if (message != null) {
                assertEquals(message, e.getMessage());
            }
        }
    }

    private static void assertOnlyValue(final ResourceAttribute attribute,
            final ResourceAttributeType type, final Object value) {
        assertEquals("key", attribute.getAttributeKey());
        assertEquals(type, attribute.getAttributeType());
        // Every non-null slot must equal the expected value and exactly one may be set, so a
        // constructor that also filled a second slot would fail on the count.
        Object[] values = { attribute.getStringValue(), attribute.getTextValue(),
                attribute.getNumberValue(), attribute.getBinaryValue(),
                attribute.getTimeStampValue() };
        int set = 0;
        for (Object each : values) {
            if (each != null) {
                set++;
                assertEquals(value, each);
            }
        }
        assertEquals(1, set);
    }

    @Test
    public void eachConstructorSetsItsTypeAndOnlyItsValue() {
        // The boolean picks the slot: true gives STRING, false gives TEXT.
        assertOnlyValue(new ResourceAttribute("key", true, "short"), ResourceAttributeType.STRING,
                "short");
        assertOnlyValue(new ResourceAttribute("key", false, "long"), ResourceAttributeType.TEXT,
                "long");
        assertOnlyValue(new ResourceAttribute("key", 1.5), ResourceAttributeType.NUMBER, 1.5);
        byte[] bytes = { 1, 2 };
        assertOnlyValue(new ResourceAttribute("key", bytes), ResourceAttributeType.BINARY, bytes);
        Calendar now = Calendar.getInstance();
        assertOnlyValue(new ResourceAttribute("key", now), ResourceAttributeType.TIMESTAMP, now);

        assertEquals(Long.valueOf(7), new ResourceAttribute("key", true, "v", 7L).getVersion());
        assertEquals(Long.valueOf(7), new ResourceAttribute("key", bytes, 7L).getVersion());
        assertEquals(Long.valueOf(7), new ResourceAttribute("key", now, 7L).getVersion());
        assertEquals(Long.valueOf(7), new ResourceAttribute("key", 1.0, 7L).getVersion());
        // Constructors without the trailing long leave the version null.
        assertNull(new ResourceAttribute("key", 1.0).getVersion());
    }

    @Test
    public void keyAndShortStringLengthsAreCheckedAtTheirBoundaries() {
        // Only a null key is checked against the exact message.
        assertRejected("attributeKey cannot be null", () -> new ResourceAttribute(null, 1.0));
        assertEquals(255, new ResourceAttribute(chars(255), 1.0).getAttributeKey().length());
        assertRejected(null, () -> new ResourceAttribute(chars(256), 1.0));

        // The STRING limit is 2000 characters; 2001 is rejected as STRING but accepted as TEXT, so
        // longer values need the false form.
        assertEquals(chars(2000), new ResourceAttribute("key", true, chars(2000)).getStringValue());
        assertRejected(null, () -> new ResourceAttribute("key", true, chars(2001)));
        assertEquals(chars(2001), new ResourceAttribute("key", false, chars(2001)).getTextValue());
    }
}
