package gui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.border.Border;

/**
 * A top-level window having a border around the root pane.
 */
public class GuiWindow extends JWindow
{
    /**
     * Only the resize panes read this, through isResizeEnabled. Changing it does not lay the
     * window out again.
     */
    private boolean resizable;
    private Border border;
    /**
     * One handle per edge and corner, each given its own direction code. layoutContainer places
     * them in the strips left by the insets, so with zero insets they have no area.
     */
    private JComponent resizePaneN = new ResizeHandlerPane(this, GuiResizeHandle.NORTH);
    private JComponent resizePaneNW = new ResizeHandlerPane(this, GuiResizeHandle.NORTH_WEST);
    private JComponent resizePaneW = new ResizeHandlerPane(this, GuiResizeHandle.WEST);
    private JComponent resizePaneSW = new ResizeHandlerPane(this, GuiResizeHandle.SOUTH_WEST);
    private JComponent resizePaneS = new ResizeHandlerPane(this, GuiResizeHandle.SOUTH);
    private JComponent resizePaneSE = new ResizeHandlerPane(this, GuiResizeHandle.SOUTH_EAST);
    private JComponent resizePaneE = new ResizeHandlerPane(this, GuiResizeHandle.EAST);
    private JComponent resizePaneNE = new ResizeHandlerPane(this, GuiResizeHandle.NORTH_EAST);
    /**
     * Kept in a field so that a finished resize can restore it after the layout was set to null.
     */
    private LayoutManager layout = new Layout();
    private boolean resizing;
    private boolean disposed;

    /**
     * Constructs a new Window which is not resizable initially.
     */
    public GuiWindow()
    {
        super();
        // The resize-pane field initializers have already run after super(), so guiInit sees them
        // non-null. A subclass override runs before that subclass's own field initializers.
        guiInit();
    }

    /**
     * Constructs a new, invisible Window with the specified Frame as its owner.
     */
    public GuiWindow(Frame owner)
    {
        super(owner);
        guiInit();
    }

    /**
     * Constructs a new, invisible Window with the specified Window as its
     * owner.
     */
    public GuiWindow(Window owner)
    {
        super(owner);
        guiInit();
    }

    /**
     * Constructs a new, invisible Window in the specified GraphicsConfiguration
     * of a screen device.
     */
    public GuiWindow(GraphicsConfiguration gc)
    {
        super(gc);
        guiInit();
    }

    /**
     * Constructs a new, invisible Window with the specified Window as its owner
     * in the specified GraphicsConfiguration of a screen device.
     */
    public GuiWindow(Window owner, GraphicsConfiguration gc)
    {
        super(owner, gc);
        guiInit();
    }

    /**
     * GUI initialisation.
     */
    protected void guiInit()
    {
        // For internal use disable checking
        setRootPaneCheckingEnabled(false);
        // Set layout
        setLayout(layout);
        // Add resize panes
        add(resizePaneN);
        // With root pane checking off, add goes to the window itself, not to the content pane.
        // This stays so for later add and setLayout calls too.
        add(resizePaneNW);
        add(resizePaneW);
        add(resizePaneSW);
        add(resizePaneS);
        add(resizePaneSE);
        add(resizePaneE);
        add(resizePaneNE);
    }

    /**
     * Sets the border for this Window.
     */
    public void setBorder(Border border)
    {
        Border old = this.border;
        // Equal borders and null-to-null change nothing. Otherwise validate is needed because the
        // insets, and so the root pane and handle bounds, come from the border.
        if ((old != null && !old.equals(border))
            || (old == null && border != null))
        {
            this.border = border;
            firePropertyChange("border", old, border);
            validate();
            repaint();
        }
    }

    /**
     * Returns the border for this Window.
     */
    public Border getBorder()
    {
        return this.border;
    }

    /**
     * Decide if the Window can be resized.
     */
    public void setResizable(boolean b)
    {
        boolean old = this.resizable;
        if (old != b)
        {
            this.resizable = b;
            firePropertyChange("resizable", new Boolean(old), new Boolean(b));
        }
    }

    /**
     * Returns true if this window can be resized.
     */
    public boolean isResizable()
    {
        return this.resizable;
    }

    /**
     * Sets the root pane by delegating to the super implementation.
     */
    protected void setRootPane(JRootPane root)
    {
        super.setRootPane(root);
    }

    /**
     * This implementation calls the super method and then paints the border,
     * if one is set.
     */
    public void paint(Graphics g)
    {
        // The border is painted after the children and over the full window bounds, so it is drawn
        // on top of whatever lies in the inset strips.
        super.paint(g);
        if (border != null)
        {
            Dimension size = getSize();
            border.paintBorder(this, g, 0, 0, size.width, size.height);
        }
    }

    /**
     * Hook method available in support of custom components. Validates the
     * component and recursively all contained components.
     */
    public void validate()
    {
        super.validate();
    }

    /**
     * Gets the insets of the border, or the default insets if the border is null.
     */
    public Insets getInsets()
    {
        // These insets set the thickness of the resize strips and the gap around the root pane.
        if (this.border != null)
            return this.border.getBorderInsets(this);
        else
            return super.getInsets();
    }

    /**
     * Disposes of the Window. Once disposed it cannot be made visible again.
     */
    public void dispose()
    {
        // Set first so that no later setVisible(true) or show can bring the window back. Hiding
        // stays allowed.
        disposed = true;
        super.dispose();
    }

    /**
     * Overridden to restrict behaviour if the window was disposed of.
     */
    public void setVisible(boolean visible)
    {
        // If disposed, then can not be made visible
        if (disposed && visible)
            return;
        super.setVisible(visible);
    }

    /**
     * Overridden to restrict behaviour if the window was disposed of.
     */
    public void show()
    {
        // If disposed, then can not be shown
        if (disposed)
            return;
        super.show();
    }

    /**
     * Processes window events and forwards them to the GuiWindowCoordinator.
     */
    protected void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // The coordinator gets the event only after super has called this window's own listeners.
        GuiWindowCoordinator.getInstance().fireWindowEvent(e);
    }

    /**
     * Layout manager for top-level windows.
     */
    private class Layout implements LayoutManager
    {
    	/**
    	 * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String, java.awt.Component)
    	 */
    	public void addLayoutComponent(String name, Component comp)
    	{
    	}

    	/**
    	 * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
    	 */
    	public void removeLayoutComponent(Component comp)
    	{
    	}

    	/**
    	 * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
    	 */
    	public Dimension preferredLayoutSize(Container parent)
    	{
    		Insets insets = parent.getInsets();
    		// Example: a root pane preferring 300x200 with insets of 4 on every side gives
    		// 308x208.
    		Dimension size = GuiWindow.this.getRootPane().getPreferredSize();
    		size.width += insets.left + insets.right;
    		size.height += insets.top + insets.bottom;
    		return size;
    	}

    	/**
    	 * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
    	 */
    	public Dimension minimumLayoutSize(Container parent)
    	{
    		Insets insets = parent.getInsets();
    		Dimension size = GuiWindow.this.getRootPane().getMinimumSize();
    		size.width += insets.left + insets.right;
    		size.height += insets.top + insets.bottom;
    		return size;
    	}

    	/**
    	 * Arrages the root pane (normally at center of layout) and the resize panes.
    	 * When a resize is being done (resizing is true) the root pane's position and
    	 * size are not set here, so they don't conflict with the way the resize
    	 * handles are managing them.
    	 * 
    	 * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
    	 */
    	public void layoutContainer(Container parent)
    	{
    		Insets insets = parent.getInsets();
    		Dimension size = GuiWindow.this.getSize();
    		if (!resizing)
    			GuiWindow.this.getRootPane().setBounds(
                    insets.left, insets.top,
                    size.width - insets.left - insets.right,
                    size.height - insets.top - insets.bottom);
    		// Example: a 400x300 window with insets of 4 puts N at (4,0,392,4), NW at (0,0,4,4)
    		// and SE at (396,296,4,4).
    		resizePaneN.setBounds(insets.left, 0,
    		    size.width - insets.left - insets.right, insets.top);
        resizePaneNW.setBounds(0, 0, insets.left, insets.top);
        resizePaneW.setBounds(0, insets.top,
            insets.left, size.height - insets.top - insets.bottom);
        resizePaneSW.setBounds(0, size.height - insets.bottom,
            insets.left, insets.bottom);
        resizePaneS.setBounds(insets.left, size.height - insets.bottom,
            size.width - insets.left - insets.right, insets.bottom);
        resizePaneSE.setBounds(size.width - insets.right, size.height - insets.bottom,
            insets.right, insets.bottom);
        resizePaneE.setBounds(size.width - insets.right, insets.top,
            insets.right, size.height - insets.top - insets.bottom);
        resizePaneNE.setBounds(size.width - insets.right, 0,
            insets.right, insets.top);
        }
    }

    /**
     * A resize handler pane for the window's borders.
     * A ResizeHandlerPane is added for each direction (compass points).
     * It's also a PropertyChangeListener and listens for events where
     * it is the source and its resize property has changed.
     */
    private static class ResizeHandlerPane extends GuiResizeHandle
    implements PropertyChangeListener
    {
        final GuiWindow window;

        /**
         * Registers on its own "resizing" property so the window can switch its layout around a
         * drag.
         */
        public ResizeHandlerPane(GuiWindow window, int dir)
        {
            super(window, dir);
            this.window = window;
            addPropertyChangeListener("resizing", this);
        }

        /**
         * Ties every handle to the window's resizable flag.
         */
        public boolean isResizeEnabled()
        {
            return window.isResizable();
        }

        /* (Implements PropertyChangeListener)
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt)
        {
            if ("resizing".equals(evt.getPropertyName()))
            {
                // The new value must be a Boolean. Starting a resize marks the window, so its
                // layout leaves the root pane alone mid-drag and still gives the minimum size.
                // Ending it sets the layout again, which invalidates the window, lays out once,
                // repaints and resets the cursor.
                if (((Boolean)evt.getNewValue()).booleanValue())
                {
                    window.resizing = true;
                }
                else
                {
                    window.resizing = false;
                    window.setLayout(window.layout);
                    window.validate();
                    window.repaint();
                    window.setCursor(Cursor.getDefaultCursor());
                }
            }
        }
    }

}
