/*
 * A scroll pane with a lowered bevel border, shortcuts to get and set the viewport's view, a
 * preferred size never smaller than its minimum size, and scroll bars that are not focus
 * traversable.
 */
package gui.common;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;

public class GuiScrollPane
    extends JScrollPane
{
    
    public GuiScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
        guiInit();
    }
    public GuiScrollPane(Component view) {
        super(view);
        guiInit();
    }
    public GuiScrollPane(int vsbPolicy, int hsbPolicy) {
        super(vsbPolicy, hsbPolicy);
        guiInit();
    }
    public GuiScrollPane() {
        guiInit();
    }
    
    protected void guiInit() {
        setBorder(new GuiBevelBorder(GuiBevelBorder.LOWERED, 0));
    }

    /**
     * Width and height are raised separately, so a preferred 80x200 with a minimum 100x150 becomes
     * 100x200. The object returned by the superclass is changed and returned.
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
    
    public Component getView() {
        return getViewport().getView();
    }
    
    public void setView(Component view) {
        getViewport().setView(view);
    }
    
    /**
     * JScrollPane builds its scroll bars through these factory methods, so both bars use the
     * ScrollBar subclass below.
     */
    public JScrollBar createHorizontalScrollBar() {
        return new ScrollBar(this, JScrollBar.HORIZONTAL);
    }
    
    public JScrollBar createVerticalScrollBar() {
        return new ScrollBar(this, JScrollBar.VERTICAL);
    }
    
    
    protected static class ScrollBar
        extends JScrollPane
        .ScrollBar {
        
        final GuiScrollPane scrollPane;
        
        public ScrollBar(GuiScrollPane pane, int orientation) {
            // The qualified superclass call is needed because JScrollPane.ScrollBar is an inner
            // class that belongs to a scroll pane instance.
            pane.super(orientation);
            scrollPane = pane;
        }
        
        /**
         * Returning false keeps the scroll bars out of keyboard focus traversal.
         */
        public boolean isFocusTraversable() {
            return false;
        }
        
    }

}
