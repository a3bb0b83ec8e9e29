package gui.common.table;

import gui.common.types.DataFilter;

/**
 * <code>GuiFilterTableModel</code> is a table model which is associated with
 * a data filter which establishes parameters for the row data.
 * The perception of underlying data information that a column represents
 * is thus dependent upon the value initialized in the filter.
 * </br></br>
 *
 */
public interface GuiFilterTableModel
extends GuiTableModel
{
    /**
     * This method assigns a data filter for the model's
     * row data.</br></br>
     * 
     * @param filter
     */
    public void setDataFilter(DataFilter filter);
    
    /**
     * This method returns the data filter currently assigned to
     * the object.  It may return null if no filter is currently
     * in place.</br></br>
     * 
     * @return
     */
    public DataFilter getDataFilter();
}
