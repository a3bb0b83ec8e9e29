/*
 * Carries an application error either as a plain message or as an array of error message beans,
 * whose first entry also supplies the exception's message.
 */
package gui.common;

/**
 * An ApplicationException reports an error of the application, described
 * by a message or by a list of ApplicationErrorMessage beans.
 */
public class ApplicationException extends Exception {
    /**
     * The error messages, or null when the exception holds none.
     */
    private ApplicationErrorMessage[] errorMessages = null;

    /**
     * Creates an ApplicationException object.
     *
     * @param message the message for the exception.
     */
    public ApplicationException (String message) {
        super(message);
    }

    /**
     * Creates an ApplicationException object.
     *
     * @param messages the error messages for the exception.
     */
    public ApplicationException (ApplicationErrorMessage[] messages) {
        // The message is the first bean's toString, or null when the array is null or empty; with
        // two beans, only the first one's text becomes the message.
        super(messages != null && messages.length > 0 ? messages[0].toString() : null);
        // The array reference is stored as given, so a null argument makes getErrorMessages return
        // null.
        this.errorMessages = messages;
    }

    /**
     * Returns the error messages.
     *
     * @return the error messages, or null when the exception holds none.
     */
    public ApplicationErrorMessage[] getErrorMessages() {
        return this.errorMessages;
    }
}
