package gui.common.table;

/**
 * <code>GuiCompositeDataColumnId</code> is a column ID used with
 * the <code>GuiCompositeDataAccessor</code> and the rows
 * containing composite data.  The column specification
 * indicates which field to retrieve from composite data.</br></br>
 *
 * The position of the composite data field may be used
 * when the rows are arrays of <code>CompositeData</code>.</br></br>
 */
public class GuiCompositeDataColumnId
{
    /** 
     * </br></br>This field is the position of the field in an array row.
     * </br></br>
     */
    private int arrayPos = 0;

    /** 
     * </br></br>This field is the name of the field to retrieve from composite data.
     * </br></br>
     */
    private String fieldName = "";

    /**
     * This method is the constructor assigning the
     * attributes of the column ID object.  The row field
     * position is assumed to be 0.  This is the constructor
     * of choice when rows are not arrays but are composite
     * data themselves.</br></br>
     */
    public GuiCompositeDataColumnId(String fieldName)
    {
        // Position 0 is used, which the accessor ignores for rows that are composite data
        // themselves.
        this(0, fieldName);
    }

    /**
     * This method is the constructor assigning the
     * attributes of the column ID object.  This 
     * constructor assumes that the composite data
     * is in an array object (<code>Object[]</code>).</br></br>
     */
    public GuiCompositeDataColumnId(int arrayPos, String fieldName)
    {
        // A null field name makes the accessor reject the ID for single composite rows.
        this.arrayPos = arrayPos;
        this.fieldName = fieldName;
    }
    
    /**
     * This method gets an integer representing the field
     * position in an array.  It does not apply when rows
     * are not arrays.  In the latter case, the most common
     * one, a zero value is returned.</br></br>
     * 
     * @return
     */
    public int getArrayPos()
    {
        return arrayPos;
    }

    /**
     * This method returns the field name to fetch from
     * composite data in a particular row.</br></br>
     * 
     * @return
     */
    public String getFieldName()
    {
        return fieldName;
    }

}
