/*
 * Presents Boolean values as false/true text, parses several yes/no spellings back to Boolean, and
 * edits them in tables with centered check boxes. Both format and parse go through the inherited
 * number handling by mapping false and true to 0 and 1.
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

public abstract class BooleanPolicy extends AbstractDataPolicy {

    /**
     * Built from Boolean's own strings, so 0 formats as false and 1 as true.
     */
    private static Format format = new ChoiceFormat("0#" + Boolean.FALSE + "|1#" + Boolean.TRUE);

    private static Format[] parseFormats = new Format[]{
        format, new ChoiceFormat("0#False|1#True"), new ChoiceFormat("0#NO|1#YES"), new ChoiceFormat("0#no|1#yes"), new ChoiceFormat("0#N|1#Y")
    };

    protected Format getFormat() {
        return format;
    }

    protected Format[] getParseFormats() {
        return (Format[]) parseFormats.clone();
    }

    /**
     * Any value that is not a Boolean, null included, formats as false without calling the
     * inherited format.
     */
    public String format(Object value) {
        String text = Boolean.FALSE.toString();
        if (value instanceof Boolean) {
            // true becomes 1 and false becomes 0, matching the 0 and 1 limits of the choice
            // formats.
            int num = (Boolean) value ? 1 : 0;
            text = super.format(new Integer(num));
            if (text == null && value != null) {
                text = value.toString();
            }
        }
        return text;
    }

    public Object parse(String text) {
        // Only an inherited result that truncates to exactly 0 or 1 is accepted. For example, 1.0
        // gives TRUE, 0.7 truncates to 0 and gives FALSE, and 2 or a non-number gives null.
        Object dataValue = super.parse(text);
        if (dataValue instanceof Number) {
            if (((Number) dataValue).intValue() == 0) {
                return Boolean.FALSE;
            } else if (((Number) dataValue).intValue() == 1) {
                return Boolean.TRUE;
            }
        }
        return null;
    }

    protected void toButton(AbstractButton button, Object dataValue) {
        // Null and non-Boolean values leave the button unselected.
        button.setSelected(dataValue instanceof Boolean && (Boolean) dataValue);
    }

    protected Object fromButton(AbstractButton button) {
        return button.isSelected() ? Boolean.TRUE : Boolean.FALSE;
    }

    /**
     * Table cells show only a centered check box with a flat border and no text. The editor below
     * uses the same setup, so a cell looks the same while it is being edited.
     */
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
