/*
 * Tests IPAddressEditor and MACAddressEditor, which split an address over several text fields.
 * Values are set and read back as whole strings, and typing into single fields checks which
 * characters are taken, moving on to the next field, the upper bound on a field's value, and
 * moving back with the Left key. Focus moves go through queued events, so flush runs before each
 * focus check.
 */
package gui.tool;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.flush;
import static gui.common.GuiTestSupport.focus;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import gui.common.GuiTestSupport.Task;

import java.awt.Component;
import java.awt.event.KeyEvent;


import org.junit.After;
import org.junit.Test;

public class AddressEditorTest {
    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    @Test
    public void ipAddressRoundTripsAndFieldsMoveOnAndClamp() throws Exception {
        final IPAddressEditor editor = new IPAddressEditor();
        showInFrame(new Component[] {editor});
        onEdt(new Task() {
            public Object run() {
                editor.setIpAddress("192.168.1.20");
                assertEquals("192.168.1.20", editor.getIpAddress());
                editor.setIpAddress("1.x.3.4");
                // After the setter gets a part that is not a number, the getter returns null.
                assertNull(editor.getIpAddress());
                // Emptied so the typed digits start from nothing.
                editor.digitalText1.setText("");
                return null;
            }
        });
        focus(editor.digitalText1);
        onEdt(new Task() {
            public Object run() {
                type(editor.digitalText1, KeyEvent.VK_1, '1', 0);
                type(editor.digitalText1, KeyEvent.VK_0, '0', 0);
                // A period after 10 ends the first field and moves focus on; the letter typed
                // after it is not taken.
                type(editor.digitalText1, KeyEvent.VK_PERIOD, '.', 0);
                type(editor.digitalText1, KeyEvent.VK_A, 'a', 0);
                assertEquals("10", editor.digitalText1.getText());
                return null;
            }
        });
        flush();
        // The period is expected to have moved focus to the second field.
        assertTrue(editor.digitalText2.isFocusOwner());
        onEdt(new Task() {
            public Object run() {
                editor.digitalText2.setText("");
                type(editor.digitalText2, KeyEvent.VK_3, '3', 0);
                type(editor.digitalText2, KeyEvent.VK_0, '0', 0);
                // Typing 3, 0, 0 leaves 254 in the field, and the third digit moves focus on.
                type(editor.digitalText2, KeyEvent.VK_0, '0', 0);
                assertEquals("254", editor.digitalText2.getText());
                return null;
            }
        });
        flush();
        assertTrue(editor.digitalText3.isFocusOwner());
        onEdt(new Task() {
            public Object run() {
                // Left in the third field goes back to the second.
                type(editor.digitalText3, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED, 0);
                return null;
            }
        });
        flush();
        assertTrue(editor.digitalText2.isFocusOwner());
    }

    @Test
    public void macAddressRoundTripsRefusesNonHexAndEmpties() throws Exception {
        final MACAddressEditor editor = new MACAddressEditor();
        showInFrame(new Component[] {editor});
        onEdt(new Task() {
            public Object run() {
                // Twelve hex digits with no separators are taken and spread two to a field, so the
                // second field holds A0.
                assertTrue(editor.setMACAddress("00A0C91E6B2F"));
                assertEquals("00A0C91E6B2F", editor.getMACAddress());
                assertEquals("A0", editor.digitalText[1].getText());
                // The same value written with dashes is refused.
                assertFalse(editor.setMACAddress("00-A0-C9-1E-6B-2F"));
                editor.setEmpty();
                // After setEmpty the getter returns an empty string, not null.
                assertEquals("", editor.getMACAddress());
                return null;
            }
        });
        focus(editor.digitalText[0]);
        onEdt(new Task() {
            public Object run() {
                type(editor.digitalText[0], KeyEvent.VK_A, 'A', 0);
                // G is not a hex digit, so only A is kept.
                type(editor.digitalText[0], KeyEvent.VK_G, 'G', 0);
                assertEquals("A", editor.digitalText[0].getText());
                return null;
            }
        });
    }
}
