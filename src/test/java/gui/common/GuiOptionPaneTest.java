/*
 * Drives GuiOptionPane, GuiExceptionPane and GuiPanel dialogs on the real event thread and checks
 * what a user would see: titles, which button holds the focus, button widths, return values and
 * whether the parent frame still takes clicks. Each test starts with a frame holding a label that
 * counts presses. pressOnFrame posts a press on that label, so presses stays 0 while a modal
 * dialog is up and grows once the dialog closes. Blocking dialog calls run through later, which
 * returns at once. The test thread then finds the window with waitForWindowWith, acts on it
 * through onEdt and polls the answer with waitFor. tearDown disposes the frame and the windows it
 * owns.
 */
package gui.common;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.clickLater;
import static gui.common.GuiTestSupport.find;
import static gui.common.GuiTestSupport.flush;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.waitForWindowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gui.common.GuiTestSupport.Task;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GuiOptionPaneTest {
    private JFrame frame;
    private GuiLabel target;
    /**
     * Counts presses that reach the label; the listener updates it on the event thread, and the
     * test thread reads it only after flush has drained the queue.
     */
    private int presses;

    @Before
    public void setUp() throws Exception {
        target = new GuiLabel("target");
        target.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                presses++;
            }
        });
        // The frame also serves as the parent window for the user-error, exception and
        // hosted-panel dialogs below.
        frame = showInFrame(new Component[] {target});
    }

    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    /** Posts a press on the frame's label through the event queue, as a user's click comes. */
    private void pressOnFrame() throws Exception {
        // The press is posted rather than dispatched, so it goes through the queue, where a modal
        // dialog keeps input from its parent. flush then waits until it has been handled, so
        // presses is settled before the caller asserts.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(target,
            MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, MouseEvent.BUTTON1));
        flush();
    }

    /** Runs the call on the event thread without waiting; the result lands in result[0]. */
    private void later(final Object[] result, final Task task) {
        // invokeLater rather than onEdt, because the dialog calls block until their dialog closes;
        // onEdt would hold the test thread inside invokeAndWait, and nothing could then answer the
        // dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    result[0] = task.run();
                } catch (Exception e) {
                    // An exception is stored as the result so waitFor ends at once and the
                    // following assertEquals reports it, instead of the test running into its
                    // timeout.
                    result[0] = e;
                }
            }
        });
    }

    /**
     * Polls every 50 ms for up to 200 rounds, about ten seconds, and returns quietly if nothing
     * came; the caller's assertion on result[0] then reports the miss, so tasks passed to later
     * must return something non-null to be seen.
     */
    private void waitFor(Object[] result) throws Exception {
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(50);
        }
    }

    /** Waits up to two seconds for the dialog's button with the given text to own the focus. */
    private void assertFocusedButton(Window dialog, String text) throws Exception {
        // Focus moves asynchronously after a dialog shows or a request is made, so a single read
        // could see the previous owner; the failure message names the last owner seen.
        Component owner = null;
        for (int i = 0; i < 100; i++) {
            owner = dialog.getFocusOwner();
            if (owner instanceof AbstractButton && text.equals(((AbstractButton)owner).getText())) {
                return;
            }
            Thread.sleep(20);
        }
        fail("focus on " + owner);
    }

    @Test(timeout = 30000)
    public void optionDialogOverParentBlocksOnlyWhileUpAndReturnsTheIndex() throws Exception {
        // result[0] stays null until showOptionDialog returns, which is how the test tells the
        // dialog is still blocking.
        final Object[] result = new Object[1];
        later(result, new Task() {
            public Object run() {
                // The options are plain strings with No as the initial value, so No is expected to
                // take the focus first; the answer is the index of the chosen option in this
                // array.
                return new Integer(GuiOptionPane.showOptionDialog(target, "Save?", "Q",
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    new String[] {"Yes", "No", "Cancel"}, "No"));
            }
        });
        // Only this dialog has a Cancel button, so the button text identifies its window.
        final Window dialog = waitForWindowWith("Cancel");
        assertEquals("Q", ((Dialog)dialog).getTitle());
        assertFocusedButton(dialog, "No");
        // the first button keeps the focus when the user moves it there
        onEdt(new Task() {
            public Object run() {
                find(dialog, AbstractButton.class, "Yes").requestFocus();
                return null;
            }
        });
        assertFocusedButton(dialog, "Yes");
        // The pause and second check show that nothing hands the focus back to the initial No
        // button after the user has moved it.
        Thread.sleep(200);
        assertFocusedButton(dialog, "Yes");
        onEdt(new Task() {
            public Object run() {
                AbstractButton yes = (AbstractButton)find(dialog, AbstractButton.class, "Yes");
                AbstractButton cancel = (AbstractButton)find(dialog, AbstractButton.class, "Cancel");
                // Yes and Cancel have labels of different length but are expected to come out the
                // same width.
                assertEquals(yes.getWidth(), cancel.getWidth());
                return null;
            }
        });
        // While the dialog is up, the press must not reach the label and the call must not have
        // returned.
        pressOnFrame();
        assertEquals(0, presses);
        assertEquals(null, result[0]);
        onEdt(new Task() {
            public Object run() {
                ((AbstractButton)find(dialog, AbstractButton.class, "Cancel")).doClick();
                return null;
            }
        });
        waitFor(result);
        // Cancel is the third option, so the answer is index 2; with the dialog gone the frame
        // takes input again and the press counts.
        assertEquals(new Integer(2), result[0]);
        pressOnFrame();
        assertEquals(1, presses);

        // closing the dialog answers -1
        result[0] = null;
        // This time the options are GuiButton components and no initial value is given.
        later(result, new Task() {
            public Object run() {
                return new Integer(GuiOptionPane.showOptionDialog(target, "Save?", "Q",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null,
                    new GuiButton[] {new GuiButton("Yes"), new GuiButton("No")}, null));
            }
        });
        Window second = waitForWindowWith("No");
        // the queue is looked up once the dialog is up, since showing it pushes a new one
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new WindowEvent(second, WindowEvent.WINDOW_CLOSING));
        waitFor(result);
        assertEquals(new Integer(-1), result[0]);
    }

    @Test(timeout = 30000)
    public void userErrorTitleCarriesTheCode() throws Exception {
        // The answering thread starts first because onEdt below blocks the test thread until the
        // dialog closes; the thread waits for a window with an OK button, records its title and
        // clicks OK.
        GuiTestSupport.Answer answer = clickLater("OK");
        onEdt(new Task() {
            public Object run() {
                // Only the dialog title is checked here; the code E12 is expected to appear in it.
                GuiOptionPane.showUserError("E12", "Missing {0}", new Object[] {"name"}, frame);
                return null;
            }
        });
        // join waits at most ten seconds; if the thread never found the window, title stays null
        // and the assertion fails.
        answer.join(10000);
        assertEquals("User Error E12", answer.title);
    }

    @Test(timeout = 30000)
    public void exceptionDialogOverParentShowsDetailsAndCloses() throws Exception {
        final Object[] result = new Object[1];
        later(result, new Task() {
            public Object run() {
                // showException blocks like the option dialog, so it runs through later and hands
                // back a marker string once its call ends.
                GuiOptionPane.showException(new ApplicationException(new ApplicationErrorMessage[] {
                    new ApplicationErrorMessage("E1", "Missing {0}", new String[] {"name"})}), frame);
                return "returned";
            }
        });
        // The window is found by its Details button, and its Close button is expected to hold the
        // focus first.
        final Window dialog = waitForWindowWith("Details");
        assertEquals("Application Error", ((Dialog)dialog).getTitle());
        assertFocusedButton(dialog, "Close");
        onEdt(new Task() {
            public Object run() {
                ((AbstractButton)find(dialog, AbstractButton.class, "Details")).doClick();
                return null;
            }
        });
        // Details brings up a window with a No Detail button whose text area holds the stack
        // trace; indexOf above 0 requires a trace line from this package somewhere after the start
        // of the text.
        final Window details = waitForWindowWith("No Detail");
        onEdt(new Task() {
            public Object run() {
                GuiTextArea text = (GuiTextArea)find(details, GuiTextArea.class, null);
                assertTrue(text.getText().indexOf("at gui.common") > 0);
                ((AbstractButton)find(details, AbstractButton.class, "Close")).doClick();
                return null;
            }
        });
        // Clicking Close in that window is expected to end the showException call, so result
        // becomes the marker string.
        waitFor(result);
        assertEquals("returned", result[0]);
    }

    /**
     * Builds the pane without showing it and returns the text of the first GuiTextArea inside it.
     */
    private String paneText(Exception ex) {
        return ((GuiTextArea)find(new GuiExceptionPane(ex), GuiTextArea.class, null)).getText();
    }

    @Test
    public void exceptionPaneTextNamesTheMessagesOrTheClass() throws Exception {
        // Each message line is expected to be its code, two spaces and the pattern with {0} filled
        // from the arguments; E2 has no arguments and keeps its text as is.
        String text = paneText(new ApplicationException(new ApplicationErrorMessage[] {
            new ApplicationErrorMessage("E1", "Missing {0}", new String[] {"name"}),
            new ApplicationErrorMessage("E2", "Too long")}));
        assertTrue(text, text.startsWith("E1  Missing name\nE2  Too long\n"));
        // Environment lines follow the messages, such as the login line with a tab before the
        // user.name property.
        assertTrue(text, text.indexOf("Login staff: \t" + System.getProperty("user.name")) > 0);
        assertTrue(paneText(new ApplicationException("Plain")).startsWith("Plain\n"));
        text = paneText(new IllegalStateException("Broken"));
        // An exception that is not an ApplicationException starts with its class name, then its
        // message, and also lists a Workstation line.
        assertTrue(text, text.startsWith("java.lang.IllegalStateException\nBroken\n"));
        assertTrue(text, text.indexOf("Workstation:") > 0);
    }

    @Test(timeout = 30000)
    public void panelHostedInDialogClosesByItsCloseButton() throws Exception {
        // One-element array so the anonymous listener can change it; it counts the windowOpened
        // events the shared GuiWindowCoordinator passes on.
        final int[] coordinated = new int[1];
        final WindowAdapter coordinator = new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                coordinated[0]++;
            }
        };
        GuiWindowCoordinator.getInstance().addWindowListener(coordinator);
        final GuiPanel panel = new GuiPanel();
        panel.add(new GuiButton("Inside"));
        final Object[] result = new Object[1];
        later(result, new Task() {
            public Object run() {
                // activateAsDialog blocks while the dialog is up, so it runs through later; its
                // return value is the dialog it showed.
                return panel.activateAsDialog("Hosted", false, frame, true);
            }
        });
        final Window dialog = waitForWindowWith("Inside");
        // The hosted dialog is modal as well: the press does not reach the label while it is up.
        pressOnFrame();
        assertEquals(0, presses);
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
            new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
        waitFor(result);
        // The listener is removed before the assertions, because the coordinator is a shared
        // singleton and a failing assertion would otherwise leave it registered for later tests.
        GuiWindowCoordinator.getInstance().removeWindowListener(coordinator);
        assertTrue(result[0] instanceof GuiDialog);
        assertFalse(dialog.isShowing());
        // Exactly one windowOpened shows the hosted dialog opened once and was reported through
        // the coordinator.
        assertEquals(1, coordinated[0]);
        pressOnFrame();
        assertEquals(1, presses);
    }
}
