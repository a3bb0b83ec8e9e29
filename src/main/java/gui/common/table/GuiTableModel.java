package gui.common.table;

import javax.swing.table.TableModel;

/**
* A Swing <code>TableModel</code> whose columns are defined by a
* {@link GuiTablePolicy}.
*/
public
interface GuiTableModel extends TableModel {

	public void setTablePolicy(GuiTablePolicy tablePolicy);


	public GuiTablePolicy getTablePolicy();


	/**
	 * The source is typed as Object, so the accepted kinds are left to each implementation.
	 */
	public void setDataSource(Object dataSource);


	public Object getDataSource();


	/**
	* Returns the row object for the row denoted by rowIndex.
	*/
	public Object getRow(int rowIndex);


	/**
	* Returns the value for the column in rowObject.
	*/
	public Object getColumnValue(Object rowObject, int columnIndex);


} // GuiTableModel
