/*
 * A small component that resizes another component, the target, along the edge or corner named by
 * its direction while the mouse is dragged over it. A press records the screen point and the
 * target's bounds. Each drag recomputes the bounds from that fixed start, and a release clears the
 * press and revalidates the target. Every mouse handler does nothing while the target is null or
 * resizing is disabled, and resizing starts disabled, so a target and setResizeEnabled(true) are
 * both needed first. The resizing flag is published as a bound property.
 */
package gui.common;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class GuiResizeHandle
    extends JComponent
    implements MouseListener,
        MouseMotionListener {
    
    /**
     * The direction constants reuse the Cursor resize-cursor ids, so mouseEntered can pass the
     * direction straight to Cursor.getPredefinedCursor. NONE is 0, the same as
     * Cursor.DEFAULT_CURSOR, and matches no case in mouseDragged, so no edge moves.
     */
    public static final int NONE        = 0;
    public static final int NORTH       = Cursor.N_RESIZE_CURSOR;
    public static final int NORTH_WEST  = Cursor.NW_RESIZE_CURSOR;
    public static final int WEST        = Cursor.W_RESIZE_CURSOR;
    public static final int SOUTH_WEST  = Cursor.SW_RESIZE_CURSOR;
    public static final int SOUTH       = Cursor.S_RESIZE_CURSOR;
    public static final int SOUTH_EAST  = Cursor.SE_RESIZE_CURSOR;
    public static final int EAST        = Cursor.E_RESIZE_CURSOR;
    public static final int NORTH_EAST  = Cursor.NE_RESIZE_CURSOR;
    
    
    
    private Component target;
    private int direction;
    /**
     * The press point in screen coordinates. It is non-null only between a press and a release,
     * and mouseExited reads it to keep the resize cursor during a drag.
     */
    private Point pressPoint;
    /**
     * The target's bounds at press time. Every drag starts from these rather than from the
     * previous drag, so the mouse deltas do not add up.
     */
    private Rectangle bounds;
    private boolean resizeEnabled;
    private boolean resizing;
    
    
    
    public GuiResizeHandle() {
        this(null, NONE);
    }
    public GuiResizeHandle(int direction) {
        this(null, direction);
    }
    /**
     * The handle registers itself as its own mouse and motion listener, so callers need no extra
     * wiring.
     */
    public GuiResizeHandle(Component target, int direction) {
        this.target = target;
        this.direction = direction;
        
        addMouseListener(this);
        addMouseMotionListener(this);
    }
    
    
    public void setTarget(Component target) {
        this.target = target;
    }
    public Component getTarget() {
        return target;
    }
    
    
    public void setDirection(int dir) {
        direction = dir;
    }
    public int getDirection() {
        return direction;
    }
    
    
    public void setResizeEnabled(boolean b) {
        resizeEnabled = b;
    }
    public boolean isResizeEnabled() {
        return resizeEnabled;
    }
    
    
    public void mouseClicked(MouseEvent e) {
    }
    public void mousePressed(MouseEvent e) {
        if(target == null
            || !isResizeEnabled()) {
            return;
        }
        
        // Converting to screen coordinates keeps this reference fixed even if the handle itself
        // moves along with the target during the drag.
        pressPoint = new Point(e.getX(), e.getY());
        SwingUtilities.convertPointToScreen(pressPoint, this);
        
        bounds = target.getBounds();
        setResizing(true);
    }
    public void mouseReleased(MouseEvent e) {
        if(target == null
            || !isResizeEnabled()) {
            return;
        }
        
        // Clearing the press point lets mouseExited restore the default cursor again.
        pressPoint = null;
        setResizing(false);
        
        if(target instanceof JComponent) {
            ((JComponent)target).revalidate();
        }
        target.repaint();
    }
    public void mouseEntered(MouseEvent e) {
        if(target == null
            || !isResizeEnabled()) {
            return;
        }
        
        setCursor(Cursor.getPredefinedCursor(getDirection()));
    }
    public void mouseExited(MouseEvent e) {
        if(target == null
            || !isResizeEnabled()) {
            return;
        }
        
        // While a drag is in progress, leaving the handle keeps the resize cursor.
        if(pressPoint != null) {
            return;
        }
        
        setCursor(Cursor.getDefaultCursor());
    }
    public void mouseDragged(MouseEvent e) {
        if(target == null
            || !isResizeEnabled()) {
            return;
        }
        
        int x       = bounds.x;
        int y       = bounds.y;
        int width   = bounds.width;
        int height  = bounds.height;
        
        Point p = new Point(e.getX(), e.getY());
        SwingUtilities.convertPointToScreen(p, this);
        
        // For SOUTH_EAST with bounds (10,10,100,50) and a drag of +20,-5 from the press point,
        // width becomes 120 and height 45. West and north edges instead add the delta to x or y
        // and subtract it from the size.
        switch(getDirection()) {
        case NORTH :
            y += p.y - pressPoint.y;
            height -= p.y - pressPoint.y;
            break;
        case NORTH_WEST :
            x += p.x - pressPoint.x;
            y += p.y - pressPoint.y;
            width -= p.x - pressPoint.x;
            height -= p.y - pressPoint.y;
            break;
        case WEST :
            x += p.x - pressPoint.x;
            width -= p.x - pressPoint.x;
            break;
        case SOUTH_WEST :
            x += p.x - pressPoint.x;
            width -= p.x - pressPoint.x;
            height += p.y - pressPoint.y;
            break;
        case SOUTH :
            height += p.y - pressPoint.y;
            break;
        case SOUTH_EAST :
            width += p.x - pressPoint.x;
            height += p.y - pressPoint.y;
            break;
        case EAST :
            width += p.x - pressPoint.x;
            break;
        case NORTH_EAST :
            y += p.y - pressPoint.y;
            height -= p.y - pressPoint.y;
            width += p.x - pressPoint.x;
            break;
        default :
            break;
        }
        
        // Sizes are only raised to the target's minimum here.
        Dimension minDim = target.getMinimumSize();
        if(minDim != null) {
            width = Math.max(width, minDim.width);
            height = Math.max(height, minDim.height);
        }
        // A moved north or west edge stops where the size reaches its minimum, so the opposite
        // edge stays put.
        if(x != bounds.x) x = bounds.x + bounds.width - width;
        // Example: with y=10, height 50 and a minimum height of 30, dragging the north edge down
        // 40 gives height 10, which is clamped to 30. Then y becomes 10+50-30 = 30, and the south
        // edge stays at 60.
        if(y != bounds.y) y = bounds.y + bounds.height - height;
        
        target.setBounds(x, y, width, height);
        
        // Setting the preferred size as well lets the new size survive when revalidate makes a
        // layout manager lay the parent out again.
        if(target instanceof JComponent) {
            ((JComponent)target)
                .setPreferredSize(new Dimension(width, height));
            ((JComponent)target).revalidate();
        }
    }
    public void mouseMoved(MouseEvent e) {
    }
    
    /**
     * Fires the "resizing" property change only when the value actually changes.
     */
    private void setResizing(boolean b) {
        boolean old = resizing;
        if(old != b) {
            resizing = b;
            firePropertyChange("resizing", old, resizing);
        }
    }
    public boolean isResizing() {
        return resizing;
    }

}
