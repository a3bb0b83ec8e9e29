package gui.common.table;

/**
 * This is an interface for row column adapters.  Common 
 * implementations should use an integer or string key
 * to access in a data flexible manner.  Subclasses for
 * specialized objects are of course possible.</br></br>
 * 
 * By default, this interface is read-write, but it
 * may be a subset as appropriate.</br></br>
 *
 */
public interface GuiColumnAccessor
{

    /**
     * This method gets the value from a particular
     * object for the requested column via identifier.
     * Should be the same as the column spec ID returned
     * by GuiColumnSpec.</br></br>
     * 
     * @param row
     * @param columnId
     * @return
     */
    public Object  getColumnValue(Object row, Object columnId);
    
    
    /**
     * This method sets the value in a particular row
     * for the requested column via identifier.
     * Should be the same as the column spec ID returned
     * by GuiColumnSpec.</br></br>
     * 
     * @param row
     * @param columnId
     * @param value
     */
    public void    setColumnValue(Object row, Object columnId, Object value);

}
