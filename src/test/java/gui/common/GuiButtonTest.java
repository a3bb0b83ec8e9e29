/*
 * JUnit tests for the button family, menu items and link-capable labels and fields. Each test
 * builds components, shows them with showInFrame and runs its checks inside onEdt tasks, so Swing
 * is used only on the event thread; tearDown disposes the frames afterwards. A shared red icon and
 * assertGreyed check that disabled icons come out grey. Keystrokes are sent with type and mouse
 * events with mouse. The tests cover action keys, the default button, style switching, listener
 * failures and link firing.
 */
package gui.common;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.clickLater;
import static gui.common.GuiTestSupport.mouse;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gui.common.GuiTestSupport.Task;
import gui.common.application.FunctionMenuItem;
import gui.common.application.GuiFunction;
import gui.common.types.BasicBooleanPolicy;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Test;

public class GuiButtonTest {

    @After
    public void tearDown() throws Exception {
        // Frames are disposed after every test, including a failing one, so windows left by one
        // test cannot take focus or keystrokes in the next.
        disposeFrames();
    }

    /** A red 8 by 8 icon. */
    static final Icon RED = new Icon() {
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(Color.red);
            g.fillRect(x, y, 8, 8);
        }
        // The 8 by 8 size matches the image assertGreyed paints into, so the whole icon is inside
        // it.
        public int getIconWidth() { return 8; }
        public int getIconHeight() { return 8; }
    };

    /** Asserts the disabled icon paints grey where the icon paints red. */
    static void assertGreyed(Icon disabled) {
        // The centre pixel (4, 4) lies inside the red square, so it shows what the disabled icon
        // made of the red.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        disabled.paintIcon(null, image.getGraphics(), 0, 0);
        // getRGB returns ARGB, and Color(int) sets alpha to opaque, so only the three colour
        // channels are compared.
        Color c = new Color(image.getRGB(4, 4));
        // A pixel counts as grey when red, green and blue are equal. Pure red is 255, 0, 0 and
        // fails. The colour's text becomes the failure message.
        assertTrue(c.toString(), c.getRed() == c.getGreen() && c.getGreen() == c.getBlue());
    }

    @Test
    public void pushButtonHidesPartsAndAnswersKeys() throws Exception {
        // The disabled icon is never set here, so it must be derived from RED by the button
        // itself.
        final GuiButton button = new GuiButton("Press", RED);
        final GuiTextField other = new GuiTextField(5);
        // A one-element array lets the anonymous listener count clicks while the variable stays
        // final.
        final int[] clicks = new int[1];
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clicks[0]++;
            }
        });
        // Both components share one frame, so a key typed in the text field can reach a binding of
        // the button that works anywhere in the window.
        final JFrame frame = showInFrame(new Component[] {button, other});
        onEdt(new Task() {
            public Object run() {
                assertGreyed(button.getDisabledIcon());
                // Hiding makes the getters return null, and showing again must bring back the same
                // text and the very same icon object.
                button.setTextInvisible(true);
                button.setIconInvisible(true);
                assertNull(button.getText());
                assertNull(button.getIcon());
                button.setTextInvisible(false);
                button.setIconInvisible(false);
                assertEquals("Press", button.getText());
                assertSame(RED, button.getIcon());

                // F5 is bound as an action key; typing it into the other field must click the
                // button once, so the binding works while focus is elsewhere in the window.
                button.addActionKey(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0));
                type(other, KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED, 0);
                assertEquals(1, clicks[0]);

                // Default capability is tied to the root pane's default button slot, and turning
                // it off must clear that slot.
                button.setDefaultCapable(true);
                assertSame(button, frame.getRootPane().getDefaultButton());
                button.setDefaultCapable(false);
                assertNull(frame.getRootPane().getDefaultButton());
                return null;
            }
        });
    }

    /**
     * The timeout stops the test if the failure display is never closed and the event thread stays
     * blocked.
     */
    @Test(timeout = 30000)
    public void listenerFailureIsShownThenRethrown() throws Exception {
        final GuiButton button = new GuiButton("Fail");
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                throw new IllegalStateException("broken");
            }
        });
        showInFrame(new Component[] {button});
        // The thread from clickLater is expected to press a Close button on the window that shows
        // the failure, so doClick is not left waiting on it.
        Thread answer = clickLater("Close");
        try {
            onEdt(new Task() {
                public Object run() {
                    button.doClick();
                    return null;
                }
            });
            // Reaching fail means doClick returned normally, so the listener's exception was
            // swallowed instead of rethrown.
            fail();
        } catch (IllegalStateException e) {
            // The same exception, with its own message, must come out of doClick after it was
            // shown.
            assertEquals("broken", e.getMessage());
        }
        // The clicking thread must finish within ten seconds, which shows it found a Close button
        // and pressed it.
        answer.join(10000);
        assertFalse(answer.isAlive());
    }

    /**
     * A key counts as installed when the button's window-wide input map binds it without
     * modifiers.
     */
    private static boolean hasKey(GuiButton b, int keyCode) {
        return b.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke(keyCode, 0)) != null;
    }

    @Test
    public void stylesSetLabelKeysAndSizeAndUninstallFully() throws Exception {
        final GuiStyledButton button = new GuiStyledButton();
        final JFrame frame = showInFrame(new Component[] {button});
        onEdt(new Task() {
            public Object run() {
                // OK sets the text and mnemonic, a minimum width of at least 73 pixels, and makes
                // the button the frame's default button.
                button.setStyle(GuiButtonStyle.OK);
                assertEquals("Ok", button.getText());
                assertEquals('O', button.getMnemonic());
                assertTrue(button.getMinimumSize().width >= 73);
                assertSame(button, frame.getRootPane().getDefaultButton());

                // Each style switch must undo what the previous style installed: CANCEL gives up
                // the default button and binds Escape, and DELETE removes Escape and binds Delete.
                button.setStyle(GuiButtonStyle.CANCEL);
                assertNull(frame.getRootPane().getDefaultButton());
                assertTrue(hasKey(button, KeyEvent.VK_ESCAPE));
                button.setStyle(GuiButtonStyle.DELETE);
                assertFalse(hasKey(button, KeyEvent.VK_ESCAPE));
                assertTrue(hasKey(button, KeyEvent.VK_DELETE));
                // CREATE binds Insert, NEXT binds Page Down, and ARROW_UP binds the Up key and
                // sets an arrow icon.
                button.setStyle(GuiButtonStyle.CREATE);
                assertTrue(hasKey(button, KeyEvent.VK_INSERT));
                button.setStyle(GuiButtonStyle.NEXT);
                assertTrue(hasKey(button, KeyEvent.VK_PAGE_DOWN));
                button.setStyle(GuiButtonStyle.ARROW_UP);
                assertTrue(button.getIcon() instanceof GuiButtonStyle.ArrowIcon);
                assertTrue(hasKey(button, KeyEvent.VK_UP));

                // DOT_DOT_DOT shows three dots and leaves the button out of focus traversal;
                // switching back to OK must restore traversal.
                button.setStyle(GuiButtonStyle.DOT_DOT_DOT);
                assertEquals("...", button.getText());
                assertFalse(button.isFocusTraversable());
                button.setStyle(GuiButtonStyle.OK);
                assertTrue(button.isFocusTraversable());
                return null;
            }
        });
    }

    @Test
    public void ellipsisKeepsTheCallersTextAndEditorNamesStyles() throws Exception {
        // setEllipsis appends three dots to the text the caller gave, and on a button without text
        // the result is the dots alone.
        GuiStyledButton open = new GuiStyledButton("Open");
        open.setEllipsis(true);
        assertEquals("Open...", open.getText());
        GuiStyledButton empty = new GuiStyledButton();
        empty.setEllipsis(true);
        assertEquals("...", empty.getText());

        // The property editor lists the style names as tags, turns a name into the matching style
        // constant and writes Java source that names that constant.
        GuiButtonStyleEditor editor = new GuiButtonStyleEditor();
        assertTrue(java.util.Arrays.asList(editor.getTags()).contains("CANCEL"));
        editor.setAsText("OK");
        assertSame(GuiButtonStyle.OK, editor.getValue());
        assertEquals("GuiButtonStyle.OK", editor.getJavaInitializationString());
    }

    @Test
    public void toggleControlsTakeKeysAndBoundValues() throws Exception {
        final GuiToggleButton toggle = new GuiToggleButton("T");
        final GuiTextField other = new GuiTextField(5);
        showInFrame(new Component[] {toggle, other});
        onEdt(new Task() {
            public Object run() {
                // F6 typed into the other field must toggle the button on, the same way action
                // keys click push buttons.
                toggle.addActionKey(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
                type(other, KeyEvent.VK_F6, KeyEvent.CHAR_UNDEFINED, 0);
                assertTrue(toggle.isSelected());
                toggle.setIcon(RED);
                // Setting the icon after construction must also give a greyed disabled icon.
                assertGreyed(toggle.getDisabledIcon());

                // Check box and radio button map their selected state to a Boolean through
                // BasicBooleanPolicy, checked here in both directions for the check box.
                GuiCheckBox box = new GuiCheckBox();
                box.setDataPolicy(new BasicBooleanPolicy("Active"));
                box.setDataValue(Boolean.TRUE);
                assertTrue(box.isSelected());
                box.setSelected(false);
                assertEquals(Boolean.FALSE, box.getDataValue());
                GuiRadioButton radio = new GuiRadioButton();
                radio.setDataPolicy(new BasicBooleanPolicy("On"));
                radio.setDataValue(Boolean.TRUE);
                assertTrue(radio.isSelected());
                return null;
            }
        });
    }

    @Test
    public void menuItemsGreyIconsAndFunctionItemShowsItsFunction() throws Exception {
        final int[] shown = new int[1];
        final Image image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        // A stub function counts its show calls; the menu item must take its text, tooltip and
        // icon from the stub.
        GuiFunction function = new GuiFunction() {
            public String getName() { return "f"; }
            public String getTitle() { return "Find"; }
            public String getDescription() { return "Finds"; }
            public String getToolTipText() { return "Find things"; }
            public Image getIcon() { return image; }
            public void setTitle(String newTitle) { }
            public boolean show() { shown[0]++; return true; }
        };
        FunctionMenuItem item = new FunctionMenuItem(function);
        assertEquals("Find", item.getText());
        assertEquals("Find things", item.getToolTipText());
        // The function supplies only an Image, so the item must build both an icon and a disabled
        // icon from it.
        assertTrue(item.getIcon() != null && item.getDisabledIcon() != null);
        // A click must call the function's show exactly once.
        item.doClick();
        assertEquals(1, shown[0]);

        // GuiMenuItem gets the icon in its constructor and GuiMenu through setIcon; both ways must
        // produce a greyed disabled icon.
        JMenuItem[] items = {new GuiMenuItem("a", RED), new GuiMenu("b")};
        items[1].setIcon(RED);
        for (int i = 0; i < items.length; i++) {
            assertGreyed(items[i].getDisabledIcon());
        }
    }

    @Test
    public void linksFireTheirTextAndLabelsBorrowTheirFieldsLink() throws Exception {
        // The field's text is the link target, and the action must receive it as its action
        // command.
        final GuiTextField field = new GuiTextField("http://x");
        final GuiLabel label = new GuiLabel("Link");
        showInFrame(new Component[] {label, field});
        final String[] fired = new String[1];
        onEdt(new Task() {
            public Object run() {
                // The link checks run on a field set to ALWAYS_READONLY before the link action is
                // attached.
                field.setInputMode(GuiTextField.ALWAYS_READONLY);
                field.setLinkAction(new GuiLinkAction() {
                    public void actionPerformed(ActionEvent e) {
                        fired[0] = e.getActionCommand();
                    }
                });
                // Entering the field must show a hand cursor and blue text, a left-button release
                // must fire the link with the field's text, and exiting must restore the default
                // cursor.
                mouse(field, MouseEvent.MOUSE_ENTERED, 2, 2, 0, 0, false);
                assertEquals(Cursor.HAND_CURSOR, field.getCursor().getType());
                assertEquals(Color.blue, field.getForeground());
                mouse(field, MouseEvent.MOUSE_RELEASED, 2, 2, 0, MouseEvent.BUTTON1, false);
                assertEquals("http://x", fired[0]);
                mouse(field, MouseEvent.MOUSE_EXITED, 2, 2, 0, 0, false);
                assertEquals(Cursor.DEFAULT_CURSOR, field.getCursor().getType());

                fired[0] = null;
                // Once the label is set for the field, a left release on the label must fire the
                // field's link with the field's text.
                label.setLabelFor(field);
                mouse(label, MouseEvent.MOUSE_RELEASED, 2, 2, 0, MouseEvent.BUTTON1, false);
                assertEquals("http://x", fired[0]);

                // a right click, whose press is the popup trigger, follows no link
                fired[0] = null;
                Component[] links = {label, field};
                for (int i = 0; i < links.length; i++) {
                    // The label and the field receive the same right-button press and release, and
                    // neither may fire the link.
                    mouse(links[i], MouseEvent.MOUSE_PRESSED, 2, 2, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, true);
                    mouse(links[i], MouseEvent.MOUSE_RELEASED, 2, 2, 0, MouseEvent.BUTTON3, false);
                }
                assertNull(fired[0]);
                return null;
            }
        });
    }
}
