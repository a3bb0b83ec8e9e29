/*
 * Renders cells with one shared component. Each call pushes the cell value into that component
 * through the DataPolicy, then sets the font, colours and border from the table and the selection
 * and focus state, and returns the component for painting. The constructor binds component and
 * policy once: a GuiDataAware component is handed the policy, and any other component is set up by
 * the policy itself. Because one component serves every cell, each call must reset all the state
 * it touches.
 */
package gui.common.table;

import gui.common.types.DataPolicy;
import gui.common.types.GuiDataAware;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;

/* A TableCellRenderer which draws a cell through a rendering component.
   A DataPolicy has to be provided which controls the data transfer
   between the Java Object value of the cell and the rendering component.
*/

public class GuiTableCellRenderer implements TableCellRenderer {

    /**
     * An opaque label, the default rendering component.
     */
    public static class Label extends JLabel {
        public Label() {
            setOpaque(true);
        }
    }

    /**
     * The one component returned for every cell; each render call overwrites its value, font,
     * colours and border.
     */
    protected JComponent renderingComponent;
    /**
     * Converts between a cell's Object value and the rendering component, both at construction and
     * on every render call.
     */
    protected DataPolicy dataPolicy;

    /**
     * The padding matches the one of the GuiTableCellEditor, so the text does not move when
     * editing starts.
     */
    private static Border noFocusBorder = new EmptyBorder(2, 4, 2, 4);

    /**
     * dataPolicy must not be null. A GuiDataAware component takes the policy, and any other
     * component is installed by the policy.
     */
    public GuiTableCellRenderer(JComponent renderingComponent,
                                DataPolicy dataPolicy) {
        this.renderingComponent = renderingComponent;
        this.dataPolicy = dataPolicy;
        if (renderingComponent instanceof GuiDataAware) {
            ((GuiDataAware)renderingComponent).setDataPolicy(dataPolicy);
        } else {
            dataPolicy.installComponent(renderingComponent);
        }
        // The padding is there from the start, as the column width reads its insets.
        renderingComponent.setBorder(noFocusBorder);
    }

    public JComponent getRenderingComponent() {
        return renderingComponent;
    }

    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column) {
        // The value is set first, so the font, colours and border below are applied on top of
        // whatever state the policy leaves on the component.
        dataPolicy.toComponent(renderingComponent, value);
        renderingComponent.setFont(table.getFont());
        // Both branches set foreground and background, because the shared component would
        // otherwise keep the selection colours of the previous cell it drew.
        if (isSelected) {
            renderingComponent.setForeground(table.getSelectionForeground());
            renderingComponent.setBackground(table.getSelectionBackground());
        } else {
            renderingComponent.setForeground(table.getForeground());
            renderingComponent.setBackground(table.getBackground());
        }
        // The focused cell gets the look and feel's highlight border.
        Border focusBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
        // A look and feel without that key gives null, so a focused cell then falls back to the
        // padding border. An unfocused cell always gets the padding back, undoing the highlight
        // left by an earlier focused cell.
        renderingComponent.setBorder(hasFocus && focusBorder != null ? focusBorder : noFocusBorder);
        return renderingComponent;
    }
}
