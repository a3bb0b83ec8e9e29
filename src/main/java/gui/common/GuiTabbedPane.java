/*
 * A tabbed pane whose preferred size is never below its minimum size, and whose focus
 * traversability is a plain flag that starts false.
 */
package gui.common;

import java.awt.Dimension;

import javax.swing.JTabbedPane;

public class GuiTabbedPane
    extends JTabbedPane {
    
    /**
     * Read by isFocusTraversable, so the pane is not traversable until setFocusTraversable(true)
     * is called.
     */
    private boolean focusTraversable = false;
    
    
    public GuiTabbedPane() {
        guiInit();
    }
    public GuiTabbedPane(int tabPlacement) {
        super(tabPlacement);
        guiInit();
    }
    
    protected void guiInit() {
    }
    
    /**
     * Each dimension is raised to the minimum on its own before the superclass's object is
     * returned.
     */
    public Dimension getPreferredSize() {
        Dimension psize = super.getPreferredSize();
        Dimension msize = super.getMinimumSize();
        
        // never report a preferred size below the minimum size
        if(psize != null
            && msize != null) {
            psize.width = Math.max(psize.width, msize.width);
            psize.height = Math.max(psize.height, msize.height);
            return psize;
        }
        
        return psize;
    }
    
    public void setFocusTraversable(boolean traversable) {
        focusTraversable = traversable;
    }
    public boolean isFocusTraversable() {
        return focusTraversable;
    }

}
