/*
 * Treats values as text: formatting falls back to toString, and parsing falls back to the raw
 * input.
 */
package gui.common.types;

public abstract class StringPolicy extends AbstractDataPolicy {

    public StringPolicy() {
        super();
    }

    public String format(Object dataValue) {
        String text = super.format(dataValue);
        if (text == null && dataValue != null) {
            text = dataValue.toString();
        }
        return text;
    }

    public Object parse(String text) {
        // Null text becomes an empty string, never null.
        if (text == null) {
            return "";
        }
        Object dataValue = super.parse(text);
        if (dataValue == null) {
            dataValue = text;
        }
        return dataValue;
    }
}
