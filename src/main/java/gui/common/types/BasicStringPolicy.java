/*
 * A string policy whose labels, length limit and formats are fixed when it is built, each one
 * falling back to the inherited StringPolicy value when left unset. The shorter constructors chain
 * down to the longest one and pass null for every text and format, so a policy built from only a
 * title and length takes all other answers from the superclass.
 */
package gui.common.types;

import java.text.Format;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class BasicStringPolicy extends StringPolicy {

    private String title;

    private String description;

    private String caption;

    private String shortCaption;

    private String toolTipText;

    private int maxLength;

    private Format format;

    private Format[] parseFormats;

    private int horizontalAlignment = SwingConstants.LEFT;

    public BasicStringPolicy(String title, int maxLength) {
        this(title, maxLength, SwingConstants.LEFT);
    }

    public BasicStringPolicy(String title, int maxLength, int horizontalAlignment) {
        this(title, null, null, null, null, maxLength, null, null, horizontalAlignment);
    }

    public BasicStringPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format, Format[] parseFormats, int horizontalAlignment) {
        this(title, description, caption, shortCaption, toolTipText, maxLength, format, parseFormats, null, horizontalAlignment);
    }

    /**
     * The inputMask is accepted but not stored. Every other argument is kept as given, and in the
     * getters below a null text or format, or a non-positive length, means the inherited value is
     * used instead.
     */
    public BasicStringPolicy(String title, String description, String caption, String shortCaption, String toolTipText, int maxLength, Format format, Format[] parseFormats, Object inputMask, int horizontalAlignment) {
        this.title = title;
        this.description = description;
        this.caption = caption;
        this.shortCaption = shortCaption;
        this.toolTipText = toolTipText;
        this.maxLength = maxLength;
        this.format = format;
        this.parseFormats = parseFormats;
        // negative alignment keeps the default
        if (-1 < horizontalAlignment) {
            this.horizontalAlignment = horizontalAlignment;
        }
    }

    /**
     * Unlike the other getters, the title has no fallback and may be null.
     */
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

    /**
     * Zero or a negative length counts as unset, so a policy built as ("Name", 0) reports the
     * inherited maximum.
     */
    public int getMaxLength() {
        return maxLength > 0 ? maxLength : super.getMaxLength();
    }

    protected Format getFormat() {
        return format != null ? format : super.getFormat();
    }

    protected Format[] getParseFormats() {
        return parseFormats != null ? parseFormats : super.getParseFormats();
    }

    /**
     * There is no range check here, unlike in the constructor, so a negative value is stored and
     * later handed to the label.
     */
    public void setHorizontalAlignment(int horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }

    /**
     * Applies the alignment chosen at construction or through setHorizontalAlignment, which is
     * LEFT when neither gave a valid value.
     */
    protected void installLabel(JLabel label) {
        label.setHorizontalAlignment(horizontalAlignment);
    }
}
