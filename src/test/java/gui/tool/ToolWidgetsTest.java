/*
 * Exercises the tool package's Swing widgets on the event dispatch thread: input-limited text
 * fields that drop keystrokes breaking their limits and reformat numbers once focus leaves,
 * fixed-size buttons, check boxes, combos and labels, an action pane that forwards button clicks
 * to one listener, and two grid layouts. Each test builds widgets, sometimes shows them in a frame
 * and moves focus, and then asserts their text, sizes or bounds.
 */
package gui.tool;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.focus;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.type;
import static org.junit.Assert.assertEquals;

import gui.common.GuiStyleConstants;
import gui.common.GuiTestSupport.Task;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

public class ToolWidgetsTest {
    @After
    public void tearDown() throws Exception {
        // Runs after every test so that frames opened by showInFrame never carry over into the
        // next test.
        disposeFrames();
    }

    /**
     * Sends the text one character at a time as typed keys with no key code, so each character
     * passes the field's own input check on its own, as a user's keystrokes would.
     */
    private static void typeAll(JTextField field, String text) {
        for (int i = 0; i < text.length(); i++) {
            type(field, KeyEvent.VK_UNDEFINED, text.charAt(i), 0);
        }
    }

    @Test
    public void limitedFieldsUndoRefusedKeysAndFormatOnFocusLoss() throws Exception {
        final NumericField number = new NumericField(6, 2);
        final StringField string = new StringField(3);
        final OidField oid = new OidField(8);
        final SPasswordField password = new SPasswordField(4);
        final NumericField fraction = new NumericField(6, 2);
        final NumericField big = new NumericField(12);
        showInFrame(new Component[] {number, string, oid, password, fraction, big});
        // The number field must own focus first, so that the later focus moves make it lose focus
        // and reformat.
        focus(number);
        onEdt(new Task() {
            public Object run() {
                typeAll(number, "7.5");
                typeAll(number, "1");
                // With two decimals allowed, "7.51" already has a full fraction, so this "9" is
                // refused and the text is left as it was.
                typeAll(number, "9");
                assertEquals("7.51", number.getText());
                typeAll(string, "abcd");
                assertEquals("abc", string.getText());
                // Only the "x" is refused, so the surrounding digits and dots still join up as
                // "1.3.6".
                typeAll(oid, "1.3.x6");
                assertEquals("1.3.6", oid.getText());
                typeAll(password, "secret");
                assertEquals("secr", new String(password.getPassword()));
                // The unformatted text is set while nothing has reformatted it yet, and the
                // padding is only checked after focus moves away.
                number.setText("7.5");
                typeAll(fraction, ".5");
                // one above the int range is refused at its tenth digit
                typeAll(big, "9876543210");
                assertEquals("987654321", big.getText());
                return null;
            }
        });
        // Moving focus to fraction takes it from number, and then moving it to string takes it
        // from fraction, so both numeric fields see a focus loss: "7.5" becomes "7.50" and ".5"
        // becomes "0.50".
        focus(fraction);
        focus(string);
        onEdt(new Task() {
            public Object run() {
                assertEquals("7.50", number.getText());
                assertEquals("0.50", fraction.getText());
                // A string field limited to three characters still reports 80 by 22, while
                // setWidth on StringField2 replaces the width and keeps the height.
                assertEquals(new Dimension(80, 22), string.getPreferredSize());
                StringField2 wide = new StringField2(20);
                wide.setWidth(120);
                assertEquals(new Dimension(120, 22), wide.getPreferredSize());
                assertEquals(new Dimension(80, 22), new ValueField(20).getMaximumSize());
                return null;
            }
        });
    }

    @Test
    public void fixedSizeWidgetsAndActionPane() throws Exception {
        onEdt(new Task() {
            public Object run() {
                // A short label keeps the fixed 95 by 24 size, while a label wider than that gets
                // its text width plus 8.
                assertEquals(new Dimension(95, 24), new SButton("Ok").getPreferredSize());
                SButton wide = new SButton("A much longer button label");
                assertEquals(wide.getFontMetrics(wide.getFont()).stringWidth(wide.getText()) + 8,
                    wide.getPreferredSize().width);
                SCheckBox box = new SCheckBox("Box");
                // The check box width is its text width plus 35 until setSDim sets an explicit
                // size.
                assertEquals(box.getFontMetrics(box.getFont()).stringWidth("Box") + 35, box.getPreferredSize().width);
                box.setSDim(new Dimension(50, 30));
                assertEquals(new Dimension(50, 30), box.getPreferredSize());
                // The item-array constructor gives 80 by 22, while the int constructor gives 140
                // by 22.
                assertEquals(new Dimension(80, 22), new SComboBox(new Object[] {"a"}).getPreferredSize());
                assertEquals(new Dimension(140, 22), new SComboBox(20).getPreferredSize());
                assertEquals(new Dimension(60, 30), new SLabel(60, 30, "L").getPreferredSize());
                assertEquals(22, new SLabel("Label").getPreferredSize().height);

                final List commands = new ArrayList();
                SActionPane pane = new SActionPane();
                pane.setActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        commands.add(e.getActionCommand());
                    }
                });
                // All three addButton forms are used, and every click reaches the single listener
                // set beforehand, which leaves three recorded commands.
                pane.addButton("One");
                pane.addButton("Two", true);
                pane.addButton(new SButton("Three"), true);
                pane.getButton("One").doClick();
                pane.getButton("Two").doClick();
                pane.getButton("Three").doClick();
                assertEquals(3, commands.size());

                assertEquals(GuiStyleConstants.GENERAL_BACKGROUND_COLOR, new BackgroundPanel().getBackground());
                return null;
            }
        });
    }

    @Test
    public void gridLayoutsPlaceComponentsAsDocumented() throws Exception {
        onEdt(new Task() {
            public Object run() {
                JPanel column = new JPanel(new SGridLayout1(4, 4, 5));
                SLabel a = new SLabel(30, 22, "a");
                SLabel b = new SLabel(40, 22, "b");
                column.add(a);
                column.add(b);
                column.doLayout();
                // The y of 31 for b is a's 5, plus a's height of 22, plus a gap of 4, and both
                // labels keep their own widths.
                assertEquals(new Rectangle(5, 5, 30, 22), a.getBounds());
                assertEquals(new Rectangle(5, 31, 40, 22), b.getBounds());

                JPanel form = new JPanel(new SGridLayout2(80));
                SLabel[] cells = new SLabel[4];
                for (int i = 0; i < cells.length; i++) {
                    cells[i] = new SLabel(50, 22, "c" + i);
                    form.add(cells[i]);
                }
                form.doLayout();
                assertEquals(new Rectangle(4, 4, 50, 22), cells[0].getBounds());
                // The x of 88 for cells[3] is 4 plus 80 plus 4, and its y of 34 is 30 below the
                // first cell, so it is offset from cells[0] in both directions.
                assertEquals(new Rectangle(88, 34, 50, 22), cells[3].getBounds());
                return null;
            }
        });
    }
}
