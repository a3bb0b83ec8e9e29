package gui.common;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * An ApplicationErrorMessage bean specifies a message from the application.
 */
public class ApplicationErrorMessage implements Serializable {
    /**
     * The identifying code for this message.
     */
    private String code;

    /**
     * The message pattern for this message.
     */
    private String pattern;

    /**
     * The arguments for the message.
     */
    private String[] arguments = null;

    /**
     * Constructs an ApplicationErrorMessage object.
     *
     * @param code the identifying code for this message.
     * @param pattern the message pattern for this message.
     */
    public ApplicationErrorMessage (String code, String pattern) {
        this(code, pattern, null);
    }

    /**
     * Constructs an ApplicationErrorMessage object.
     *
     * @param code the identifying code for this message.
     * @param pattern the message pattern for this message.
     * @param arguments the arguments for the message.
     */
    public ApplicationErrorMessage (
    String code, String pattern, String[] arguments) {
        this.code = code;
        this.pattern = pattern;
        // Copies the array so later changes to the caller's array do not alter this message. A
        // null array stays null.
        this.arguments = (arguments != null ? (String[])arguments.clone()
            : null);
    }

    /**
     * Returns the identifying code for this message.
     *
     * @return the identifying code for this message.
     */
    public String getCode() {
        return this.code;
    }

    /**
     * Returns the message pattern for this message.
     *
     * @return the message pattern for this message.
     */
    public String getPattern() {
        return this.pattern;
    }

    /**
     * Returns the arguments for the message.
     *
     * @return the arguments for the message.
     */
    public String[] getArguments() {
        // Returns a copy so callers cannot change the stored arguments. Null is returned as null.
        return (arguments != null ? (String[])arguments.clone()
            : null);
    }

    /**
     * Returns the text string that represents this message.
     *
     * @return the text string that represents this message.
     */
    public String toString() {
        // With no pattern the text is just the code. Otherwise it is "code - formatted pattern".
        // For example, code "E1", pattern "Missing {0}" and arguments {"name"} give "E1 - Missing
        // name". If the arguments are null, MessageFormat leaves "{0}" in the text.
        if (pattern == null)
            return code;
        else
           return code + " - " + MessageFormat.format(pattern, arguments);
    }
}
