package gui.common.table;

/**
 * The purpose of a column accessor is to provide the source model with a mechanism
 * to access column data. The accessor knows what each column represents and how to
 * access it from a row object.
 * This class is a basic array column accessor and normally used together with the TablePolicy.
 */
public class GuiArrayAccessor implements GuiColumnAccessor
{
	
    /**
     * row must be Object[] or null, and columnId an Integer array index. An index outside the
     * array throws.
     */
    public Object getColumnValue(Object row, Object columnId)
    {
        Object[] array = (Object[])row;
        Integer index = (Integer)columnId;
        if (array != null)
            return array[index.intValue()];
        return null;
    }

    public void setColumnValue(Object row, Object columnId, Object value)
    {
        // Unlike the getter, a row that is not an array is silently ignored.
        if (row instanceof Object[])
        {
            Object[] array = (Object[])row;
            Integer index = (Integer)columnId;
            array[index.intValue()] = value;
        }
    }

}
