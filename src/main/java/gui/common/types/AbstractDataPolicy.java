/*
 * Maps data values to and from Swing components, text and table columns. installComponent,
 * toComponent and fromComponent each check the component's type and hand off to a protected
 * per-type hook that subclasses override. The text paths go through format and parse, which use
 * the Format objects from getFormat and getParseFormats. installCommon records the policy in the
 * component's "dataPolicy" client property and writes the caption into the JLabel that labels it.
 * createTableColumn builds one renderer and one editor per policy instance and reuses them for
 * every column it creates.
 */
package gui.common.types;

import gui.common.GuiLabel;
import gui.common.GuiTextField;
import gui.common.table.GuiTableCellEditor;
import gui.common.table.GuiTableCellRenderer;
import gui.common.table.GuiTableColumn;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Format;
import java.text.ParsePosition;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

/*************************************************************************************************
 * Abstract class for DataPolicy implementations.
 *
 *************************************************************************************************/
public abstract class AbstractDataPolicy implements DataPolicy {

    /*
     * LabeledByListener listens labeledBy property changes on Components.
     * Sets caption text to the labels labeling Components when they are installed.
     *
     */
    private LabeledByListener labeledByListener = new LabeledByListener();

    /*
     * Cached GuiTableCellRenderer and GuiTableCellEditor
     */
    private TableCellRenderer cellRenderer;
    private TableCellEditor cellEditor;

    public AbstractDataPolicy() {
        super();
    }

    /**
     * The only abstract member; getCaption, getShortCaption, getDescription, getToolTipText and
     * getTableColumnTitle all fall back to it by default.
     */
    public abstract String getTitle();

    public String getDescription() {
        return getTitle();
    }

    // Perform data formatting; returns plain text
    public String format(Object dataValue) {
        // With no Format this returns null, and toLabel, toTextField and toComboBox then fall back
        // to the value's toString.
        Format format = getFormat();
        if (format != null)
            return format.format(dataValue);
        else
            return null;
    }

    // Returns the default Format used by format(Object)
    protected Format getFormat() {
        // A null here makes format return null for every value.
        return null;
    }

    // Perform data parsing; returns Object parsed from text.
    // If fails, return null.
    public Object parse(String text) {
        // Tries each parse format in order and returns the first result that used up the whole
        // trimmed text, so " 12 " can parse but "12abc" is rejected even when a number format
        // reads the 12. Null text is treated as empty, and the method returns null when there are
        // no formats or none matches.
        Format[] formats = getParseFormats();
        if (formats != null) {
            String trimText = "";
            if (text != null)
                trimText = text.trim();
            ParsePosition status = new ParsePosition(0);
            for (int i = 0; i < formats.length; i++) {
                // The same ParsePosition is reused, so its index must go back to 0 or the next
                // format would start where the last one stopped.
                status.setIndex(0);
                Object result = formats[i].parseObject(trimText, status);
                logDebug("length:" + trimText.length() + " result:" + result);
                logDebug("status.getIndex:" + status.getIndex() + " errorIndex:" + status.getErrorIndex());
                // A result alone is not enough; the parse must also reach the end of the text,
                // which rules out partial matches.
                if (result != null && status.getIndex() == trimText.length()) {
                    logDebug("return result:" + result);
                    return result;
                }
            }
        }
        logDebug("return null.");
        return null;
    }

    // Returns all the Formats used by parse(String)
    protected Format[] getParseFormats() {
        return null;
    }

    // Install DataPolicy on the Component
    public void installComponent(JComponent comp) {
        // installCommon runs for every component, then at most one type branch applies; components
        // of other types get only the common setup.
        installCommon(comp);
        if (comp instanceof JLabel) {
            installLabel((JLabel) comp);
        }
        else if (comp instanceof JTextField) {
            installTextField((JTextField) comp);
        }
        else if (comp instanceof AbstractButton) {
            installButton((AbstractButton) comp);
        }
        else if (comp instanceof JComboBox) {
            installComboBox((JComboBox) comp);
        }
        else if (comp instanceof JList) {
            installList((JList) comp);
        }
    }

    // Install a Component with common data
    protected void installCommon(JComponent comp) {
        if (comp == null)
            return;
        // Installing the same policy again returns here, so the shared listener is not added
        // twice; a different policy already present is uninstalled first, which removes its
        // listener and tool tip.
        Object old = comp.getClientProperty("dataPolicy");
        if (old != null) {
            if (old.equals(this))
                return;
            ((DataPolicy) old).uninstallComponent(comp);
        }
        comp.putClientProperty("dataPolicy", this);
        // Set labeledBy caption
        comp.addPropertyChangeListener("labeledBy", labeledByListener);
        // The "labeledBy" client property is the one JLabel.setLabelFor sets. The caption is
        // written only when the label's text is empty, so existing label text is kept. A GuiLabel
        // with short captions enabled gets the short caption instead, and a colon is appended,
        // e.g. caption "Amount" gives "Amount:".
        JLabel labeledBy = (JLabel) comp.getClientProperty("labeledBy");
        if (labeledBy != null && (labeledBy.getText() == null || labeledBy.getText().length() == 0)) {
            if (labeledBy instanceof GuiLabel && ((GuiLabel) labeledBy).isShortCaptionEnabled() && getShortCaption() != null) {
                labeledBy.setText(getShortCaption() + ":");
            }
            else if (getCaption() != null) {
                labeledBy.setText(getCaption() + ":");
            }
        }
        // Set tool tip
        if (getToolTipText() != null)
            comp.setToolTipText(getToolTipText());
        // Set maximum length
        if (comp instanceof JTextField && getMaxLength() > 0)
            ((JTextField) comp).setColumns(getMaxLength());
    }

    protected void uninstallCommon(JComponent comp) {
        if (comp == null)
            return;
        comp.removePropertyChangeListener("labeledBy", labeledByListener);
        // The tool tip is cleared to null even if install did not set one.
        comp.setToolTipText(null);
        comp.putClientProperty("dataPolicy", null);
    }

    // Apply special DataPolicy on the Component
    protected void installLabel(JLabel label) {
    }

    /**
     * setColumns only sets the field's preferred width in characters; it does not limit how much
     * text can be typed.
     */
    protected void installTextField(JTextField textField) {
        // Set maximum length
        if (getMaxLength() > 0)
            textField.setColumns(getMaxLength());
    }

    protected void installButton(AbstractButton button) {
        // A button shows the caption as its text; its data value is its selected state, not its
        // label.
        button.setText(getCaption());
    }

    protected void installComboBox(JComboBox comboBox) {
    }

    protected void installList(JList list) {
    }

    // Remove special DataPolicy on the Component
    public void uninstallComponent(JComponent comp) {
        // The per-type hook runs before uninstallCommon, the reverse of the install order, so the
        // policy is still recorded on the component while the hook runs.
        if (comp instanceof JLabel) {
            uninstallLabel((JLabel) comp);
        }
        else if (comp instanceof JTextField) {
            uninstallTextField((JTextField) comp);
        }
        else if (comp instanceof AbstractButton) {
            uninstallButton((AbstractButton) comp);
        }
        else if (comp instanceof JComboBox) {
            uninstallComboBox((JComboBox) comp);
        }
        else if (comp instanceof JList) {
            uninstallList((JList) comp);
        }
        uninstallCommon(comp);
    }

    protected void uninstallLabel(JLabel label) {
    }

    protected void uninstallTextField(JTextField textField) {
    }

    protected void uninstallButton(AbstractButton button) {
    }

    protected void uninstallComboBox(JComboBox comboBox) {
    }

    protected void uninstallList(JList list) {
    }

    // Put data value to the Component
    public void toComponent(JComponent comp, Object dataValue) {
        // This checks JTextComponent, which is broader than the JTextField check in
        // installComponent, so other text components also receive values.
        if (comp instanceof JLabel) {
            toLabel((JLabel) comp, dataValue);
        }
        else if (comp instanceof JTextComponent) {
            toTextField((JTextComponent) comp, dataValue);
        }
        else if (comp instanceof AbstractButton) {
            toButton((AbstractButton) comp, dataValue);
        }
        else if (comp instanceof JComboBox) {
            toComboBox((JComboBox) comp, dataValue);
        }
        else if (comp instanceof JList) {
            toList((JList) comp, dataValue);
        }
    }

    protected void toLabel(JLabel label, Object dataValue) {
        // Null clears only the text and an Icon sets only the icon, so the other property keeps
        // whatever it had before.
        if (dataValue == null) {
            label.setText(null);
        }
        else if (dataValue instanceof Icon) {
            label.setIcon((Icon) dataValue);
        }
        else {
            String text = format(dataValue);
            if (text == null)
                text = dataValue.toString();
            label.setText(text);
        }
    }

    protected void toTextField(JTextComponent textField, Object dataValue) {
        if (dataValue == null) {
            // Null shows as an empty field, not as the text "null".
            textField.setText("");
        }
        else {
            String text = format(dataValue);
            if (text == null && dataValue != null)
                text = dataValue.toString();
            textField.setText(text);
        }
    }

    protected void toButton(AbstractButton button, Object dataValue) {
        // Values other than Boolean, including null, leave the selection unchanged.
        if (dataValue instanceof Boolean)
            button.setSelected(((Boolean) dataValue).booleanValue());
    }

    protected void toComboBox(JComboBox comboBox, Object dataValue) {
        // Null leaves the current selection alone. The item selected is the formatted text, not
        // the value itself, so the combo box items must be strings in that same form.
        if (dataValue == null)
            return;
        String text = format(dataValue);
        if (text == null)
            text = dataValue.toString();
        comboBox.setSelectedItem(text);
    }

    protected void toList(JList list, Object dataValue) {
    }

    // Get data value from the Component
    public Object fromComponent(JComponent comp) {
        // Returns null for component types with no hook.
        if (comp instanceof JLabel) {
            return fromLabel((JLabel) comp);
        }
        else if (comp instanceof JTextComponent) {
            return fromTextField((JTextComponent) comp);
        }
        else if (comp instanceof AbstractButton) {
            return fromButton((AbstractButton) comp);
        }
        else if (comp instanceof JComboBox) {
            return fromComboBox((JComboBox) comp);
        }
        else if (comp instanceof JList) {
            return fromList((JList) comp);
        }
        return null;
    }

    protected Object fromLabel(JLabel label) {
        // Reads the shown text back through parse, so text that no parse format fully accepts
        // gives null.
        return parse(label.getText());
    }

    protected Object fromTextField(JTextComponent textField) {
        return parse(textField.getText());
    }

    protected Object fromButton(AbstractButton button) {
        // A button's value is its selected state as a Boolean.
        return new Boolean(button.isSelected());
    }

    protected Object fromComboBox(JComboBox comboBox) {
        // String items are parsed back into values; any other item is returned as it is.
        Object object = comboBox.getSelectedItem();
        if (object instanceof String)
            return parse((String) object);
        else
            return object;
    }

    protected Object fromList(JList list) {
        return null;
    }

    // Get Component's preferred size
    public Dimension getPreferredSize(JComponent comp) {
        // Null means the policy does not set a preferred size.
        return null;
    }

    // Create the TableColumn with this DataPolicy
    public TableColumn createTableColumn(JTable table) {
        // Every column from this policy shares the same cached renderer and editor instances.
        GuiTableColumn tabColumn = new GuiTableColumn();
        // Set column header text
        tabColumn.setHeaderValue(getTableColumnTitle());
        // Initialize and set cell renderer on the column
        if (cellRenderer == null)
            cellRenderer = createTableCellRenderer();
        tabColumn.setCellRenderer(cellRenderer);
        // Initialize and set cell editor on the column
        if (cellEditor == null)
            cellEditor = createTableCellEditor();
        tabColumn.setCellEditor(cellEditor);
        // Set preferred column width
        int width = getTableColumnWidth(table);
        // The width is computed only after the renderer is cached, because getTableColumnWidth
        // reads the renderer's insets.
        tabColumn.setPreferredWidth(width);
        // Return configured table column
        return tabColumn;
    }

    // Create a TableCellRenderer with this DataPolicy (Default implementation of this method)
    protected TableCellRenderer createTableCellRenderer() {
        // By default cells are drawn with a label-based renderer and edited in a GuiTextField;
        // both are given this policy.
        return new GuiTableCellRenderer(new GuiTableCellRenderer.Label(), this);
    }

    // Create a TableCellEditor with this DataPolicy (Default implementation of this method)
    protected TableCellEditor createTableCellEditor() {
        return new GuiTableCellEditor(new GuiTextField(), this);
    }

    public String getTableColumnTitle() {
        return getCaption();
    }

    /*************************** Default implementations of DataPolicy interface methods **************************/

    public String getCaption() {
        return getTitle();
    }

    public String getShortCaption() {
        return getCaption();
    }

    public String getToolTipText() {
        return getDescription();
    }

    public int getMaxLength() {
        return 0;
    }

    // Calculates the column width for the specified JTable using maximum character length and column insets, etc.
    protected int getTableColumnWidth(JTable table) {

        // Formula applied: (maxLen * w) + (insets.left + insets.right) + (spacing.width * 2)
        if (this.getMaxLength() > 0) {

            // For example, maxLength 10, a width of 8 for 'm', insets 1 and 1, and intercell
            // spacing 1 give 80 + 2 + 2 = 84. With no table there is no spacing, so a flat 2 is
            // added instead. A maxLength of 0 or less gives 0.
            int w = 0;
            Font f = null;
            Dimension spacing = null;
            Insets insets = null;

            if (table != null) {
                f = table.getFont();
                w = table.getFontMetrics(f).charWidth('m');
                spacing = table.getIntercellSpacing();
            }
            else {
                f = UIManager.getFont("Table.font");
                // FontRenderContext's no-argument constructor is protected, hence the empty
                // anonymous subclass; it measures with an identity transform.
                Rectangle2D r = f.getStringBounds("m", new FontRenderContext() {});
                w = (int) r.getWidth();
            }

            // Insets count only once a GuiTableCellRenderer has been cached; before the first
            // createTableColumn the renderer is null and insets add nothing.
            if (this.cellRenderer instanceof GuiTableCellRenderer)
                insets = ((GuiTableCellRenderer) cellRenderer).getRenderingComponent().getInsets();

            int width = (w * this.getMaxLength()) + (insets != null ? (insets.left + insets.right) : 0) + ((spacing != null) ? (spacing.width * 2) : 2);

            return width;

        }
        else
            return 0;

    }

    /**
     * LabeledByListener class
     * Listens labeledBy property changes on Components.
     * Sets caption text to the labels labeling Components when they are installed.
     *
     */
    private class LabeledByListener implements PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Applies the same empty-label rule as installCommon to labels assigned after the
            // component was installed.
            JLabel newLabel = (JLabel) evt.getNewValue();
            if (newLabel != null && (newLabel.getText() == null || newLabel.getText().length() == 0)) {
                if (newLabel instanceof GuiLabel && ((GuiLabel) newLabel).isShortCaptionEnabled() && getShortCaption() != null)
                    newLabel.setText(getShortCaption() + ":");
                else if (getCaption() != null)
                    newLabel.setText(getCaption() + ":");
            }
        }
    }

    private static void logDebug(Object msg) {
    }

}
