package gui.common.table;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/* An extended TableColumn subclass which enables columns to be
   hidden/shown (e.g. columns which have been hidden can be shown
   later).
*/

public class GuiTableColumn extends TableColumn {

    /**
     * A hidden column is left out of the header popup's column lists. Columns start out not
     * hidden.
     */
    private boolean hidden;    
    
    public GuiTableColumn() {
        super();
        guiInit();
    }
    
    public GuiTableColumn(int modelIndex) {
        super(modelIndex);
        guiInit();
    }
    
    public GuiTableColumn(int modelIndex,
                          Object headerValue) {
        super(modelIndex);
        // The header value is set after super and before guiInit, so the hook sees a fully
        // configured column.
        setHeaderValue(headerValue);
        guiInit();
    }
    
    public GuiTableColumn(int modelIndex,
                          int width) {
        super(modelIndex,width);
        guiInit();    
    }
    
    public GuiTableColumn(int modelIndex,
                          int width,
                          TableCellRenderer cellRenderer,
                          TableCellEditor cellEditor) {
        super(modelIndex,width,cellRenderer,cellEditor);
        guiInit();
    }

    public GuiTableColumn(int modelIndex,
                          int width,
                          Object headerValue) {
        super(modelIndex,width);
        setHeaderValue(headerValue);                          
        guiInit();    
    }
    
    /* Sets the columns hidden state to the specified state.
       The title of a hidden column will not appear in
       the GuiTableHeaders popup menu.
    */
    protected void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    
    /* Returns true if the column is hidden. */
    public boolean isHidden() {
        return this.hidden;
    }

    /**
     * An empty hook that runs last in every constructor. An override runs before the subclass's
     * own field initializers.
     */
    protected void guiInit() {
        
    }
    
    /* Creates the default header renderer. */
    protected TableCellRenderer createDefaultHeaderRenderer() {
        return new GuiTableHeaderRenderer();
    }     
}
