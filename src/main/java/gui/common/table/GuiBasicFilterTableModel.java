package gui.common.table;

import gui.common.types.DataFilter;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * GuiBasicFilterTableModel is a helper class for other filtered table models.
 * <br>It uses another GuiTableModel as it's source and provides the filtering
 * logic for the source model. The source model also provides the TablePolicy for
 * this model.
 */
public class GuiBasicFilterTableModel extends AbstractTableModel implements GuiFilterTableModel
{
	private GuiTableModel sourceModel;
    private DataFilter filter;
    /**
     * Source row indices found to be rejected, in ascending order; null means none found yet. Rows
     * are checked lazily in getRow, not when the filter is set.
     */
    private SortedSet filteredRows;
    private TableModelListener listener = new Listener();

    public GuiBasicFilterTableModel()
    {
        this(null, null);
    }
    
    public GuiBasicFilterTableModel(GuiTableModel sourceModel)
    {
    	this(sourceModel, null);
    }

    public GuiBasicFilterTableModel(DataFilter filter)
    {
        this(null, filter);
    }
    
    public GuiBasicFilterTableModel(GuiTableModel sourceModel, DataFilter filter)
    {
    	// Set before setSourceModel so the data event it fires already sees the filter.
    	this.filter = filter;
        setSourceModel(sourceModel);
    }

    public void setSourceModel(GuiTableModel model)
    {
    	GuiTableModel oldModel = sourceModel;
    	if (oldModel != null)
    		oldModel.removeTableModelListener(listener);
        sourceModel = model;
    	if (sourceModel != null)
    		sourceModel.addTableModelListener(listener);
    	// Setting the same model again keeps the recorded rejections and fires nothing.
    	if (oldModel != sourceModel)
    	{
            filteredRows = null;
    		fireTableDataChanged();
    	}
    }
    
    public GuiTableModel getSourceModel()
    {
    	return sourceModel;
    }
    
    public void setDataFilter(DataFilter filter)
    {
        // Rejections are cleared even for an equal filter. An event fires when the filter changed
        // or when rejections were cleared, as the row count then grows.
        boolean hadRejections = filteredRows != null;
        filteredRows = null;
    	DataFilter old = this.filter;
    	this.filter = filter;
    	if ((old != null && !old.equals(filter))
    		|| (old == null && filter != null) || hadRejections)
        {
            fireTableDataChanged();
    	}
    }
    
    public DataFilter getDataFilter()
    {
    	return filter;
    }
    
    public void setTablePolicy(GuiTablePolicy policy)
    {
        if (sourceModel != null)
            sourceModel.setTablePolicy(policy);
    }
    
    public GuiTablePolicy getTablePolicy()
    {
    	return sourceModel != null ? sourceModel.getTablePolicy() : null;
    }

    public void setDataSource(Object dataSource)
    {
        if (sourceModel != null)
            sourceModel.setDataSource(dataSource);
        // Cleared after the source update too. A full data change the source fires during it has
        // already cleared the rejections before listeners are told.
        filteredRows = null;
    }

    public Object getDataSource()
    {
    	if (sourceModel != null)
    		return sourceModel.getDataSource();
    	else
    		return null;
    }

    public Object getRow(int rowIndex)
    {
    	Object row = null;
        if (sourceModel != null)
        {
            int actualRowIndex = calculateActualRowIndex(rowIndex);
            if (actualRowIndex >= 0 && actualRowIndex < sourceModel.getRowCount())
            {
                row = sourceModel.getRow(actualRowIndex);
                // A null source row counts as rejected too. The row is recorded and a delete event
                // is fired for its visible index, so the row count shrinks as rows are read.
                if (row == null || filter != null && !filter.accept(row))
                {
                    if (filteredRows == null)
                        filteredRows = new TreeSet();
                    row = null;
                    filteredRows.add(new Integer(actualRowIndex));
                    fireTableRowsDeleted(rowIndex, rowIndex);
                }
            }
        }
        return row;
    }

    public int getRowCount()
    {
        // Until rows have been read this is the full source count, not the filtered one.
        if (sourceModel != null)
            return filteredRows != null ? sourceModel.getRowCount() - filteredRows.size()
                : sourceModel.getRowCount();
        else
            return 0;
    }

    public Object getColumnValue(Object row, int columnIndex)
    {
        return sourceModel != null ? sourceModel.getColumnValue(row, columnIndex) : null;
    }
    
    public int getColumnCount()
    {
    	if (sourceModel != null)
    		return sourceModel.getColumnCount();
    	else
    		return 0;
    }

    public String getColumnName(int columnIndex)
    {
    	if (sourceModel != null)
    		return sourceModel.getColumnName(columnIndex);
    	else
    		return super.getColumnName(columnIndex);
    }
    
    public Class getColumnClass(int columnIndex)
    {
    	if (sourceModel != null)
    		return sourceModel.getColumnClass(columnIndex);
    	else
    		return super.getColumnClass(columnIndex);
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Implemented via getColumnValue
    	Object row = getRow(rowIndex);
    	if (row != null)
    		return getColumnValue(row, columnIndex);
    	else
    		return null;
    }

    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        if (sourceModel != null && sourceModel.getTablePolicy() != null
            && sourceModel.getTablePolicy().isColumnEditable(colIndex))
            return true;
        else
            return false;
    }

    public void setValueAt(Object value, int rowIndex, int colIndex)
    {
        if (sourceModel != null && sourceModel.getTablePolicy() != null
            && sourceModel.getTablePolicy().isColumnEditable(colIndex))
        {
        	// getRow may reject the row here, and then the value is dropped.
        	Object row = getRow(rowIndex);
        	if (row != null)
        		sourceModel.getTablePolicy().setColumnValue(row, colIndex, value);
        }
    }

    /**
     * Maps a visible row index to the source model's row index by skipping
     * the filtered rows.
     */
    private int calculateActualRowIndex(int row)
    {
        if (filteredRows == null)
            return row;
        
        Iterator it = filteredRows.iterator();
        // Example: with source rows 2 and 5 rejected, visible row 3 passes row 2 (gap 2-1=1),
        // stops at 5 (gap 5-2=3) and maps to 2+(3-1)=4. Visible rows 0 to 4 map to 0, 1, 3, 4 and
        // 6.
        int prevFilterGap = 0;
        int prevFiltered = 0;
        int index = 1;
        while (it.hasNext())
        {
            int filtered = ((Integer)it.next()).intValue();
            int filterGap = filtered - index;
            if (row <= filterGap)
                break;
            prevFilterGap = filterGap;
            prevFiltered = filtered;
            index++;
        }
        return prevFiltered + (row - prevFilterGap);
    }

    /**
     * Maps a source row index to the visible row index by not counting the
     * filtered rows before it.
     */
    private int calculateVisibleRowIndex(int row)
    {
        if (filteredRows == null)
            return row;
        return row - filteredRows.headSet(new Integer(row)).size();
    }

    public void fireTableChanged(TableModelEvent evt)
    {
        super.fireTableChanged(evt);
    }

    private class Listener implements TableModelListener
    {
        public void tableChanged(TableModelEvent e)
        {
        	int first = e.getFirstRow();
        	int last = e.getLastRow();
        	// Inserted or deleted source rows shift the recorded indexes, and a full data or
        	// structure change replaces the rows, so the rejections are released, as on a new filter
        	// or source.
        	if (e.getType() != TableModelEvent.UPDATE || first == TableModelEvent.HEADER_ROW
        		|| last == Integer.MAX_VALUE)
        		filteredRows = null;
    		int count = ((TableModel)e.getSource()).getRowCount();
        	// Row indices within the source count are passed through calculateVisibleRowIndex.
        	// Others, like the -1 header row or the Integer.MAX_VALUE of a full data change, go on
        	// unchanged. Either way the event is re-sourced to this model.
        	if (first >= 0 && first < count 
    			&& last >= 0 && last < count)
    		{
        		first = calculateVisibleRowIndex(first);
        		last = calculateVisibleRowIndex(last);
    			fireTableChanged(new TableModelEvent(GuiBasicFilterTableModel.this,
					first, last, e.getColumn(), e.getType()));
    		}
        	else
                fireTableChanged(new TableModelEvent(GuiBasicFilterTableModel.this,
    				first, last, e.getColumn(), e.getType()));
        }
    }

}
