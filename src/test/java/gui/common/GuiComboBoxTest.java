/*
 * Tests GuiComboBox through the GuiTextField that serves as its editor. A box that is not editable
 * must accept only prefixes of its items and complete them on Tab. An editable box must take any
 * text. Every check runs on the event thread after the box is shown, and frames are disposed after
 * each test.
 */
package gui.common;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import gui.common.GuiTestSupport.Task;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;


import org.junit.After;
import org.junit.Test;

public class GuiComboBoxTest {
    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    @Test
    public void typingIsLimitedToItemPrefixesAndTabCompletes() throws Exception {
        final GuiComboBox box = new GuiComboBox(new Object[] {"RED", "GREEN", "BLUE"});
        showInFrame(new Component[] {box});
        // The editor component is expected to be a GuiTextField; if it is not, this cast fails the
        // test.
        final GuiTextField field = (GuiTextField)box.getEditor().getEditorComponent();
        onEdt(new Task() {
            public Object run() {
                // The field's input hint must hold all three items of the box.
                assertEquals(3, field.getInputHint().size());
                field.setText("");
                type(field, KeyEvent.VK_G, 'g', 0);
                assertEquals("g", field.getText());
                // After g, an x would make a prefix of no item, so the key is refused and the text
                // stays g.
                type(field, KeyEvent.VK_X, 'x', 0);
                assertEquals("g", field.getText());
                // Tab completes g to GREEN, the only item starting with it, and selects GREEN in
                // the box as well.
                type(field, KeyEvent.VK_TAB, KeyEvent.CHAR_UNDEFINED, 0);
                assertEquals("GREEN", field.getText());
                assertEquals("GREEN", box.getSelectedItem());
                // Alt+Down must open the popup, and a second Alt+Down must close it again.
                type(field, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.ALT_DOWN_MASK);
                assertTrue(box.isPopupVisible());
                type(field, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED, InputEvent.ALT_DOWN_MASK);
                assertFalse(box.isPopupVisible());
                return null;
            }
        });
    }

    @Test
    public void editableBoxLaysOutAndTakesFreeText() throws Exception {
        final GuiComboBox box = new GuiComboBox(new Object[] {"RED", "GREEN"});
        box.setEditable(true);
        showInFrame(new Component[] {box});
        final GuiTextField field = (GuiTextField)box.getEditor().getEditorComponent();
        onEdt(new Task() {
            public Object run() {
                // A positive width shows the editable box was laid out inside the frame.
                assertTrue(box.getWidth() > 0);
                field.setText("");
                // zq is a prefix of no item, yet the editable box must keep it.
                type(field, KeyEvent.VK_Z, 'z', 0);
                type(field, KeyEvent.VK_Q, 'q', 0);
                assertEquals("zq", field.getText());
                return null;
            }
        });
    }
}
