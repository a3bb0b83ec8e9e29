/*
 * Holds optional texts, a maximum length and formats for a boolean policy. Each getter returns the
 * stored setting, or the inherited one when it is null or, for the length, not positive; getTitle
 * returns the title as given.
 */
package gui.common.types;

import java.text.Format;

/*************************************************************************************************
 * This class is a basic BooleanPolicy implementation for general usages.
 *
 *************************************************************************************************/
public class BasicBooleanPolicy extends BooleanPolicy {

    private String title;
    private String description;
    private String caption;
    private String shortCaption;
    private String toolTipText;
    private int maxLength;
    private Format format;
    private Format[] parseFormats;

    public BasicBooleanPolicy(String title) {
        this(title, 0);
    }

    public BasicBooleanPolicy(String title, int maxLength) {

        this(title, maxLength, null);

    }

    public BasicBooleanPolicy(String title, int maxLength, Format format) {
        // The display format is also used as the only parse format.
        this(title, maxLength, format, format);
    }

    public BasicBooleanPolicy(String title, int maxLength, Format format, Format parseFormat) {
        // A null parse format stays null, so the inherited parse formats are used.
        this(title, maxLength, format, parseFormat != null ? new Format[]{parseFormat} : null);
    }

    public BasicBooleanPolicy(String title, int maxLength, Format format, Format[] parseFormats) {
        // Null texts fall back to the inherited description, caption, short caption and tool tip,
        // which lead back to the title.
        this(title, null, null, null, null, maxLength, format, parseFormats);
    }

    public BasicBooleanPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format, Format[] parseFormats) {

        this.title = title;
        this.description = description;
        this.caption = caption;
        this.shortCaption = shortCaption;
        this.toolTipText = toolTipText;
        this.maxLength = maxLength;
        this.format = format;
        this.parseFormats = parseFormats;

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
        // A maxLength of 0, as the one-argument constructor passes, defers to the inherited
        // length.
        return maxLength > 0 ? maxLength : super.getMaxLength();
    }

    protected Format getFormat() {
        return format != null ? format : super.getFormat();
    }

    protected Format[] getParseFormats() {
        return parseFormats != null ? parseFormats : super.getParseFormats();
    }

}
