/*
 * The contract every data type implements. It supplies titles, captions and tooltips for display,
 * converts between values and text, and binds values to Swing components, their preferred size and
 * table columns.
 */
package gui.common.types;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public interface DataPolicy {

    String getTitle();

    String getDescription();

    String format(Object dataValue);

    Object parse(String text);

    void installComponent(JComponent component);

    void uninstallComponent(JComponent component);

    void toComponent(JComponent component, Object dataValue);

    Object fromComponent(JComponent component);

    Dimension getPreferredSize(JComponent component);

    TableColumn createTableColumn(JTable table);

    String getTableColumnTitle();

    String getCaption();

    String getShortCaption();

    String getToolTipText();

    int getMaxLength();
}
