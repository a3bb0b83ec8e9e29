/*
 * Shows numbers right-aligned in labels and text fields and formats null as empty text. Parsing
 * uses the inherited formats, with plain decimal parsing as a last resort.
 */
package gui.common.types;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public abstract class NumberPolicy extends AbstractDataPolicy {

    public NumberPolicy() {
        super();
    }

    public String format(Object dataValue) {
        if (dataValue == null) {
            return "";
        }
        // A non-null value must be a Number, or the cast throws ClassCastException.
        String text = super.format((Number) dataValue);
        if (text == null && dataValue != null) {
            text = dataValue.toString();
        }
        return text;
    }

    public Object parse(String text) {
        Object dataValue = super.parse(text);
        // fall back to plain decimal parsing when no format matched
        if (dataValue == null) {
            try {
                // Accepts forms such as 1e3 or -0.5. Failures, null text included, are swallowed
                // and leave the result null.
                dataValue = new Double(text);
            } catch (Exception e) {
            }
        }
        return dataValue;
    }

    protected void installLabel(JLabel label) {
        label.setHorizontalAlignment(SwingConstants.RIGHT);
    }

    protected void installTextField(JTextField textField) {
        super.installTextField(textField);
        textField.setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
