package gui.common.table;

import gui.common.types.DataPolicy;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
* An interface defining the properties of a table implemented by 
* {@link GuiTableModel}.
*/
public interface GuiTablePolicy {

	public int getColumnCount();


	public String getColumnName(int columnIndex);


	public TableColumn[] createTableColumns(JTable mainTable);


	/**
	 * Takes the same parameters as GuiTableModel.getColumnValue.
	 */
	public Object getColumnValue(Object rowObject, int columnIndex);


	public boolean isColumnEditable(int columnIndex);


	public void setColumnValue(Object rowObject, int columnIndex, Object value);


	public DataPolicy getDataPolicy(int columnIndex);


} // GuiTablePolicy
