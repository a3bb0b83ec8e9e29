/*
 * Exercises GuiTextField and GuiPasswordField in real frames with synthetic key events: select-all
 * on focus, input modes, a column count that cuts text, input verifiers, refused keys at a fixed
 * length, and a hint popup driven by typing and arrow keys. Components are built, shown with
 * showInFrame, then checked inside onEdt tasks so Swing state is only read on the event thread.
 * flush is called between steps whose effects are queued on that thread, such as focus changes and
 * the popup appearing. Every frame is disposed after each test so windows and focus don't carry
 * over.
 */
package gui.common;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.find;
import static gui.common.GuiTestSupport.flush;
import static gui.common.GuiTestSupport.focus;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gui.common.GuiTestSupport.Task;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;

import org.junit.After;
import org.junit.Test;

public class GuiTextFieldTest {

    @After
    public void tearDown() throws Exception {
        // Frames left open by one test could keep the focus that the next test expects to move.
        disposeFrames();
    }

    @Test
    public void focusGainSelectsAllWhileAutoSelectAll() throws Exception {
        final GuiTextField first = new GuiTextField("first");
        final GuiTextField field = new GuiTextField("hello");
        GuiPanel panel = new GuiPanel();
        panel.add(first);
        panel.add(field);
        showInFrame(new Component[] {panel});
        // Focus goes to first and then back to field so that field gains focus afresh, which is
        // what triggers the select-all.
        focus(first);
        focus(field);
        onEdt(new Task() {
            public Object run() {
                // With auto select-all on, gaining focus selects the whole text.
                assertEquals("hello", field.getSelectedText());
                // The selection is cleared here so the null check below can only pass if
                // refocusing does not select again.
                field.select(0, 0);
                field.setAutoSelectAll(false);
                return null;
            }
        });
        focus(first);
        focus(field);
        onEdt(new Task() {
            public Object run() {
                // Auto select-all is now off, so regaining focus leaves nothing selected.
                assertNull(field.getSelectedText());
                return null;
            }
        });
    }

    @Test
    public void inputModesAndPasswordBackground() throws Exception {
        onEdt(new Task() {
            public Object run() {
                GuiTextField field = new GuiTextField("x");
                assertTrue(field.isEditable());
                field.setInputMode(GuiTextField.ALWAYS_READONLY);
                assertFalse(field.isEditable());
                // The mode is also expected as an Integer client property under inputMode, where
                // other code can read it.
                assertEquals(new Integer(GuiTextField.ALWAYS_READONLY), field.getClientProperty("inputMode"));
                GuiTextField fixed = new GuiTextField(5);
                fixed.setText("ABCDEFGH");
                // A field built with 5 columns keeps only the first five characters: ABCDEFGH
                // becomes ABCDE.
                assertEquals("ABCDE", fixed.getText());
                fixed.setInputVerifier(new InputVerifier() {
                    public boolean verify(JComponent input) {
                        return ((GuiTextField)input).getText().startsWith("A");
                    }
                });
                // ABCDE starts with A, so the verifier accepts; after the text is set to B the
                // same verifier refuses.
                assertTrue(fixed.getInputVerifier().verify(fixed));
                fixed.setText("B");
                assertFalse(fixed.getInputVerifier().verify(fixed));
                GuiPasswordField password = new GuiPasswordField();
                password.setInputMode(GuiPasswordField.MANDATORY_INPUT);
                // Only checks that mandatory mode leaves some background set and the field
                // editable; the colour itself is not asserted.
                assertNotNull(password.getBackground());
                assertTrue(password.isEditable());
                return null;
            }
        });
    }

    @Test
    public void fullFixedLengthPasswordRefusesAKeyAndKeepsTheFocus() throws Exception {
        // Four characters with a length of 4, so once the length is fixed the field is already
        // full.
        final GuiPasswordField password = new GuiPasswordField("abcd", 4);
        password.setLengthFixed(true);
        showInFrame(new Component[] {password, new GuiTextField("next")});
        focus(password);
        onEdt(new Task() {
            public Object run() {
                // The caret is put at the end so the x would go past the limit.
                password.setCaretPosition(4);
                type(password, KeyEvent.VK_X, 'x', 0);
                type(password, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED, 0);
                // Home then Delete removes the a, freeing one place, so the k typed at the start
                // gives kbcd.
                type(password, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED, 0);
                type(password, KeyEvent.VK_K, 'k', 0);
                assertEquals("kbcd", new String(password.getPassword()));
                return null;
            }
        });
        // Flush lets queued focus changes run, so the check sees whether the refused key moved
        // focus on to the next field.
        flush();
        assertTrue(password.isFocusOwner());
    }

    @Test
    public void inputHintPopupListsMatchesAndEnterWritesTheChoice() throws Exception {
        final GuiTextField field = new GuiTextField(12);
        field.setInputHintArray(new String[] {"apple", "apricot", "banana"});
        final JFrame frame = showInFrame(new Component[] {field});
        onEdt(new Task() {
            public Object run() {
                // Typing ap should narrow the three hints to those that start with it.
                type(field, KeyEvent.VK_A, 'a', 0);
                type(field, KeyEvent.VK_P, 'p', 0);
                return null;
            }
        });
        // The popup is shown by events queued after the keys, so the queue is drained before
        // looking for it.
        flush();
        onEdt(new Task() {
            public Object run() {
                // The popup's list is looked up in the frame's layered pane, where the test
                // expects it to be shown.
                JList list = (JList)find(frame.getLayeredPane(), JList.class, null);
                // Of apple, apricot and banana only the first two start with ap, so the list has
                // two entries with apricot second.
                assertEquals(2, list.getModel().getSize());
                assertEquals("apricot", list.getModel().getElementAt(1));
                // Two Down presses are expected to land on apricot, and Enter then writes it into
                // the field.
                type(field, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0);
                type(field, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, 0);
                type(field, KeyEvent.VK_ENTER, KeyEvent.CHAR_UNDEFINED, 0);
                return null;
            }
        });
        flush();
        onEdt(new Task() {
            public Object run() {
                assertEquals("apricot", field.getText());
                return null;
            }
        });
    }
}
