/*
 * A two-valued policy over an ordered array of values, where ordinal 0 means false and ordinal 1
 * means true. Lookups go by ordinal, by text (EncodedData text or toString) or by value. The
 * constructors chain to the last one, which stores every setting and checks that each EncodedData
 * value's ordinal equals its array position. Each text and format getter returns the stored
 * setting, or the inherited one when it is null or not positive.
 */
package gui.common.types;

import java.text.Format;

/*************************************************************************************************
 * This class is a basic BinaryDataPolicy implementation for general usages.
 *
 *************************************************************************************************/
public class BasicBinaryDataPolicy extends BinaryDataPolicy {

    private String title;
    private String description;
    private String caption;
    private String shortCaption;
    private String toolTipText;
    private int maxLength;
    private Format format;
    private Format[] parseFormats;
    private Object[] values;
    private Format descriptiveFormat;

    public BasicBinaryDataPolicy(String title) {
        // The default pair puts "N" at ordinal 0 (false) and "Y" at ordinal 1 (true).
        this(title, 0, new String[]{"N", "Y"});
    }

    public BasicBinaryDataPolicy(String title, int maxLength) {
        this(title, maxLength, new String[]{"N", "Y"});
    }

    public BasicBinaryDataPolicy(String title, Object[] values) {
        this(title, 0, values);
    }

    public BasicBinaryDataPolicy(String title, int maxLength, Object[] values) {
        this(title, maxLength, null, values);
    }

    public BasicBinaryDataPolicy(String title, int maxLength, Format format, Object[] values) {
        this(title, maxLength, format, format, values);
    }

    public BasicBinaryDataPolicy(String title, int maxLength, Format format, Format parseFormat, Object[] values) {
        // A single parse format is wrapped in a one-element array; null stays null so the
        // inherited parse formats apply.
        this(title, maxLength, format, parseFormat != null ? new Format[]{parseFormat} : null, values);
    }

    public BasicBinaryDataPolicy(String title, int maxLength, Format format, Format[] parseFormats, Object[] values) {
        // The null texts make description, caption, short caption and tool tip fall back to the
        // inherited values, which lead back to the title.
        this(title, null, null, null, null, maxLength, format, parseFormats, values);
    }

    public BasicBinaryDataPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format,
                                 Format[] parseFormats, Object[] values) {

        this(title, description, caption, shortCaption, toolTipText, maxLength, format, parseFormats, values, null);

    }

    public BasicBinaryDataPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format,
                                 Format[] parseFormats, Object[] values, Format descriptiveFormat) {

        this.title = title;
        this.description = description;
        this.caption = caption;
        this.shortCaption = shortCaption;
        this.toolTipText = toolTipText;
        this.maxLength = maxLength;
        this.format = format;
        this.parseFormats = parseFormats;
        this.values = values;
        this.descriptiveFormat = descriptiveFormat;

        // values is required: a null array makes checkValues throw NullPointerException.
        checkValues(values);

    }

    private void checkValues(Object[] values) {

        for (int i = 0; i < values.length; i++) {

            Object value = values[i];
            // Only EncodedData elements are checked, e.g. an EncodedData with ordinal 1 placed at
            // index 0 throws; plain values such as "N" and "Y" pass.
            if (value instanceof EncodedData && ((EncodedData) value).getOrdinal() != i)
                throw new IllegalArgumentException("Encoded data ordinal not equal to the position of the code value in array");

        }

    }

    public Object getValue(int ordinal) {

        Object[] values = getValues();
        // An ordinal outside the array throws ArrayIndexOutOfBoundsException rather than returning
        // null.
        return values[ordinal];

    }

    public Object getValue(String text) {

        // Compares the text with EncodedData.getText, or with toString for plain values, and
        // returns the first match in array order, or null if nothing matches.
        Object[] values = getValues();
        for (int i = 0; i < values.length; i++) {

            Object value = values[i];
            if (value instanceof EncodedData) {

                if (((EncodedData) value).getText().equals(text))
                    return value;

            }
            else if (value.toString().equals(text))
                return value;

        }

        return null;

    }

    public Object[] getValues() {

        return values;

    }

    public int getOrdinal(Object value) {

        // An EncodedData value reports its own ordinal without a search; checkValues ensures this
        // matches its position. Other values are found by equals, giving -1 when absent.
        if (value instanceof EncodedData)
            return ((EncodedData) value).getOrdinal();
        else {

            Object[] values = getValues();
            for (int i = 0; i < values.length; i++) {

                if (values[i].equals(value))
                    return i;

            }

        }

        return -1;

    }

    public String getText(Object value) {

        if (value instanceof EncodedData)
            return ((EncodedData) value).getText();
        else
            return value.toString();

    }

    public Object getValue(boolean flag) {

        // Maps true to ordinal 1 and false to ordinal 0, e.g. true gives "Y" with the default
        // values.
        return getValue(flag ? 1 : 0);

    }

    public boolean isTrueValue(Object value) {

        // Only ordinal 1 counts as true; ordinal 0 and unknown values (-1) are false.
        if (getOrdinal(value) == 1)
            return true;
        else
            return false;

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
        // A maxLength of 0 or less defers to the inherited length.
        return maxLength > 0 ? maxLength : super.getMaxLength();
    }

    protected Format getFormat() {
        return format != null ? format : super.getFormat();
    }

    protected Format[] getParseFormats() {
        return parseFormats != null ? parseFormats : super.getParseFormats();
    }

    private Format getDescriptiveFormat() {

        return this.descriptiveFormat;

    }

    public String getDescriptionOf(Object value) {

        Format descFormat = getDescriptiveFormat();
        if (descFormat != null) {

            // The descriptive format receives the ordinal as an Integer, e.g. "Y" with the default
            // values is formatted from 1. An unknown value or a missing descriptive format gives
            // "".
            int ordinalValue = getOrdinal(value);

            if (ordinalValue >= 0) {

                return descFormat.format(new Integer(ordinalValue));

            }
            else
                return "";

        }
        else
            return "";

    }

}
