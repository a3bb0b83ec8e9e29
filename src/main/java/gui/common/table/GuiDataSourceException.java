package gui.common.table;

import gui.common.SystemException;

/**
 * <code>GuiDataSourceException</code> is thrown whenever a model or
 * other object 
 * attempts create a source of data reaches an error state.</br></br>
 * 
 *
 */
public class GuiDataSourceException
    extends SystemException
{
    public GuiDataSourceException(String msg)
    {
        super(msg);
    }
    
    /**
     * This wraps a lower-level failure, so data source factories report a single exception type.
     */
    public GuiDataSourceException(Exception chainedException)
    {
        super(chainedException);
    }
    
    public GuiDataSourceException(String msg, Exception chainedException)
    {
        super(msg, chainedException);
    }
    
}
