/*
 * Sends window events on to listeners for the whole application and lists every window reachable
 * from the frames. GuiWindow.processWindowEvent passes each of its events to the shared instance.
 * The instance copies its listener list and calls the WindowListener method that matches the event
 * id. getAllWindows starts from Frame.getFrames and adds each frame's owned windows depth first.
 */
package gui.common;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class GuiWindowCoordinator
{
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static GuiWindowCoordinator instance = new GuiWindowCoordinator();
    private Collection listeners;

    public static GuiWindowCoordinator getInstance()
    {
        return instance;
    }

    protected GuiWindowCoordinator()
    {
    }

    public void addWindowListener(WindowListener listener)
    {
        // The list is made on the first add; until then firing and removing do nothing.
        if (listeners == null)
            listeners = new ArrayList(20);
        // A listener already in the list (by equals) is not added again, so it gets each event
        // once.
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeWindowListener(WindowListener listener)
    {
        if (listeners != null)
            listeners.remove(listener);
    }

    public Window[] getAllWindows()
    {
        ArrayList list = new ArrayList(100);
        Window[] windows = Frame.getFrames();
        for (int i = 0; i < windows.length; i++)
        {
            list.add(windows[i]);
            // The recursion adds a window's owned windows right after it, so an owner always comes
            // before the windows it owns.
            getOwnedWindows(windows[i], list);
        }
        return (Window[])list.toArray(new Window[0]);
    }
    
    private void getOwnedWindows(Window window, ArrayList list)
    {
        Window[] windows = window.getOwnedWindows();
        for (int i = 0; i < windows.length; i++)
        {
            list.add(windows[i]);
            getOwnedWindows(windows[i], list);
        }
    }

    protected void fireWindowEvent(WindowEvent evt)
    {
        // Check empty list
        if (listeners == null)
            return;
        // Copy list so listeners may change while the event is dispatched
        Iterator it = new ArrayList(listeners).iterator();
        while (it.hasNext())
        {
            WindowListener listener = (WindowListener)it.next();
            // An exception from one listener is printed and does not stop the remaining listeners
            // from being called.
            try { dispatchWindowEvent(evt, listener); }
            catch (Exception e) { e.printStackTrace(); }
        }
    }

    private void dispatchWindowEvent(WindowEvent evt, WindowListener listener)
    {
        // Ids not listed here, such as focus or state changes, call no listener method.
        switch (evt.getID())
        {
        case WindowEvent.WINDOW_OPENED:
            listener.windowOpened(evt);
            break;
        case WindowEvent.WINDOW_CLOSING:
            listener.windowClosing(evt);
            break;
        case WindowEvent.WINDOW_CLOSED:
            listener.windowClosed(evt);
            break;
        case WindowEvent.WINDOW_ICONIFIED:
            listener.windowIconified(evt);
            break;
        case WindowEvent.WINDOW_DEICONIFIED:
            listener.windowDeiconified(evt);
            break;
        case WindowEvent.WINDOW_ACTIVATED:
            listener.windowActivated(evt);
            break;
        case WindowEvent.WINDOW_DEACTIVATED:
            listener.windowDeactivated(evt);
        }
    }

}
