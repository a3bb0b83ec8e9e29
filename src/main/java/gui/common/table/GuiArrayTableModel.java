/*
 * Array-backed model: the data source must be an Object[] or null, the row count is the array's
 * length, and getRow indexes the array directly.
 */
package gui.common.table;

/**
 * A basic TableModel using an array instead of a list as data source.
 */
public class GuiArrayTableModel extends GuiAbstractTableModel
{
    public GuiArrayTableModel()
    {
        this(null);
    }

    public GuiArrayTableModel(GuiTablePolicy policy)
    {
        this(policy, null);
    }

    public GuiArrayTableModel(Object dataSource)
    {
        this(null, dataSource);
    }

    public GuiArrayTableModel(GuiTablePolicy policy, Object dataSource)
    {
        super(policy);
        // Goes through the overriding setDataSource, so a source that is not an array throws from
        // the constructor as well.
        setDataSource(dataSource);
    }

    public void setDataSource(Object dataSource)
    {
        // Checked before the super call, so a rejected source leaves the previous one in place and
        // fires no event.
        if (dataSource != null && !(dataSource instanceof Object[]))
            throw new IllegalArgumentException("DataSource must be of type Object[] for GuiArrayTableModel");
        super.setDataSource(dataSource);
    }

    public int getRowCount()
    {
        Object dataSource = getDataSource();
        if (dataSource != null)
            return ((Object[])dataSource).length;
        else
            return 0;
    }

    /**
     * The index is not checked; one outside 0 to length-1 throws ArrayIndexOutOfBoundsException.
     */
    public Object getRow(int index)
    {
        Object dataSource = getDataSource();
        if (dataSource != null)
            return ((Object[])dataSource)[index];
        else
            return null;
    }

}
