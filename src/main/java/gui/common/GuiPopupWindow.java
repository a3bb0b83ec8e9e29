/*
 * A popup window that hides itself when the user presses the mouse elsewhere in the invoker's
 * frame. It also hides when that frame or its owned windows are moved, resized, shown, hidden,
 * closing, closed or activated, and it disposes itself when the frame is iconified. show() makes
 * the nested MouseGrabber attach itself as a listener to every component in the frame's tree
 * except the popup, and hide() and dispose() remove those listeners again. The grabber reaches the
 * popup through a weak reference, so the listeners it leaves on other components do not by
 * themselves keep the popup reachable.
 */
package gui.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;

public class GuiPopupWindow extends GuiWindow {
    private static class MouseGrabber implements MouseListener, MouseMotionListener, WindowListener, ComponentListener {
        /**
         * Every component that received listeners in the current grab, so that ungrab can remove
         * them. It is null when nothing is grabbed.
         */
        private ArrayList grabbed;
        private WeakReference popupRef; // to prevent from circular reference
        
        public MouseGrabber(GuiPopupWindow popup) {
            popupRef = new WeakReference(popup);
        }

        /**
         * Listeners start from the nearest Frame ancestor of the invoker, so presses anywhere in
         * that frame count, not only presses in the invoker.
         */
        private void grab(Component invoker, GuiPopupWindow popup) {
            Window ancestor = getWindow(invoker);
            // Each grab starts a fresh list of components that carry the listeners, after the
            // listeners of a previous grab are removed.
            ungrab();
            grabbed = new ArrayList();
            addGrab(ancestor, popup);    
        }

        private void addGrab(Component comp, GuiPopupWindow popup) {
            // Returning here also skips the popup's children and owned windows, so presses inside
            // the popup do not hide it.
            if (comp == popup) {
                // Do not add popup to grab
                return;
            }
            
            grabbed.add(comp);
                
            if (comp instanceof Window) {
                ((Window)comp).addWindowListener(this);
                comp.addComponentListener(this);
                // Owned windows such as dialogs are walked too, so a press in any of them also
                // hides the popup.
                Window[] ownedWindows = ((Window)comp).getOwnedWindows();
                for (int i = 0; i < ownedWindows.length; i++) {
                    addGrab(ownedWindows[i], popup);
                }
            }
    
            
            comp.addMouseListener(this);
            comp.addMouseMotionListener(this);
            
            if (comp instanceof Container) {
                Component[] children = ((Container)comp).getComponents();
                for (int i = 0; i < children.length; i++) {
                    addGrab(children[i], popup);
                }
            }
        }
        
        /**
         * Removing a component listener from a component that never got one has no effect in AWT,
         * so every recorded component is handled the same way.
         */
        private void ungrab() {
            if (grabbed == null) {
                return;
            }
            
            Component[] comps = (Component[])grabbed.toArray(new Component[0]);
            for (int i = 0; i < comps.length; i++) {
                Component comp = comps[i];
                
                comp.removeMouseListener(this);
                comp.removeMouseMotionListener(this);                
                comp.removeComponentListener(this);
                if (comp instanceof Window) {
                    ((Window)comp).removeWindowListener(this);
                }
            }
    
            grabbed = null;
        }
        
        /**
         * setVisible(false) goes through hide(), which also removes the listeners. If the weak
         * reference has been cleared, nothing happens.
         */
        private void cancelPopup() {
            GuiPopupWindow popup = (GuiPopupWindow)popupRef.get();
            if (popup != null) {
                popup.setVisible(false);
            }
        }
        
        public void mousePressed(MouseEvent e) {cancelPopup();}
        public void mouseReleased(MouseEvent e) {}        
        public void mouseEntered(MouseEvent e) {}
        public void mouseExited(MouseEvent e) {}
        public void mouseMoved(MouseEvent e) {}
        public void mouseDragged(MouseEvent e) {}
        public void mouseClicked(MouseEvent e) {}
    
        public void componentResized(ComponentEvent e) {cancelPopup();}
        public void componentMoved(ComponentEvent e) {cancelPopup();}
        public void componentShown(ComponentEvent e) {cancelPopup();}
        public void componentHidden(ComponentEvent e) {cancelPopup();}
    
        public void windowOpened(WindowEvent e) {}
        public void windowClosing(WindowEvent e) {cancelPopup();}
    
        public void windowClosed(WindowEvent e) {cancelPopup();}
    
        /**
         * Iconifying disposes the popup instead of just hiding it, which also releases its native
         * window resources.
         */
        public void windowIconified(WindowEvent e)
        {
            GuiPopupWindow popup = (GuiPopupWindow)popupRef.get();
            if (popup != null) {
                popup.dispose();
            }
        }
        
        public void windowDeiconified(WindowEvent e) {}
        public void windowActivated(WindowEvent e) {cancelPopup();}
        public void windowDeactivated(WindowEvent e) {}
    }

    private Component invoker;
    private MouseGrabber grabber = new MouseGrabber(this);
    
    public GuiPopupWindow(Frame owner) {
        super(owner);
    }

    public GuiPopupWindow(Window owner) {
        super(owner);
    }
    
    /**
     * @see GuiPopupWindow.show(Component).
     */
    public void setInvoker(Component invoker) {
        this.invoker = invoker;
    }
    
    public Component getInvoker() {
        return this.invoker;
    }
    
    /**
     * Shows this popup widget for the given invoker.
     */
    public void show(Component invoker) {
        this.invoker = invoker;
        show();
    }

    /* (non-Javadoc)
     * @see java.awt.Component#show()
     */
    public void show() {
        // Without an invoker, the owner window is used as the root of the grab.
        grabber.grab(invoker == null? (Component)getOwner(): invoker, this);
        super.show();
    }
    
    public void hide() {
        // Listeners come off before hiding, so no further press or window event reaches a hidden
        // popup.
        grabber.ungrab();
        super.hide();
    }
    
    public void dispose() {
        grabber.ungrab();
        super.dispose();
    }
    
    /**
     * Walks up the parents to the nearest Frame and returns null if there is none.
     */
    private static Window getWindow(Component c) {
        Component w = c;
        while (!(w instanceof Frame) && w != null) {
            w = w.getParent();
        }
        return (Window)w;
    }
    
    /**
     * Demo: pressing the Test button shows a yellow popup at screen position 100,100, and a press
     * anywhere else in the frame hides it.
     */
    public static void main(String[] args) throws Exception {
        JFrame frame = new JFrame();
        final GuiPopupWindow popup = new GuiPopupWindow(frame);
        popup.getContentPane().setBackground(Color.yellow);
        
        frame.getContentPane().setLayout(new FlowLayout());
        JButton btn = new JButton("Test");
        btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                popup.setBounds(100, 100, 100, 100);
                popup.show(frame);
            }
        });
        frame.getContentPane().add(btn);
        
        frame.pack();
        frame.show();
    }
}
