/*
 * Checked exception for failures of the system, built from a message, a wrapped exception or both;
 * every constructor passes its arguments straight to Exception.
 */
package gui.common;

/**
 * A SystemException reports a failure of the system rather than of the
 * user's input, such as a source of data that cannot be read.
 */
public class SystemException extends Exception {
    /**
     * Creates a SystemException object.
     *
     * @param message the message for the exception.
     */
    public SystemException (String message) {
        super(message);
    }

    /**
     * Creates a SystemException object that wraps a lower-level failure.
     *
     * @param cause the exception being wrapped.
     */
    public SystemException (Exception cause) {
        // With only a cause, Exception takes the cause's toString as its message, or null for a
        // null cause.
        super(cause);
    }

    /**
     * Creates a SystemException object that wraps a lower-level failure.
     *
     * @param message the message for the exception.
     * @param cause the exception being wrapped.
     */
    public SystemException (String message, Exception cause) {
        super(message, cause);
    }
}
