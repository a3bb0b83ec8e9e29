/*
 * Edits a table cell through any Swing component, with a DataPolicy moving the cell value into the
 * component and reading the edited value back out. The constructor connects the policy to the
 * component and registers the editor as its focus listener. getTableCellEditorComponent then
 * styles the component like the table and loads the value. The value is read back twice: when
 * stopCellEditing decides whether editing may end, and when getCellEditorValue hands the result to
 * the table. Text-field editors also get a shared border that draws a plain rectangle.
 */
package gui.common.table;

import gui.common.types.DataPolicy;
import gui.common.types.GuiDataAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/* A TableCellEditor which does not have to be associated with a
   GuiMutableTableModel. An instance of this class can be associated
   with any GuiTableModel and a GuiTable. A DataPolicy has to be
   provided which controls the data transfer between Java Object values
   and the value of the used editor component.
*/

public class GuiTableCellEditor extends AbstractCellEditor implements TableCellEditor,
                                                                      FocusListener {

    protected JComponent editorComponent;    
    protected DataPolicy dataPolicy;
    /**
     * Number of mouse clicks needed to start editing; the two-argument constructor uses 1.
     */
    protected int clickCountToStart;
    
    public GuiTableCellEditor(JComponent editorComponent,
                              DataPolicy dataPolicy) {
        this(editorComponent,dataPolicy,1);
    }
    
    public GuiTableCellEditor(JComponent editorComponent,
                              DataPolicy dataPolicy,
                              int clickCountToStart) {
        this.editorComponent = editorComponent;
        this.dataPolicy = dataPolicy;
        this.clickCountToStart = clickCountToStart;
        // A data-aware component is given the policy to hold; any other component is passed to the
        // policy's installComponent instead.
        if (editorComponent instanceof GuiDataAware) {
            ((GuiDataAware)editorComponent).setDataPolicy(dataPolicy);
        } else {
            dataPolicy.installComponent(editorComponent);
        }
        editorComponent.addFocusListener(this);        
    }
    
    public Object getCellEditorValue() {
        Object value = dataPolicy.fromComponent(editorComponent);
        // When the policy yields null for a combo box, the raw text typed into the combo's editor
        // is returned; this cast requires the combo's editor component to be a text component.
        if (value == null && editorComponent instanceof JComboBox) {
            JTextComponent jc = (JTextComponent)((JComboBox)editorComponent).getEditor().getEditorComponent();
            return jc.getText();            
        }
        return value;
    }
    
    public Component getTableCellEditorComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 int row,
                                                 int column) {
        Color foreground = table.getForeground();
        Color background = table.getBackground();
        // Colors are compared by reference and set only when they differ, so each editing session
        // takes the table's current colors.
        if (foreground != editorComponent.getForeground()) {
            editorComponent.setForeground(foreground);

        }
        if (background != editorComponent.getBackground()) {
            editorComponent.setBackground(background);
        }
        editorComponent.setFont(table.getFont());
        dataPolicy.toComponent(editorComponent, value);
        
        // Selecting all text lets typing replace the old value at once.
        if (editorComponent instanceof JTextField) {
            ((JTextField)editorComponent).selectAll();
            editorComponent.setBorder(focusBorder); 
        }
        return editorComponent;
    }
    
    public boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            // With clickCountToStart 2, a single click returns false; keyboard and other non-mouse
            // events always start editing.
            if (((MouseEvent)anEvent).getClickCount() >= clickCountToStart) {
                return true;    
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
    
    public boolean stopCellEditing() {
        // A null value from the policy keeps the editor open: returning false without calling
        // super leaves editing active and fires no editing-stopped event.
        if (dataPolicy.fromComponent(editorComponent) == null) {
            return false;
        }
        return super.stopCellEditing();
    }
    
    public void focusGained(FocusEvent e) {
    }
    
    public void focusLost(FocusEvent e) {
    }
    
    /**
     * Shared by every instance; it draws a one-pixel rectangle in the component's foreground
     * color, with insets of 2 pixels top and bottom and 4 left and right.
     */
    private static Border focusBorder = new Border() {
        private Insets insets = new Insets(2, 4, 2, 4);
        
        public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
            Color oldColor = g.getColor();            
            g.setColor(c.getForeground());            
            g.drawRect(x, y, width - 1, height - 1);
            g.setColor(oldColor);
        }
        
        public Insets getBorderInsets(Component c) {
            return insets;
        }
        
        public boolean isBorderOpaque() {
            return true;
        }        
    };
}
