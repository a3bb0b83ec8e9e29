/*
 * Gives the GUI tests a small toolkit for running code on the AWT event thread and waiting for it.
 * onEdt runs a Task synchronously and rethrows what it threw, and flush drains the event queue.
 * showInFrame, focus and waitForWindowWith poll with short sleeps until a frame, a focus change or
 * a window appears. Frames from showInFrame stay in a static list until disposeFrames, which the
 * tests call in teardown. find searches a component tree by type and text; Answer and clickLater
 * click a dialog button from a second thread while the test thread is blocked by the call that
 * shows it; type and mouse dispatch synthetic input straight to a component.
 */
package gui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Helpers for tests that drive components on the event thread as a user would.
 */
public class GuiTestSupport {
    /**
     * The frames showInFrame made, for disposeFrames.
     */
    private static List frames = new ArrayList();

    /**
     * A piece of test code that runs on the event thread.
     */
    public interface Task {
        /**
         * May throw checked exceptions; onEdt passes them back to its caller on the calling
         * thread.
         */
        Object run() throws Exception;
    }

    /**
     * Runs the task on the event thread and returns its result; its exception is rethrown.
     */
    public static Object onEdt(final Task task) throws Exception {
        // Slot 0 holds the task's result and slot 1 the exception it threw on the event thread.
        final Object[] result = new Object[2];
        try {
            // invokeAndWait blocks until the runnable has run, and throws an Error when called on
            // the event thread itself, so onEdt must be called from another thread.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        result[0] = task.run();
                    } catch (Exception e) {
                        result[1] = e;
                    }
                }
            });
        } catch (InvocationTargetException e) {
            // Exceptions are caught inside the runnable, so only an Error, such as a failed
            // assertion, can arrive here as the cause; rethrowing it keeps the original failure
            // message.
            throw (Error)e.getCause();
        }
        if (result[1] != null) {
            throw (Exception)result[1];
        }
        return result[0];
    }

    /**
     * Lets the event thread handle everything posted so far.
     */
    public static void flush() throws Exception {
        // Each empty invokeAndWait returns only after every event queued before it has run; three
        // rounds also let events that those handlers posted in turn run, to two further levels.
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                }
            });
        }
    }

    /**
     * Shows the components in a new frame with a FlowLayout and waits until it is active.
     */
    public static JFrame showInFrame(final Component[] components) throws Exception {
        final JFrame frame = (JFrame)onEdt(new Task() {
            public Object run() {
                JFrame frame = new JFrame();
                frame.getContentPane().setLayout(new FlowLayout());
                for (int i = 0; i < components.length; i++) frame.getContentPane().add(components[i]);
                frame.setBounds(0, 0, 400, 300);
                frame.setVisible(true);
                // Recorded so disposeFrames can close it after the test.
                frames.add(frame);
                return frame;
            }
        });
        // Waits up to 100 rounds of 20 ms, about two seconds, for activation, and carries on
        // quietly if the frame never becomes active.
        for (int i = 0; i < 100 && !frame.isActive(); i++) {
            Thread.sleep(20);
        }
        flush();
        return frame;
    }

    /**
     * Disposes the frames that showInFrame made, and the windows they own.
     */
    public static void disposeFrames() throws Exception {
        onEdt(new Task() {
            public Object run() {
                for (int i = 0; i < frames.size(); i++) {
                    ((JFrame)frames.get(i)).dispose();
                }
                // Cleared so the next test starts with no frames left from this one.
                frames.clear();
                return null;
            }
        });
    }

    /**
     * Gives the component the focus and waits until it has it.
     */
    public static void focus(final Component c) throws Exception {
        onEdt(new Task() {
            public Object run() {
                c.requestFocus();
                return null;
            }
        });
        // Same two-second limit as showInFrame; a component that never takes the focus is not
        // reported here.
        for (int i = 0; i < 100 && !c.isFocusOwner(); i++) {
            Thread.sleep(20);
        }
        flush();
    }

    /**
     * Returns the first component of the given class under root, whose button, label or text
     * component text equals text when text is not null.
     */
    public static Component find(Container root, Class type, String text) {
        // Depth first: each child is tested before its own children are searched; root itself is
        // never tested.
        for (int i = 0; i < root.getComponentCount(); i++) {
            Component c = root.getComponent(i);
            // With text null any instance of the type matches; textOf returns null for other kinds
            // of component, so they never match a given text.
            if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container)c, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String textOf(Component c) {
        if (c instanceof AbstractButton) return ((AbstractButton)c).getText();
        if (c instanceof JLabel) return ((JLabel)c).getText();
        if (c instanceof JTextComponent) return ((JTextComponent)c).getText();
        return null;
    }

    /**
     * Waits up to ten seconds for a showing window that holds a button with the given text.
     */
    public static Window waitForWindowWith(final String buttonText) throws Exception {
        // Up to 200 rounds of 50 ms, about ten seconds; each scan runs on the event thread because
        // it reads component trees.
        for (int i = 0; i < 200; i++) {
            Window w = (Window)onEdt(new Task() {
                public Object run() {
                    Window[] windows = Window.getWindows();
                    // Scans from the end of the Window.getWindows array and returns the first
                    // showing window that holds the button.
                    for (int j = windows.length - 1; j >= 0; j--) {
                        if (windows[j].isShowing()
                            && find(windows[j], AbstractButton.class, buttonText) != null) {
                            return windows[j];
                        }
                    }
                    return null;
                }
            });
            if (w != null) {
                return w;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window with a button " + buttonText);
    }

    /**
     * A thread that answers a dialog, and the title of the dialog it answered.
     */
    public static class Answer extends Thread {
        private final String buttonText;
        /**
         * Written by this thread and read by the test after join; stays null when no window was
         * found or the window is not a Dialog.
         */
        public String title;

        Answer(String buttonText) {
            this.buttonText = buttonText;
        }

        public void run() {
            try {
                final Window w = waitForWindowWith(buttonText);
                if (w instanceof Dialog) {
                    title = ((Dialog)w).getTitle();
                }
                onEdt(new Task() {
                    public Object run() {
                        ((AbstractButton)find(w, AbstractButton.class, buttonText)).doClick();
                        return null;
                    }
                });
            } catch (Exception e) {
                // Failures in this thread are only printed, so the test notices them as a null
                // title or a dialog that never closes.
                e.printStackTrace();
            }
        }
    }

    /**
     * Clicks, from another thread, the button with the given text in the window that will show
     * it; the test then makes the call that shows the window. join() the thread to see it done.
     */
    public static Answer clickLater(final String buttonText) {
        // Started before the blocking call, since once that call is made the test thread cannot
        // act until the dialog is gone.
        Answer t = new Answer(buttonText);
        t.start();
        return t;
    }

    /**
     * Sends a key press, the typed character (when ch is not CHAR_UNDEFINED) and a release to
     * the component. Call it on the event thread.
     */
    public static void type(Component c, int keyCode, char ch, int modifiers) {
        long now = System.currentTimeMillis();
        // dispatchEvent delivers each event before it returns, unlike events posted to the queue.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, now, modifiers, keyCode, ch));
        // CHAR_UNDEFINED marks keys that type nothing, and those get only a press and a release.
        if (ch != KeyEvent.CHAR_UNDEFINED) {
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, now, modifiers, KeyEvent.VK_UNDEFINED, ch));
        }
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, now, modifiers, keyCode, ch));
    }

    /**
     * Sends a mouse event of the given id at x, y to the component. Call it on the event thread.
     */
    public static void mouse(Component c, int id, int x, int y, int modifiers, int button, boolean popupTrigger) {
        // The click count is 1 only for MOUSE_CLICKED and 0 for every other id.
        c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y,
            id == MouseEvent.MOUSE_CLICKED ? 1 : 0, popupTrigger, button));
    }
}
