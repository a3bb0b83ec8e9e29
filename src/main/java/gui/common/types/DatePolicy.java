/*
 * Formats and parses Date values with day-first patterns. Parsing tries date-only and date-time
 * forms with two- or four-digit years.
 */
package gui.common.types;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DatePolicy extends AbstractDataPolicy {

    private static final Format DEFAULT_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    private static final Format[] DEFAULT_PARSE_FORMATS = new Format[]{
        new SimpleDateFormat("dd/MM/yyyy"), new SimpleDateFormat("dd/MM/yy"), new SimpleDateFormat("dd/MM/yyyy HH:mm:ss"), new SimpleDateFormat("dd/MM/yy HH:mm:ss"), new SimpleDateFormat("dd/MM/yyyy HH:mm"), new SimpleDateFormat("dd/MM/yy HH:mm")
    };

    public String format(Object dataValue) {
        // The cast needs a Date or null; any other type throws ClassCastException.
        String text = super.format((Date) dataValue);
        if (text == null && dataValue != null) {
            text = dataValue.toString();
        }
        return text;
    }

    public Object parse(String text) {
        // Null text returns null before the inherited parse is reached.
        if (text == null) {
            return null;
        }
        return super.parse(text);
    }

    // returns a copy of the shared default format
    protected Format getFormat() {
        return (Format) DEFAULT_FORMAT.clone();
    }

    protected Format[] getParseFormats() {
        // This is a shallow copy: the array is new, but the SimpleDateFormat objects in it are
        // shared by all instances.
        return (Format[]) DEFAULT_PARSE_FORMATS.clone();
    }
}
