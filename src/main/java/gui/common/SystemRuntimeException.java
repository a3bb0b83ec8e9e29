/*
 * Unchecked wrapper that lets a checked exception pass through code unable to declare it; the
 * cause goes straight to RuntimeException.
 */
package gui.common;

/**
 * A SystemRuntimeException carries a checked exception out of code that
 * cannot throw it, such as the initialization of a component.
 */
public class SystemRuntimeException extends RuntimeException {
    /**
     * Creates a SystemRuntimeException object.
     *
     * @param cause the exception being wrapped.
     */
    public SystemRuntimeException (Exception cause) {
        super(cause);
    }
}
