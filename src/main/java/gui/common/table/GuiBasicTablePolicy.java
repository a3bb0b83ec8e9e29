package gui.common.table;

import gui.common.types.DataPolicy;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * <code>GuiBasicTablePolicy</code> is a policy for a table model which describes
 * the ordered columns list.  The ordering corresponds to the column order in
 * the column spec array.</br></br>
 *
 */
public class GuiBasicTablePolicy
implements GuiTablePolicy
{

    /** 
     * </br></br>This attribute is a description of a column.  Its index matches that of a corresponding view column.
     * </br></br>
     */
    private GuiColumnSpec[] specs;

    /** 
     * </br></br>This attribute is an adapter which gets and sets data for columns.
     * </br></br>
     */
    private GuiColumnAccessor accessor;
    
    /**
     * This method is a constructor initializing all attributes to
     * a default value.</br></br>
     *
     * @param specs
     * @param accessor
     */
    public GuiBasicTablePolicy(GuiColumnSpec[] specs, GuiColumnAccessor accessor)
    {
        this.specs = specs;
        this.accessor = accessor;
    }

    /**
     * This method returns the column policy for a particular column.</br></br>
     * 
     * @param col
     * @return
     */
    public GuiColumnSpec getColumnSpec(int col)
    {
        // No bounds check is done, so an out-of-range index throws ArrayIndexOutOfBoundsException.
        return this.specs[col];
    }
    
    /**
     * This method returns the column's adapter.</br></br>
     * 
     * @return
     */
    public GuiColumnAccessor getColumnAccessor()
    {
        return this.accessor;
    }
    
    /**
     * This method creates table columns based on policy.
     * 
     * @see gui.common.table.GuiTablePolicy#createTableColumns(JTable)
     */
    public TableColumn[] createTableColumns(JTable table)
    {
        TableColumn[] columns = new TableColumn[specs.length];
        
        for(int i=0; i<columns.length; i++)
        {
            GuiColumnSpec spec = specs[i];
            
            TableColumn column = null;
            DataPolicy dataPolicy = spec.getDataPolicy();
            if(dataPolicy != null)
            {
                column = dataPolicy.createTableColumn(table);
            }
            else
            {
                // Without a policy the table's default renderer and editor serve the column.
                column = new GuiTableColumn();
            }
            
            // Only a positive width is applied. Specs built without a width carry -1.
            if(spec.getWidth() > 0)
            {
                column.setPreferredWidth(spec.getWidth());
            }
            
            // The model index is the spec position, so a column moved in the view still reads its
            // own spec's data.
            column.setModelIndex(i);
            columns[i] = column;
            
            // The hidden flag takes effect only for GuiTableColumn instances. Other column types
            // stay visible.
            if(spec.isHidden() && column instanceof GuiTableColumn)
            {
                ((GuiTableColumn)column).setHidden(true);
            }
        }
        
        return columns;
    }
    
    /**
     * This method gets the number columns in the table.</br></br>
     * 
     * @see gui.common.table.GuiTablePolicy#getColumnCount()
     */
    public int getColumnCount()
    {
        return specs.length;
    }

    public String getColumnName(int colIndex)
    {
        DataPolicy policy = specs[colIndex].getDataPolicy(); 
        
        if(policy != null)
        {
            String title = policy.getTableColumnTitle();
            if(title != null)
            {
                return title;
            }
        }
        // Without a policy title the name falls back to the index, for example "Col 3" for column
        // 3.
        return "Col " + colIndex;
    }

    /**
     * This method gets the value at a particular column on a row by going
     * through the table column adapter.
     */
    public Object getColumnValue(Object row, int colIndex)
    {
        GuiColumnSpec spec = specs[colIndex];
        
        // Get result by firing it at the adapter
        // It may be null.
        Object result = accessor.getColumnValue(row, spec.getId());
        
        // null indicates we must use the host policy's parser
        // for the affected column to construct the default;
        // a column without a policy keeps null
        if(result == null)
        {
            DataPolicy policy = spec.getDataPolicy();
            if(policy != null)
                result = policy.parse(null);
        }
        
        // return result as possibly translated default
        return result;
    }

    /**
     * This method returns true if the column at colIndex exists and its
     * spec is marked as editable.
     * 
     * @param colIndex   horizontal coordinate of interest
     */
    public boolean isColumnEditable(int colIndex)
    {
        // Out-of-range indices report not editable instead of throwing.
        if(colIndex >= 0 && colIndex < specs.length &&
           this.specs[colIndex].isEditable()) 
        { 
            return true; 
        }
        return false;
    }

    /**
     * This method sets the value on a column by going
     * through the table column adapter.  **Requires accessor to be
     * assigned.  An implementation must be assigned to the table policy
     * as GuiColumnAccessor interface.**</br></br>
     */
    public void setColumnValue(Object row, int colIndex, Object value)
    {
        // Writes to out-of-range columns are ignored. The accessor must be set, or this throws.
        if(colIndex >= 0 && colIndex < specs.length)
        {
            // obtain spec for key column
            GuiColumnSpec spec = specs[colIndex];
            accessor.setColumnValue(row, spec.getId(), value);
        }
    }

    /**
     * This method returns the data policy at the particular column.
     * 
     * @param colIndex
     * @return
     */
    public DataPolicy getDataPolicy(int colIndex)
    {
        // Get policy of this column
        return specs[colIndex].getDataPolicy();
    }

}
