package gui.common.table;

import gui.common.types.DataPolicy;

/**
 * A <code>GuiColumnSpec</code> instance is a data class which defines
 * a column's semantics.  Each column is associated with
 * a <code>DataPolicy</code> object.  That object is used to
 * define parse and format methods, as well as a default column
 * renderer.</br></br>
 * 
 * The data class does not establish a direct connection to the
 * column's data.  This data could be equal to other non-internal
 * objects which are maintained by the actual row objects.</br></br>
 *
 */
public class GuiColumnSpec
{
    /** 
     * </br></br>This field is the ID used to reference the column.
     * </br></br>
     */
    private Object id;
    
    /** 
     * </br></br>This field is the data policy which describes what the column means.
     * </br></br>
     */
    private DataPolicy dataPolicy;
    
    /** 
     * </br></br>This field is the width of the column when created from the spec.
     * If it is less than or equal to zero, it is not assigned.</br></br>
     */
    private int width;

    /** 
     * </br></br>A column marked as editable is one in which cells in rows may
     * be editable, most likely directly in a table.
     * </br></br>
     */
    private boolean editable;

    /** 
     * </br></br>A column marked as hidden is by default not visible.
     * </br></br>
     */
    private boolean hidden;

    public GuiColumnSpec(Object id, DataPolicy dataPolicy)
    {
        // A width of -1 marks the width as unassigned. The table policy applies only positive
        // widths.
        this(id,dataPolicy,-1,false,false);
    }         
  

    public GuiColumnSpec(Object id, DataPolicy dataPolicy, boolean editable)
    {
        this(id,dataPolicy,-1,editable,false);
    }

    public GuiColumnSpec(Object id, DataPolicy dataPolicy, boolean editable, boolean hidden)
    {
        this(id,dataPolicy,-1,editable,hidden);
    }

    public GuiColumnSpec(Object id, DataPolicy dataPolicy, int width)
    {
        this(id,dataPolicy,width,false,false);
    }

    public GuiColumnSpec(Object id, DataPolicy dataPolicy, int width, boolean editable)
    {
        this(id,dataPolicy,width,editable,false);
    }

    public GuiColumnSpec(Object id, DataPolicy dataPolicy, int width, boolean editable, boolean hidden)
    {
        this.id = id;
        this.dataPolicy = dataPolicy;
        this.width = width;
        this.editable = editable;
        this.hidden = hidden;
    }
    
    /**
     * An int ID selects these overloads rather than the Object ones. All of them end in the boxing
     * constructor below.
     */
    public GuiColumnSpec(int id, DataPolicy dataPolicy)
    {
        this(id,dataPolicy,-1,false,false);
    }         
  

    public GuiColumnSpec(int id, DataPolicy dataPolicy, boolean editable)
    {
        this(id,dataPolicy,-1,editable,false);
    }

    public GuiColumnSpec(int id, DataPolicy dataPolicy, boolean editable, boolean hidden)
    {
        this(id,dataPolicy,-1,editable,hidden);
    }

    public GuiColumnSpec(int id, DataPolicy dataPolicy, int width)
    {
        this(id,dataPolicy,width,false,false);
    }

    public GuiColumnSpec(int id, DataPolicy dataPolicy, int width, boolean editable)
    {
        this(id,dataPolicy,width,editable,false);
    }

    public GuiColumnSpec(int id, DataPolicy dataPolicy, int width, boolean editable, boolean hidden)
    {
        // Integer IDs are boxed, so accessors and maps receive an Integer and match IDs by value.
        this(new Integer(id),dataPolicy,width,editable,hidden);
    }
    
    
    /**
     * This method returns the column ID.  If this is defined as a
     * value assigned from an enumeration, it can define a position in
     * a linear array of column digests for a model or as a key into
     * a hash.</br></br>
     * 
     * @return
     */
    public Object getId()
    {
        return id;
    }
    
    /**
     * This method returns the column policy which describes how
     * the column should be presented and interpreted.</br></br>
     * 
     * @return
     */
    public DataPolicy getDataPolicy()
    {
        return dataPolicy;
    }

    /**
     * This method returns this particular column spec's width.
     * If less than or equal to zero, it implies that it is to
     * be left alone.</br></br>
     * 
     * @return
     */
    public int getWidth()
    {
        return width;
    }
    
    /**
     * This method returns the column's editable state.</br></br>
     *
     */
    public boolean isEditable()
    {
        return editable;
    }
    
    
    /**
     * This method returns the hidden state of the column.  The default is
     * false, so that the column will be visible.  If the hidden state
     * is true, then the column is hidden.</br></br>
     * 
     * @return </br>
     */
    public boolean isHidden()
    {
        return this.hidden;
    }
    
}
