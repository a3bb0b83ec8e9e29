package gui.common.table;

import gui.common.types.DataFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * This class is a sortable wrapper around another table model.
 * It supports the ability to sort by one or more columns and
 * sub-sorting within them.  By default, sorting by a column
 * sorts it in ascending order.  Descending sorting may be specified
 * by using any non-zero number as the order code.
 * </br></br>
 * The filter, data source, source model and table policy are
 * passed to the filter model (GuiBasicFilterTableModel), which
 * fetches the filtered data.  The rows it delivers are then
 * sorted by this wrapper.
 * </br></br>
 * Sorting can be efficiently assigned by using an unsorted model
 * upon which this can be based.  A local fetch will be done
 * and stored in the row aggregator <code>rows</code>.  The underlying
 * model will need to be refetched again only if it notifies its
 * listeners.  That can occur automatically by, for example,
 * assigning a filter, a table policy or new data source.
 * </br></br>
 * The sorting itself makes use of the scalar values at the selected
 * columns.  If they are null, they are treated as less than a
 * non-null value.  If both are null, their ordering is deferred
 * to the sub-ordering columns if any. If those also match, the
 * columns have the same order.  Comparators can be supplied for
 * individual columns which otherwise would compare the values
 * directly (this class appropriately handles 
 * <code>OrderAwareComparable</code> and <code>Comparable</code>
 * objects, otherwise, the <code>toString()</code> method of
 * obtaining the columns' contents is used).  Supplying a comparator
 * suppresses all of these semantics and uses the comparator uniformly.</br></br>
 * 
 * An individual column can be sorted in descending with respect to a comparator.
 * If an equivalent comparator exists for that column's descending order, it should
 * be supplied.  In its absence, a wrapper around the ascending comparator will be
 * provided which inverts the comparison <code>compare()</code> result function.
 * 
 */
public class GuiBasicSortableTableModel
    extends AbstractTableModel
    implements GuiSortableTableModel, GuiFilterTableModel
{

    /** 
     * </br></br>This field is the filter model.</br></br>
     */
    private GuiBasicFilterTableModel filterModel;

    /** 
     * </br></br>If this field is not null, it is an ordered list
     * of table rows.</br></br>
     */
    private ArrayList rows;
 
    /** 
     * </br></br>This attribute is a listener for the filter 
     * model which sorts the table model.</br></br>
     */
    private final TableModelListener listener;

    /** 
     * </br></br>This field is the data filter for the model.
     * It may be null, if no filter is supplied.</br></br>
     */
    private DataFilter filter;

    /** 
     * </br></br>This field is a set of pairs of sort order specifications.
     * For each element in the set, the first integer is a column ID and
     * the second is the order (0 ascending, non-zero descending).
     * References to <b>[*][0]]</b> refer to the column ID.  References to <b>[*][1]</b>
     * refer to the order specification.
     * </br></br>
     */
    private int[][] sortingSpec = new int[0][0];

    /** 
     * </br></br>This field is a map of column IDs to comparators which compare
     * columns in either column order.  If this map is not null, an entry for
     * a column ID is used in place of the normal row sorting.</br></br>
     */
    private Map columnComparatorMap;

    /** 
     * </br></br>This field is a map of column IDs to comparators 
     * which compare columns in descending column order.  If this map is not null, 
     * an entry for a column ID is used in place of the normal row sorting.  If this
     * map is not defined or if the entry for a column does not exist, a wrapper
     * is provided which inverts the comparison of <code>compare()</code> entry for
     * the corresponding ascending column order.</br></br>
     */
    private Map descendingColumnComparatorMap;

    /**
     * </br><b>Description:</b></br>
     * This method is a null constructor initializing all attributes to
     * a default value.</br></br>
     *
     */
    public GuiBasicSortableTableModel()
    {
        this(null);
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method is a constructor initializing all attributes to
     * a default value.</br></br>
     *
     *
     */
    public GuiBasicSortableTableModel(GuiTableModel sourceModel)
    {
        // The listener must be registered before the source model is set, so the events that
        // setSourceModel triggers reach it.
        listener = new Listener();
        filterModel = new GuiBasicFilterTableModel();
        filterModel.addTableModelListener(listener);
        this.setSourceModel(sourceModel);
    }

    public void setTablePolicy(GuiTablePolicy policy)
    {
        filterModel.setTablePolicy(policy);
    }
    
    public GuiTablePolicy getTablePolicy()
    {
        return filterModel.getTablePolicy();
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method returns the row count of the filter model
     * if no aggregator is defined.  Otherwise, it reverts to the 
     * size of the aggregator.</br></br>
     *
     * @return </br>
     */
    public int getRowCount() 
    {
        if(this.rows != null) 
        { 
            return this.rows.size();
        }
        else 
        {
            return (this.filterModel != null)? this.filterModel.getRowCount(): 0;
        }
     }

    /**
     * </br><b>Description:</b></br>
     * This method returns the column count of the filter model.
     * </br></br>
     */
    public int getColumnCount() 
    {
        return (this.filterModel != null)? this.filterModel.getColumnCount(): 0;
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method gets the value for a row and column in the sorted list.</br></br>
     *
     */
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        Object row = this.getRow(rowIndex);
        if(row != null)
        {
            return this.getColumnValue(row, columnIndex);
        }
        return null;
    }

    public Object getColumnValue(Object row, int columnIndex)
    {
        return filterModel.getColumnValue(row, columnIndex);
    }
    
    public Object getRow(int rowIndex)
    {
        if(this.rows != null)
        {
            // With a cache in place the index is a sorted position, so this maps view rows to the
            // underlying row objects.
            return this.rows.get(rowIndex);
        }
        else
        {
            return (this.filterModel != null)? filterModel.getRow(rowIndex): null;
        }
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method returns the class of the column at the requested index.
     * 
     * </br></br>
     *
     */
    public Class getColumnClass(int columnIndex) 
    {
        return filterModel.getColumnClass(columnIndex);
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method returns the column title at the requested index.</br></br>
     *
     */
    public String getColumnName(int columnIndex)
    {
        return filterModel.getColumnName(columnIndex);
    }
    
    public void setDataSource(Object dataSource)
    {
        Object oldSource = this.filterModel.getDataSource();
        if(oldSource != dataSource)
        {
            // The cache must be cleared before the filter model is told, because the event it
            // fires calls reorder(), which refetches only when rows is null.
            this.rows = null;
            filterModel.setDataSource(dataSource);
            // reorder shall be automatically invoked if a listener is invoked
        }
    }

    public Object getDataSource()
    {
        return filterModel.getDataSource();
    }

    public void setSourceModel(GuiTableModel model) 
    {
        if(this.filterModel.getSourceModel() != model)
        {
            this.filterModel.setSourceModel(model);
            // reorder shall be automatically invoked if a listener is invoked
            this.fireTableDataChanged(); 
        }
    }
    
    public GuiTableModel getSourceModel() 
    { 
        return filterModel.getSourceModel(); 
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method sets the data filter and passes it on to the filter model,
     * releasing the sorted row cache.</br></br>
     *
     */
    public void setDataFilter(DataFilter filter)
    {
        this.filter = filter;
        if(this.filterModel != null)
        {
            // Cleared before the filter is passed on, for the same reason as in setDataSource:
            // reorder() refetches only a released cache.
            this.rows = null;
            this.filterModel.setDataFilter(filter);
            // reorder shall be automatically invoked if a listener is invoked
        }
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method returns true if the cell referenced by the indices colIndex, rowIndex
     * is to be allowed editing.  **By default, this returns false.  If the table supports
     * editing, a policy should be attached which supports this service.**</br></br>
     *
     * @param rowIndex vertical coordinate of interest
     * @param colIndex horizontal coordinate of interest
     */
    public boolean isCellEditable(int rowIndex, int colIndex)
    {
        // Editing needs a policy that marks the column editable. Without a policy every cell is
        // read-only.
        if(this.filterModel.getTablePolicy() == null || 
           !(this.filterModel.getTablePolicy().isColumnEditable(colIndex))) 
        { 
            return false; 
        }
        return true;
    }
    
    /**
     * </br><b>Description:</b></br>
     * This method sets the value for the intersection at coordinate colIndex, rowIndex
     * to the value obtained in value.
     * </br></br>
     *
     */
    public void setValueAt(Object value, int rowIndex, int colIndex)
    {
        if(this.filterModel.getTablePolicy() == null || 
           !(this.filterModel.getTablePolicy().isColumnEditable(colIndex))) 
        { 
           return; 
        }
        // The row is resolved through getRow, so a sorted row index writes to the right row
        // object.
        Object row = this.getRow(rowIndex);
        
        if(row != null)
        {
            this.filterModel.getTablePolicy().setColumnValue(row, colIndex, value);
            // The policy writes the row directly, so no source model event comes:
            // the rows are sorted again, or the cell is repainted when unsorted.
            if(this.sortingSpec != null && this.sortingSpec.length > 0)
                this.reorder();
            else
                this.fireTableCellUpdated(rowIndex, colIndex);
        }
    }

    
    /**
     * </br><b>Description:</b></br>
     * This method gets the filter assigned to this adapter.
     * </br></br>
     *
     */
    public DataFilter getDataFilter()
    {
        return filter;
    }

    /**
     * </br><b>Description:</b></br>
     * This method initializes and sorts the report
     * according to the specified column.</br></br>
     *
     */
    public void setSortingColumn(int column)
    {
        // -1 clears all sorting. Any other value makes a single ascending level on that column.
        if(column == -1)
            this.setSortingSpec(null);
        else
        {
            int[][] spec = new int[1][];
            spec[0] = new int[]{column};
            this.setSortingSpec(spec);
        }  

    }

    /**
     * </br><b>Description:</b></br>
     * This method gets the sorting column being used to sort the report's
     * output.  If no sorting is defined, -1 is returned.  If more than
     * one level is defined, the first level's column is returned.</br></br>
     *
     */
    public int getSortingColumn()
    {
        if(this.sortingSpec.length == 0)
            return -1;
        else
            return this.sortingSpec[0][0];
    }

    /**
     * </br><b>Description:</b></br>
     * This method sets the ascending/descending order specification.
     * Each set element specifies a column ID and an order code.
     * By default, a column is in ascending order.  In order to specify
     * descending order, the ordering code should be non-zero (0 is
     * ascending, 1 descending).  If the spec object is null,
     * the order specification is discarded and the aggregator
     * cache released.</br></br>
     *
     * @param spec </br>
     */
    public void setSortingSpec(int[][] spec)
    {
        // Each entry is normalised to {column, order}, and a missing order means ascending. For
        // example {{2},{0,1}} becomes {{2,0},{0,1}}: column 2 ascending, then column 0 descending.
        if(spec != null)
        {
            this.sortingSpec = new int[spec.length][2];
            int k = 0;
            for(int i=0; i<spec.length; i++)
            {
                int[] c = spec[i];
                // Null or empty entries are skipped.
                if(c != null &&
                   c.length != 0)
                {
                    this.sortingSpec[k][0] = c[0];
                    this.sortingSpec[k][1] = (c.length > 1)? c[1]: ASCENDING;
                    k++;
                }
            }
            int[][] filled = new int[k][];
            System.arraycopy(this.sortingSpec, 0, filled, 0, k);
            this.sortingSpec = filled;
        }
        else
        {
            this.sortingSpec = new int[0][0];
        }
        
        // No sort levels left means the sorted view is dropped and the table shows filter order
        // again.
        if(this.sortingSpec.length == 0)
        {
            this.rows = null;
            this.fireTableDataChanged();
        }
        else
        {
            this.reorder();
        }
    }

    /**
     * </br><b>Description:</b></br>
     * This method returns pairs of order specifications.  If no
     * sort order specified is defined, no pairs will be returned.</br></br>
     *
     * @return </br>
     */
    public int[][] getSortingSpec()
    {
        // A copy is returned, so callers cannot change the sort levels without going through
        // setSortingSpec.
        int[][] spec = new int[this.sortingSpec.length][2];
        for(int i=0; i<this.sortingSpec.length; i++)
        {            
            spec[i][0] = this.sortingSpec[i][0];
            spec[i][1] = this.sortingSpec[i][1];
        }
        return spec;
    }

    
    /**
     * </br><b>Description:</b></br>
     * This method sets a comparator for a particular column.  The comparator
     * must be able to anticipate whatever is in the rows for
     * that column or else an exception may be thrown.</br></br>
     *
     * @param columnIndex </br>
     * @param comparator </br>
     */
    public void setColumnComparator(int columnIndex, Comparator comparator)
    {
        // Setting a comparator does not resort. It is picked up at the next reorder.
        if(this.columnComparatorMap == null)
        {
            this.columnComparatorMap = new HashMap();
        }
        this.columnComparatorMap.put(new Integer(columnIndex), comparator);
    }

    /**
     * </br><b>Description:</b></br>
     * This method gets the comparator for a particular column.  The comparator
     * must be able to anticipate whatever is in the rows for
     * that column or else an exception may be thrown.</br></br>
     *
     * @param columnIndex </br>
     */
    public Comparator getColumnComparator(int columnIndex)
    {
        if(this.columnComparatorMap != null)
        {
            return (Comparator) this.columnComparatorMap.get(new Integer(columnIndex));
        }
        return null;
    }

    /**
     * </br><b>Description:</b></br>
     * This method sets a comparator for a particular column assumed
     * to be in descending order.  The comparator
     * must be able to anticipate whatever is in the rows for
     * that column or else an exception may be thrown.</br></br>
     *
     * @param columnIndex </br>
     * @param comparator </br>
     */
    public void setDescendingColumnComparator(int columnIndex, Comparator comparator)
    {
        if(this.descendingColumnComparatorMap == null)
        {
            this.descendingColumnComparatorMap = new HashMap();
        }
        this.descendingColumnComparatorMap.put(new Integer(columnIndex), comparator);
    }    

    /**
     * </br><b>Description:</b></br>
     * This method gets the descending comparator for a particular column.  The comparator
     * must be able to anticipate whatever is in the rows for
     * that column or else an exception may be thrown.</br></br>
     *
     * @param columnIndex </br>
     */
    public Comparator getDescendingColumnComparator(int columnIndex)
    {
        if(this.descendingColumnComparatorMap != null)
        {
            return (Comparator) this.descendingColumnComparatorMap.get(new Integer(columnIndex));
        }
        return null;
    }
    
    protected class Listener
        implements TableModelListener
        {
            /**
             * This method reorders the list whenever notified by the filter model.
             * It may then refresh the visual presentation.</br></br>
             * 
             * @param e
             */
            public void tableChanged(TableModelEvent e)
            {
                // Unsorted rows map one to one onto filter model rows, so the event is forwarded
                // with its row and column range unchanged.
                if(sortingSpec == null ||
                   sortingSpec.length == 0)
                {
                    fireTableChanged(new TableModelEvent(
                        GuiBasicSortableTableModel.this,
                        e.getFirstRow(),
                        e.getLastRow(),
                        e.getColumn(),
                        e.getType()));
                }
                else if(e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == TableModelEvent.HEADER_ROW)
                {
                    GuiBasicSortableTableModel.this.fireTableStructureChanged();
                }
                else
                {
                    // The source changed, so the cached rows are released before reordering.
                    rows = null;
                    GuiBasicSortableTableModel.this.reorder();
                }
            }
          
        }
    
    /**
     * </br><b>Description:</b></br>
     * This method fetches the model's rows and sorts it.  It is the
     * sorter method of this class and is invoked internally on events
     * notifying of model changes.
     * If the sort order specifier is null or empty, nothing is done
     * except that the sorting cache <code>rows</code> is released.</br></br>
     *
     */
    public void reorder()
    {
        // With no sort levels the cache is dropped and rows pass straight through from the filter
        // model. An event is fired only if a cache existed.
        if(this.sortingSpec == null || this.sortingSpec.length == 0)
        {
            if(this.rows != null)
            {
                this.rows = null;
                this.fireTableDataChanged();
            }
            return;
        }
        
        // The listener is detached while rows are fetched, so events the filter model fires during
        // getRow() cannot re-enter reorder() and rebuild the cache halfway through.
        this.filterModel.removeTableModelListener(this.listener);
        try
        {
            // Rows are fetched only when the cache was released; an existing cache is just sorted
            // again, so a changed source must clear rows before it notifies.
            if(this.rows == null)
            {
                rows = new ArrayList(this.filterModel.getRowCount());
                for(int i=0; i<this.filterModel.getRowCount(); i++)
                {
                    Object row = filterModel.getRow(i);
                    if(row != null)
                    {
                        rows.add(row);
                    }
                    else
                    {
                        i--;
                        continue;
                    }
                }
            }    
        }
        finally
        {
            // Re-attached in finally, so a failing fetch does not leave this model deaf to later
            // filter model changes.
            this.filterModel.addTableModelListener(this.listener);
        }
            
        // create the sort object only when sort order is to be done
        Comparator sortComparator = new GuiBasicSortableTableModel.RowComparator();
        // A new RowComparator is built on every reorder, so comparators set since the last sort
        // take effect here. Collections.sort is stable, so rows equal on every level keep the
        // filter model's order.
        Collections.sort(rows, sortComparator);
        
        // rows now is sorted
        this.fireTableDataChanged(); 
    }
    




    /**
     * <code>RowComparator</code> is a comparator which sorts the rows
     * in the initialized order.</br></br>
     * 
     */
    protected class RowComparator
    implements Comparator
    {
        private Comparator[] comparators;
        private Comparator[] descendingComparators;
        private int columnCount;

        public RowComparator()
        {
            super();
            // Comparators are snapshotted per column index from 0 to columnCount - 1. Map entries
            // outside that range are never used.
            columnCount = GuiBasicSortableTableModel.this.getColumnCount();
            this.comparators = new Comparator[columnCount];
            this.descendingComparators = new Comparator[columnCount];
            if(columnComparatorMap != null)
            {
                for(int i=0; i<columnCount; i++)
                {
                    Comparator comparator = (Comparator)columnComparatorMap.get(new Integer(i));
                    if(comparator != null)
                    {
                        this.comparators[i] = comparator;
                        // By default the descending comparator reverses the ascending one. An
                        // explicit descending comparator below replaces it.
                        this.descendingComparators[i] = new ReverseComparator(comparator);
                    }
                }
            }
            
            if(descendingColumnComparatorMap != null)
            {
                for(int i=0; i<columnCount; i++)
                {
                    Comparator comparator = (Comparator)descendingColumnComparatorMap.get(
                        new Integer(i));
                    if(comparator != null)
                    {
                        this.descendingComparators[i] = comparator;
                    }
                }
            }
        }
        
        
        /**
         * </br><b>Description:</b></br>
         * Sorts the rows so that rows with null column values appear first.
         * 
         */
        public int compare(Object o1, Object o2)
        {
            return this.compare1(o1, o2);
        }
        
        public int compare1(Object o1, Object o2)
        {
            for(int i=0; i<sortingSpec.length; i++)
            {
                int col = sortingSpec[i][0];
                int order = sortingSpec[i][1];
                // Sort levels naming a column outside the current column count are ignored rather
                // than failing.
                if(col < 0 || col >= this.columnCount)
                {
                    continue;
                }
                //!! assume that the row objects are aware of the column
                Object key1 = GuiBasicSortableTableModel.this.getColumnValue(o1, col);
                Object key2 = GuiBasicSortableTableModel.this.getColumnValue(o2, col);
                
                int result = 0;          
                // Nulls sort before non-null values in ascending order and after them in
                // descending order. Two nulls defer to the next level.
                if(key1 != null && key2 == null)
                    return (order == ASCENDING)? 1: -1;
                else if(key1 == null && key2 != null)
                    return (order == ASCENDING)? -1: 1;
                else if(key1 == null && key2 == null)
                    continue;
                
                Comparator comparator = null;
                if(order == ASCENDING)
                {
                    comparator = this.comparators[col];
                }
                else
                {
                    comparator = this.descendingComparators[col];
                }
                
                
                // Column comparators are used as given, since the descending array already holds
                // reversed or explicit comparators.
                if(comparator != null)
                {
                    result = comparator.compare(key1, key2);
                    if(result != 0)
                    {
                        return result;
                    }
                    else if(i + 1 == sortingSpec.length)
                    {
                        return 0;
                    }
                    else
                    {
                        continue;
                    }
                }
                else if(key1 instanceof OrderAwareComparable &&
                        key2 instanceof OrderAwareComparable)
                {
                    result = 0;
                    if(order == ASCENDING)
                    {
                        result = 
                            ((OrderAwareComparable)key1).compareTo(key2, order == ASCENDING);
                    }
                    else
                    {
                        result = 
                            ((OrderAwareComparable)key2).compareTo(key1, order == ASCENDING);
                    }
                    
                    if(result != 0)
                    {
                        return result;
                    }
                    else if(i + 1 == sortingSpec.length)
                    {
                        return 0;
                    }
                    else
                    {
                        continue;
                    }
                }
                else
                {
                    // keys that are not comparable are compared by their string form
                    if(!(key1 instanceof Comparable))
                    {
                        key1 = key1.toString();
                    }                
                    if(!(key2 instanceof Comparable))
                    {
                        key2 = key2.toString();
                    }
     
                    result = 0;
                    // Descending order swaps the operands rather than negating the result.
                    if(order == ASCENDING)
                    {
                        result = ((Comparable) key1).compareTo(key2);
                    }
                    else
                    {
                        result = ((Comparable) key2).compareTo(key1);
                    }
                    
                    if(result != 0)
                    {
                        return result;
                    }
                    else if(i + 1 == sortingSpec.length)
                    {
                        return 0;
                    }
                    else
                    {
                        continue;
                    }
                }
            }            
            // Rows equal on every level compare as 0.
            return 0;
        }
    }
     
    private static class ReverseComparator
    implements Comparator
    {
        private Comparator comp;
        
        public ReverseComparator(Comparator comp)
        {
            this.comp = comp;
        }
        
        public int compare(Object o1, Object o2)
        {
            // Swapping the arguments reverses the order without negating, which would overflow for
            // Integer.MIN_VALUE.
            return this.comp.compare(o2, o1);
        }
     
    }
}
