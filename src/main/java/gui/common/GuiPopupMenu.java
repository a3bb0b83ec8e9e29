package gui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * GuiPopupMenu is a popup menu that keeps itself inside the screen and,
 * when shown from a JComponent whose root pane has a menu bar, is shown
 * from that menu bar. The area it covered is repainted once it is hidden.
 */
public class GuiPopupMenu extends JPopupMenu {
    public GuiPopupMenu() {
        super();
        guiInit();
    }

    public GuiPopupMenu(String label) {
        super(label);
        guiInit();
    }

    protected void guiInit() {
    
    }

    private static void logDebug(Object msg) {
    }

    private static void logDebug(Object msg, Exception ex) {
    }
    
    public void show(Component invoker, int x0, int y0) {
        // Adjust right most of popup menu should be inside/at right edge of
        // the physical screen.
        Point adjustedPoint = adjustInsideScreen(invoker, x0, y0); 
        // The menu is first shifted to stay on screen. Every other step works from the shifted
        // point.
        int x = adjustedPoint.x;
        int y = adjustedPoint.y;

        // The listener registers itself and is created before any return, so every path repaints
        // the covered area on hide.
        new PrivateMenuListener(this, invoker, x, y);
        if (!(invoker instanceof JComponent)) {
            super.show(invoker, x, y);
            return;
        }

        int xold = x;
        int yold = y;

        JComponent jinvoker = (JComponent) invoker;
        Container jc = (Container) invoker;

        // Determines x,y with respect to top level window
        Container parent;
        // Sums the bounds of the invoker and each ancestor below the top level. This gives the
        // point in top-level window coordinates.
        for (parent = jc.getParent(); parent != null;
            jc = parent, parent = jc.getParent()) {
            Rectangle r = jc.getBounds();
            x += r.x;
            y += r.y;
        }

        // Find the menu bar; without one the menu is shown from the invoker.
        JMenuBar jmb = jinvoker.getRootPane().getJMenuBar();
        if (jmb == null) {
            super.show(invoker, xold, yold);
            return;
        }

        // Calculate the activation coordinates x,y
        // relative to the menu bar
        jc = jmb;
        // Subtracts the menu bar's ancestor offsets. For example, a point at (35,45) in the window
        // with the menu bar at (0,20) becomes (35,25).
        for (parent = jmb.getParent(); parent != null;
          jc = parent, parent = jc.getParent()) {
            Rectangle r = jc.getBounds();
            x -= r.x;
            y -= r.y;
        }

        // put it in the menu bar and show it.

        jmb.add(this);
        
        // The menu is now a child of the menu bar and is shown relative to it rather than the
        // invoker.
        jmb.requestFocus();

        super.show(jmb, x, y);
    }

    private Point adjustInsideScreen(Component component, int xx, int yy) {
        Dimension dim = getSize();
        // Before layout the size is zero, so the preferred size stands in for the menu extent.
        if (dim.width == 0 || dim.height == 0) {
            // Not laid out yet, use the preferred size.
            dim = getPreferredSize();
        }

        Point pt2 = new Point(xx, yy);   // top-left corner, invoker coordinate
        Point pt4 = new Point(pt2.x + dim.width - 1, pt2.y + dim.height - 1);   // bottom-right corner, invoker coordinate

        // Convert to absolute screen position
        Point pt2s = new Point(pt2);
        SwingUtilities.convertPointToScreen(pt2s, component);
        
        Point pt4s = new Point(pt4);
        SwingUtilities.convertPointToScreen(pt4s, component);

        Point offset = GuiUtilities.getScreenOffset(pt2s);
        if (offset.x > 0 || offset.y > 0) {
            pt2s = new Point(pt2s.x - offset.x, pt2s.y - offset.y);
            pt4s = new Point(pt4s.x - offset.x, pt4s.y - offset.y);
        }

        Dimension fullScreenDim = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle fullScreenRect = new Rectangle(fullScreenDim);
        Point pt2sAdjusted = new Point(pt2s);
        // Shifts left by the overflow. On a 1024-wide screen, a 200-wide menu at x 900 ends at
        // 1099, so it moves 76 to x 824 and ends at 1023. Clamping to 0 keeps a menu wider than
        // the screen at its left edge.
        if (pt4s.x >= fullScreenRect.width) {
            // It may be out of screen size at right edge
            pt2sAdjusted.x -= pt4s.x - fullScreenRect.width + 1;
            pt2sAdjusted.x = Math.max (0, pt2sAdjusted.x);
        }
        if (pt4s.y >= fullScreenRect.height) {
            // It may be out of screen size at bottom edge
            pt2sAdjusted.y -= pt4s.y - fullScreenRect.height + 1;
            pt2sAdjusted.y = Math.max (0, pt2sAdjusted.y);
        }
        // Applies the same screen-space shift to the invoker-relative point that is returned.
        pt2.translate(pt2sAdjusted.x - pt2s.x, pt2sAdjusted.y - pt2s.y); 
        // Now, pt2 should be able to re-locate the popup menu

        return pt2;   
    }
    
    /**
     * Shows at the given point with no screen adjustment and no menu bar. It still repaints the
     * covered area on hide.
     */
    protected void supershow(Component invoker, int x, int y) {
        new PrivateMenuListener(this, invoker, x, y);
        super.show(invoker, x, y);
    }

    /**
     * One listener per show. It removes itself and drops its references once the menu hides.
     */
    private static class PrivateMenuListener implements PopupMenuListener {
        private Component invoker;
        private GuiPopupMenu popupMenu;
        private int xx;
        private int yy;

        private PrivateMenuListener(GuiPopupMenu popupMenu, Component invoker, int x, int y) {
            this.invoker = invoker;
            this.popupMenu = popupMenu;
            this.xx = x;
            this.yy = y;
            this.popupMenu.addPopupMenuListener(this);
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            logDebug("popupMenuWillBecomeVisible");
        }

        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            logDebug("popupMenuWillBecomeInvisible");
            // Once the menu disappears, repaint the area it covered.
            Rectangle popupRect = popupMenu.getBounds();
            // Moves the menu rectangle by the point it was shown at, relative to the invoker.
            popupRect.translate(this.xx , this.yy);

            logDebug("popupRect" + popupRect);

            boolean justCover = false;
            Component parent = invoker;
            // Climbs from the invoker, moving the rectangle into each parent's coordinates, until
            // a component's own area holds the whole menu. Otherwise it stops at the top-most
            // ancestor, which is then repainted.
            do {
                Rectangle parentRect = parent.getBounds();
                logDebug("parentRect" + parentRect);
                // We intersect the parent area with menu
                // to ensure we won't get out of bound
                Rectangle pR2 = new Rectangle(parentRect.width, parentRect.height); 
                Rectangle intersection = pR2.intersection(popupRect);

                if ( popupRect.equals( intersection )) {
                    // parent covers the whole menu area
                    justCover = true;
                    break;
                }

                // We may get the grand parent
                Container grandParent = parent.getParent();
                if (grandParent != null) {
                    parent = grandParent;   // grand parent
                    popupRect.translate(parentRect.x, parentRect.y);
                }
                else {
                    // really cannot find grand parent
                    justCover = true;
                    break;
                }
            }
            while (! justCover );
            parent.repaint();
            popupMenu.removePopupMenuListener(this);

            this.invoker = null;
            this.popupMenu = null;
        }

        public void popupMenuCanceled(PopupMenuEvent e) {
        }

    } // end of PrivateMenuListener
}
