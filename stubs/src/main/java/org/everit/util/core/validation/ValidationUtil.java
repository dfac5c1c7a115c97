package org.everit.util.core.validation;

/**
 * Stand-in for the outside validation library: only the check that this project calls.
 */
public final class ValidationUtil {

    private ValidationUtil() {
    }

    /**
     * Throws an {@link IllegalArgumentException} with the given message when the object is null.
     */
    public static void isNotNull(final Object object, final String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }
}
