/*
 * Shows the row count of a JTable as the label text and refreshes it on every event from the
 * table's model, reading the count from the JTable rather than from the model.
 */
package gui.common.table;

import gui.common.GuiLabel;
import gui.common.SystemRuntimeException;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
* A label showing the number of rows currently displayed in the associated
* table.
*/
public class GuiTableRowCountLabel extends GuiLabel {
	
	//
	// Constructors
	//
	
	/**
	* Creates a new <code>GuiTableRowCountLabel</code> associated with the given
	* table.
	*/
	public GuiTableRowCountLabel(JTable table) {
		this.table = table;
		try {
			jbInit();
		} catch (RuntimeException rtex) {
			throw rtex;
		} catch (Exception ex) {
			throw new SystemRuntimeException(ex);
		}
		
		// Replaces the "WWWW" text set in jbInit with the current count.
		setText(Integer.toString(table.getRowCount()));
	}
	
	private void jbInit() {
		tableModel1 = table.getModel();
		border1 = BorderFactory.createEmptyBorder(0, 4, 0, 0);
		tableModel1.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					tableModel1_tableChanged(e);
				}
			});
		setText("WWWW");
		setBorder(border1);
	}

	void tableModel1_tableChanged(TableModelEvent e) {
		// Runs on every model event, so even changes that leave the count the same reset the text.
		setText(Integer.toString(table.getRowCount()));
	}
	
	//
	// Attributes
	//
	
	private JTable table;
	
	private TableModel tableModel1;
	private Border border1;

} // GuiTableRowCountLabel
