/*
 * A split pane with a thin divider whose reported size drops to zero whenever either side is
 * missing or hidden, and which puts the divider back when a hidden side is shown again. A
 * container listener attaches one shared component listener to each child when it is added and
 * removes it when the child is removed. That component listener reacts to show and hide events by
 * announcing the divider size again and moving the divider. getDividerSize recomputes the size
 * from the current visibility on every call, so updateDividerSize only has to announce it.
 */
package gui.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

public class GuiSplitPane
    extends JSplitPane {
    
    /**
     * Each pane gets its own handlers. The component handler also keeps the saved divider
     * location, so one instance is shared by both children.
     */
    private ComponentListener componentHandler = new ComponentHandler(this);
    private ContainerListener containerHandler = new ContainerHandler(this);
    
    
    
    public GuiSplitPane() {
        guiInit();
    }
    public GuiSplitPane(int newOrientation) {
        super(newOrientation);
        guiInit();
    }
    public GuiSplitPane(int newOrientation, boolean newContinuousLayout) {
        super(newOrientation, newContinuousLayout);
        guiInit();
    }
    public GuiSplitPane(int newOrientation, Component newLeftComponent, Component newRightComponent) {
        super(newOrientation, newLeftComponent, newRightComponent);
        guiInit();
    }
    public GuiSplitPane(int newOrientation, boolean newContinuousLayout, Component newLeftComponent, Component newRightComponent) {
        super(newOrientation, newContinuousLayout, newLeftComponent, newRightComponent);
        guiInit();
    }
    
    protected void guiInit() {
        // 4 pixels is the stored size. getDividerSize reports 0 instead while a side is absent or
        // hidden.
        setDividerSize(4);
        setBorder(BorderFactory.createEmptyBorder());
        updateDividerSize();
        
        addContainerListener(containerHandler);
        // Children passed to the superclass constructor were added before the container listener
        // existed, so they get the component listener here.
        for(int i = 0; i < getComponentCount(); i++) {
            getComponent(i).addComponentListener(componentHandler);
        }
    }
    
    public int getDividerSize() {
        int size;
        Component left = getLeftComponent();
        Component right = getRightComponent();
        if(left == null
            || !left.isVisible()
            || right == null
            || !right.isVisible()) {
            // The size is 0 whenever only one side, or neither, is present and visible.
            size =  0;
        }  else {
            size = super.getDividerSize();
        }
        
        return size;
    }
    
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
    
    /**
     * Returning false makes revalidate calls from inside the pane go up to its ancestors, so the
     * surrounding layout is redone too.
     */
    public boolean isValidateRoot() {
        return false;
    }
    
    /**
     * No setter is called here; the event only announces the effective size. When hidden, the old
     * value is the stored size; when shown, the old value is 0. The two values therefore differ
     * and the event is delivered, unless the stored size is itself 0.
     */
    private void updateDividerSize() {
        int size = getDividerSize();
        if(size == 0) {
            firePropertyChange("dividerSize", super.getDividerSize(), 0);
        } else {
            firePropertyChange("dividerSize", 0, size);
        }
    }
    
    // ------------------------------
    // Handler implementations:
    
    private static class ContainerHandler
        extends ContainerAdapter {
        
        final GuiSplitPane splitPane;
        
        private ContainerHandler(GuiSplitPane pane) {
            splitPane = pane;
        }
        
        /**
         * Each added child gets the component listener, so its show and hide events reach the
         * pane. The divider size is announced again because a side may have appeared.
         */
        public void componentAdded(ContainerEvent e) {
            e.getChild().addComponentListener(splitPane.componentHandler);
            splitPane.updateDividerSize();
        }
        
        public void componentRemoved(ContainerEvent e) {
            e.getChild().removeComponentListener(splitPane.componentHandler);
            splitPane.updateDividerSize();
        }
    }
    
    private static class ComponentHandler
        extends ComponentAdapter {
        
        final GuiSplitPane splitPane;
        
        /**
         * Where the divider was when the first side was hidden, or -1 while both are shown. The
         * layout moves the divider while a side is hidden, which also changes the last location.
         */
        private int hiddenDividerLocation = -1;
        
        private ComponentHandler(GuiSplitPane pane) {
            splitPane = pane;
        }
        
        public void componentShown(ComponentEvent e) {
            splitPane.updateDividerSize();
            // Uses the location saved when the first side was hidden. A value of -1 means none was
            // saved, and then the pane's last location is used.
            splitPane.setDividerLocation(hiddenDividerLocation >= 0
                ? hiddenDividerLocation : splitPane.getLastDividerLocation());
            // Records the restored position as the last location too, so a later fallback starts
            // from it.
            splitPane.setLastDividerLocation(splitPane.getDividerLocation());
            Component left = splitPane.getLeftComponent();
            Component right = splitPane.getRightComponent();
            // The saved location is dropped only once both sides are visible again, so showing one
            // of two hidden sides keeps it for the other.
            if ((left == null || left.isVisible()) && (right == null || right.isVisible())) {
                hiddenDividerLocation = -1;
            }
        }
        
        public void componentHidden(ComponentEvent e) {
            // Remembers where the divider is, before the layout moves it, for componentShown. A
            // second hidden side keeps the location of the first.
            if (hiddenDividerLocation < 0) {
                hiddenDividerLocation = splitPane.getDividerLocation();
            }
            splitPane.updateDividerSize();
        }
    }

}
