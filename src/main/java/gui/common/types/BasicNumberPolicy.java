/*
 * Holds optional texts, a maximum length and formats for a number policy, with getters that fall
 * back to the inherited values when a setting is null or not positive. format also accepts numeric
 * strings: text containing '.' becomes a Double, any other text a Long, and text that fails to
 * parse becomes null before the inherited formatting runs. When subclasses enable the null value,
 * a number equal to it is shown as an empty string.
 */
package gui.common.types;

import java.text.Format;

/*************************************************************************************************
 * This class is a basic NumberPolicy implementation for general usages.
 *
 *************************************************************************************************/
public class BasicNumberPolicy extends NumberPolicy {

    private String title;
    private String description;
    private String caption;
    private String shortCaption;
    private String toolTipText;
    private int maxLength;
    private Format format;
    private Format[] parseFormats;
    private boolean nullValueEnabled;
    private double nullValue;

    public BasicNumberPolicy(String title, int maxLength) {
        this(title, maxLength, null);
    }

    public BasicNumberPolicy(String title, int maxLength, Format format) {
        this(title, maxLength, format, format);
    }

    public BasicNumberPolicy(String title, int maxLength, Format format, Format parseFormat) {
        this(title, maxLength, format, parseFormat != null ? new Format[]{parseFormat} : null);
    }

    public BasicNumberPolicy(String title, int maxLength, Format format, Format[] parseFormats) {
        this(title, null, null, null, null, maxLength, format, parseFormats);
    }

    public BasicNumberPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format,
                             Format[] parseFormats) {

        this(title, description, caption, shortCaption, toolTipText, maxLength, format, parseFormats, null);

    }

    public BasicNumberPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format,
                             Format[] parseFormats, Object inputMask) {

        this.title = title;
        this.description = description;
        this.caption = caption;
        this.shortCaption = shortCaption;
        this.toolTipText = toolTipText;
        this.maxLength = maxLength;
        this.format = format;
        this.parseFormats = parseFormats;

    }

    public String format(Object origDataValue) {

        // Only null, a Number or a String can be passed; any other type fails the Number cast
        // below with a ClassCastException.
        Object dataValue = origDataValue;

        if (origDataValue instanceof String) {

            try {

                String strValue = (String) origDataValue;
                // For example, "3.5" becomes Double 3.5, "42" becomes Long 42, and "abc" or ""
                // becomes null.
                if (strValue.indexOf('.') > -1)
                    dataValue = Double.valueOf(strValue);
                else
                    dataValue = Long.valueOf(strValue);

            }
            catch (NumberFormatException e) {
                dataValue = null;
            }

        }

        String text = super.format((Number) dataValue);
        // The formatted text is computed first, but a value equal to nullValue still returns "";
        // for example, after enableNullValue(0), both 0 and 0.0 show as empty. The comparison is
        // exact on the double value.
        if (isNullValueEnabled() && dataValue != null) {

            double numValue = ((Number) dataValue).doubleValue();
            if (numValue == nullValue)
                return "";

        }

        // Falls back to toString when the inherited formatting gives no text.
        if (text == null && dataValue != null)
            text = dataValue.toString();

        return text;

    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description != null ? description : super.getDescription();
    }

    public String getCaption() {
        return caption != null ? caption : super.getCaption();
    }

    public String getShortCaption() {
        return shortCaption != null ? shortCaption : super.getShortCaption();
    }

    public String getToolTipText() {
        return toolTipText != null ? toolTipText : super.getToolTipText();
    }

    public int getMaxLength() {
        return maxLength > 0 ? maxLength : super.getMaxLength();
    }

    protected boolean isNullValueEnabled() {

        return nullValueEnabled;
    }

    protected void disableNullValue() {

        // Disabling keeps the stored nullValue, so a later enableNullValue() restores it.
        nullValueEnabled = false;

    }

    protected void enableNullValue() {

        // Reuses the current nullValue, which is 0.0 until a value has been set.
        enableNullValue(nullValue);

    }

    protected void enableNullValue(double nullValue) {

        this.nullValueEnabled = true;
        this.nullValue = nullValue;

    }

    protected Format getFormat() {
        return format != null ? format : super.getFormat();
    }

    protected Format[] getParseFormats() {
        return parseFormats != null ? parseFormats : super.getParseFormats();
    }

}
