package gui.common.table;

import gui.common.types.CompositeData;
import gui.common.types.MutableCompositeData;

/**
 * <code>GuiCompositeDataAccessor</code> is a column accessor which
 * works with composite data.  The row is fetched as a
 * <code>CompositeData</code> object
 * and performs column operations by fetching information from it
 * by means of an object identifier.  If the row is an array,
 * each element is assumed to be a composite data.
 * The column ID is, accordingly, a object encapsulating one.</br></br>
 * 
 * The value of the column may be set after receipt of it, if
 * and only if, the retrieved data is mutable.</br></br>
 *
 */
public class GuiCompositeDataAccessor
implements GuiColumnAccessor
{
    /**
     * This method gets the data of a column from one row.
     * The row can only be a <code>CompositeData</code> or
     * an array (<code>Object[]</code>).  The former case
     * is for when the row itself is a single composite data.
     * The latter case applies when a row itself may be a
     * logical set of composite data.
     */
    public Object getColumnValue(Object row, Object columnId)
    {
        GuiCompositeDataColumnId compositeId = null;
        String columnName = null;
        
        // if row is single composite
        if(row instanceof CompositeData)
        {
            if(columnId instanceof GuiCompositeDataColumnId)
            {
                compositeId = (GuiCompositeDataColumnId) columnId;
                columnName = compositeId.getFieldName();
            }
            else if(columnId instanceof String)
            {
                columnName = (String) columnId;
            }
            
            // Any other ID type, or a composite ID with a null field name, is rejected here.
            if(columnName == null)
            {
                throw new IllegalArgumentException("Invalid column spec: " + columnId);
            }
            
            CompositeData data = (CompositeData) row;
            return data.getFieldValue(columnName);
        }
        // if row is composite array
        else if(row instanceof Object[])
        {
            if(!(columnId instanceof GuiCompositeDataColumnId))
            {
                throw new IllegalArgumentException("Invalid column spec: " + columnId);
            }
            
            compositeId = (GuiCompositeDataColumnId) columnId;
            columnName = compositeId.getFieldName();
            
            CompositeData data = 
                (CompositeData) ((Object[])row)[compositeId.getArrayPos()];
            // A null element in an array row yields a null value rather than an error.
            if(data != null)
            {
                return data.getFieldValue(columnName);
            }
        }
                
        // Rows that are neither composite data nor arrays yield null.
        return null;
    }
    
    /**
     * This method sets the data of a column in an existing row.
     * The row can only be a <code>CompositeData</code> or
     * an array (<code>Object[]</code>).  The former case
     * is for when the row itself is a single composite data.
     * The latter case applies when a row itself may be a
     * logical set of composite data.
     */
    public void setColumnValue(Object row, Object columnId, Object value)
    {
        GuiCompositeDataColumnId compositeId = null;
        String columnName = null;
        
        // if row is single composite
        if(row instanceof CompositeData)
        {
            if(columnId instanceof GuiCompositeDataColumnId)
            {
                compositeId = (GuiCompositeDataColumnId) columnId;
                columnName = compositeId.getFieldName();
            }
            else if(columnId instanceof String)
            {
                columnName = (String) columnId;
            }
            
            if(columnName == null)
            {
                throw new IllegalArgumentException("Invalid column spec: " + columnId);
            }
            
            // only mutable composite data can take the new value
            if(row instanceof MutableCompositeData)
            {
                MutableCompositeData data = (MutableCompositeData) row;
                if(data.isFieldMutable(columnName))
                {
                    data.setFieldValue(columnName, value);
                }
            }
        }
        // if row is composite array
        else if(row instanceof Object[])
        {
            if(!(columnId instanceof GuiCompositeDataColumnId))
            {
                throw new IllegalArgumentException("Invalid column spec: " + columnId);
            }
            
            compositeId = (GuiCompositeDataColumnId) columnId;
            columnName = compositeId.getFieldName();
            
            CompositeData thisRow = 
                (CompositeData) ((Object[])row)[compositeId.getArrayPos()];
            
            // only mutable composite data can take the new value
            if(thisRow instanceof MutableCompositeData)
            {
                MutableCompositeData data = (MutableCompositeData) thisRow;
                if(data.isFieldMutable(columnName))
                {
                    data.setFieldValue(columnName, value);
                }
            }
        }
    }
    
}
