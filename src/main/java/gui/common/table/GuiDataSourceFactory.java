package gui.common.table;

/**
 * <code>GuiDataSourceFactory</code> is an object which is responsible
 * for creating and destroying data sources.</br></br>
 *
 */
public interface GuiDataSourceFactory
{
    
    /**
     * This method creates a data source.</br></br>
     * 
     * @return
     */
    public Object createDataSource()
        throws GuiDataSourceException;
    
    /**
     * This method closes a data source.  The actual object 
     * may support a close or dispose member.  If not, this
     * method may respond by setting up the object to allow
     * normal garbage collection and perform finalizing operations,
     * if any.
     * If at any point this method fails, an exception is thrown.</br></br>
     */
    public void closeDataSource(Object src)
        throws GuiDataSourceException;
}
