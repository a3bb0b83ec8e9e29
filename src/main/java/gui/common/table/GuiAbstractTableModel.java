/*
 * Base table model that stores a policy and a data source and leaves row lookup to subclasses
 * through getRow. Column count, names, values and editability all come from the policy, with zero,
 * null or false when none is set. Setting a different policy fires a structure change; setting a
 * different source fires a data change.
 */
package gui.common.table;

import javax.swing.table.AbstractTableModel;

public abstract class GuiAbstractTableModel extends AbstractTableModel implements GuiTableModel
{
    private GuiTablePolicy tablePolicy;
    private Object dataSource;

    public GuiAbstractTableModel()
    {
        this(null);
    }

    public GuiAbstractTableModel(GuiTablePolicy policy)
    {
        setTablePolicy(policy);
    }

    public void setTablePolicy(GuiTablePolicy policy)
    {
        // Compared by reference: a distinct but equal policy still fires, and setting the same one
        // again fires nothing.
        if (tablePolicy != policy)
        {
            tablePolicy = policy;
            fireTableStructureChanged();
        }
    }

    public GuiTablePolicy getTablePolicy()
    {
        return tablePolicy;
    }

    public void setDataSource(Object dataSource)
    {
        if (this.dataSource != dataSource)
        {
            this.dataSource = dataSource;
            fireTableDataChanged();
        }
    }

    public Object getDataSource()
    {
        return dataSource;
    }

    public int getColumnCount()
    {
        return tablePolicy != null ? tablePolicy.getColumnCount() : 0;
    }

    public Object getColumnValue(Object row, int colIndex)
    {
        if (tablePolicy != null)
            return tablePolicy.getColumnValue(row, colIndex);
        else
            return null;
    }

    /**
     * The row comes from the subclass's getRow; a missing policy or a null row gives null without
     * asking the policy.
     */
    public Object getValueAt(int rowIndex, int colIndex)
    {
        if (tablePolicy != null)
        {
            Object row = getRow(rowIndex);
            if (row != null)
                return tablePolicy.getColumnValue(row, colIndex);
        }
        return null;
    }

    public String getColumnName(int colIndex)
    {
        if (tablePolicy != null)
            return tablePolicy.getColumnName(colIndex);
        else
        	return super.getColumnName(colIndex);
    }

    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        if (tablePolicy != null && tablePolicy.isColumnEditable(colIndex))
            return true;
        else
            return false;
    }

    public void setValueAt(Object value, int rowIndex, int colIndex)
    {
        if (tablePolicy != null && tablePolicy.isColumnEditable(colIndex))
        {
            Object row = getRow(rowIndex);
            if (row != null)
            {
                // The cell event fires only after the policy has stored the value; a null row or a
                // read-only column changes nothing and fires nothing.
                tablePolicy.setColumnValue(row, colIndex, value);
                fireTableCellUpdated(rowIndex, colIndex);
            }
        }
    }

}
