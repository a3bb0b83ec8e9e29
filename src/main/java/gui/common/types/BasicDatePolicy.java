/*
 * Holds optional texts, a maximum length and formats for a date policy, with getters that fall
 * back to the inherited values when a setting is null or not positive. The maximum length defaults
 * to 10, or to the pattern length when a SimpleDateFormat is given. When no parse formats are
 * given, the display format is also used for parsing.
 */
package gui.common.types;

import java.text.Format;
import java.text.SimpleDateFormat;

/*************************************************************************************************
 * This class is a basic DatePolicy implementation for general usages.
 *
 *************************************************************************************************/
public class BasicDatePolicy extends DatePolicy {

    private String title;
    private String description;
    private String caption;
    private String shortCaption;
    private String toolTipText;
    private int maxLength;
    private Format format;
    private Format[] parseFormats;

    public BasicDatePolicy(String title) {

        // With no format, a length of 10 is used and both formats come from the inherited getters.
        this(title, 10, null, null);
    }

    public BasicDatePolicy(String title, int maxLength) {

        this(title, maxLength, null, null);
    }

    public BasicDatePolicy(String title, Format format) {

        this(title, format, null);
    }

    public BasicDatePolicy(String title, Format format, Format[] parseFormats) {

        // The length is the pattern's length, e.g. "dd/MM/yyyy" gives 10 and "yyyy-MM-dd HH:mm"
        // gives 16; any other Format gets 10.
        this(title, (format instanceof SimpleDateFormat ? ((SimpleDateFormat) format).toPattern().length() : 10), format, parseFormats);
    }

    public BasicDatePolicy(String title, int maxLength, Format format, Format[] parseFormats) {

        this(title, null, null, null, null, maxLength, format, parseFormats);
    }

    public BasicDatePolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format,
                           Format[] parseFormats) {

        this(title, description, caption, shortCaption, toolTipText, maxLength, format, parseFormats, null);

    }

    public BasicDatePolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format,
                           Format[] parseFormats, Object inputMask) {

        this.title = title;
        this.description = description;
        this.caption = caption;
        this.shortCaption = shortCaption;
        this.toolTipText = toolTipText;
        this.maxLength = maxLength;
        this.format = format;

        // If parseFormats and format are both null, the field stays null and getParseFormats uses
        // the inherited value.
        if (parseFormats != null)
            this.parseFormats = parseFormats;
        else {

            if (format != null)
                this.parseFormats = new Format[]{format};

        }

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

}
