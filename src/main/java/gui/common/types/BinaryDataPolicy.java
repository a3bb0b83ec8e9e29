/*
 * A two-state encoded policy that shows its values as No/Yes text and as centered check boxes with
 * no caption in table cells. Subclasses map between boolean and their own stored value through
 * getValue(boolean) and isTrueValue. Formatting runs through the inherited ordinal path, so
 * getOrdinal is expected to yield 0 or 1.
 */
package gui.common.types;

import gui.common.GuiCheckBox;
import gui.common.table.GuiTableCellEditor;
import gui.common.table.GuiTableCellRenderer;

import java.text.ChoiceFormat;
import java.text.Format;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public abstract class BinaryDataPolicy extends EncodedDataPolicy {

    /**
     * Shared by every instance. ChoiceFormat picks the last limit that is not above the number, so
     * ordinal 0 shows No, 1 or more shows Yes, and a negative ordinal shows No.
     */
    private static Format format = new ChoiceFormat("0#No|1#Yes");

    /**
     * Case and wording variants of the same two choices. A ChoiceFormat that matches text such as
     * YES or true parses it to 1.0.
     */
    private static Format[] parseFormats = new Format[]{
        format, new ChoiceFormat("0#NO|1#YES"), new ChoiceFormat("0#no|1#yes"),
        new ChoiceFormat("0#N|1#Y"), new ChoiceFormat("0#false|1#true"), new ChoiceFormat("0#False|1#True")
    };

    public abstract Object getValue(boolean value);

    public abstract boolean isTrueValue(Object dataValue);

    protected Format getFormat() {
        return format;
    }

    /**
     * The array is copied so callers cannot reorder the shared list, but the Format objects inside
     * it are still the shared ones.
     */
    protected Format[] getParseFormats() {
        return (Format[]) parseFormats.clone();
    }

    protected void toButton(AbstractButton button, Object dataValue) {
        button.setSelected(isTrueValue(dataValue));
    }

    protected Object fromButton(AbstractButton button) {
        return getValue(button.isSelected());
    }

    protected TableCellRenderer createTableCellRenderer() {
        GuiCheckBox checkBox = new GuiCheckBox();
        TableCellRenderer renderer = new GuiTableCellRenderer(checkBox, this);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPaintedFlat(true);
        checkBox.setText(null);
        return renderer;
    }

    protected TableCellEditor createTableCellEditor() {
        GuiCheckBox checkBox = new GuiCheckBox();
        TableCellEditor editor = new GuiTableCellEditor(checkBox, this);
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);
        checkBox.setBorderPaintedFlat(true);
        checkBox.setText(null);
        return editor;
    }
}
