package gui.common.table;

/* Interface of a table model that supports data editing. To be used
   with GuiTable to enable cell editing.
*/

public interface GuiMutableTableModel extends GuiTableModel {
    
    /* List of standard table row markers. */
    public int MARK_UNCHANGED = 0;
    /**
     * Automatic marking in GuiListTableModel only ever moves a row from unchanged to updated, or
     * sets inserted when a row is added.
     */
    public int MARK_UPDATED   = 1;
    public int MARK_INSERTED  = 2;
    /**
     * GuiListTableModel never assigns this mark itself. Removing a row drops its marker.
     */
    public int MARK_DELETED   = 3;

    void setRow(int index, Object value);
    
    int addRow(Object value);
    void addRow(int index, Object value);
    
    void removeRow(int index);
    int removeRow(Object object);
    
    void setRowMarker(int index, int marker);
    int getRowMarker(int index);
    
    void setAutoRowMarkerEnabled(boolean enabled);
    boolean isAutoRowMarkerEnabled();
}
