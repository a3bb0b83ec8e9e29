/*
 * Defines a set of ready-made button presets, each a constant anonymous subclass whose install
 * puts a label, mnemonic, keyboard shortcut, icon or uniform minimum size on a GuiButton. Its
 * uninstall takes those settings back off. Callers are expected to pair the calls on one button,
 * uninstalling one preset before installing another. Otherwise a size, default-button flag or key
 * binding from the earlier preset stays on the button. Most presets share createUniformDimension
 * to widen short buttons to a common width. The arrow presets instead draw an ArrowIcon, a 16 by
 * 16 filled arrow polygon rotated to one of four directions.
 */
package gui.common;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A GuiButtonStyle object specifies a style for a button.
 */
public abstract class GuiButtonStyle {
    /**
     * A preset minimum width for a button.
     */
    private static final int PRESET_BUTTON_WIDTH = 73;

    /**
     * Installs this style for the button.
     *
     * @param button the button with this style.
     */
    public abstract void install (GuiButton button);

    /**
     * Uninstalls this style from the button.
     *
     * @param button the button with this style.
     */
    public abstract void uninstall (GuiButton button);

    /**
     * Creates a uniform dimension given the input dimension.
     * <br><br>
     * Button sizing is resolved via the following steps:
     * <ol>
     * <li>The width is set to <code>PRESET_BUTTON_WIDTH</code> if
     * the natural width is smaller than that amount.</li>
     * <li>The height is set to the natural height.</li>
     * </ol>
     *
     * @param b the button.
     * @return a uniform dimension.
     */
    private static final Dimension createUniformDimension (GuiButton b) {
        // The minimum size is read after install has already set the new label, so it measures
        // that label. GuiButton's override also restores the natural height when a set minimum has
        // a height of 1 or less. If an earlier preset's minimum size was never cleared by
        // uninstall, that set size is measured instead of the natural one.
        Dimension oldDim = b.getMinimumSize();

        // Calculate the uniform width for these buttons.
        int newWidth = Math.max(PRESET_BUTTON_WIDTH, oldDim.width);

        // Create a new dimension for the button.
        Dimension result = new Dimension(newWidth, oldDim.height);

        // Example: a natural minimum of 48 by 25 gives 73 by 25, and a natural 90 by 25 stays 90
        // by 25. A fresh Dimension is returned so the caller never gets the object the button
        // handed out.
        return result;
    }

    /**
     * OK type button style object.
     */
    public static final GuiButtonStyle OK = new GuiButtonStyle() {
        // Only the label and mnemonic are set before createUniformDimension runs, so the measured
        // width belongs to the new label.
        public void install (GuiButton button) {
            button.setText("Ok");
            button.setMnemonic('O');
            // GuiButton's override makes this the root pane's default button at once if it is
            // already in one. Otherwise its ancestor listener does this when the button is added
            // to a window.
            button.setDefaultCapable(true);
            button.setMinimumSize(createUniformDimension(button));
        }

        // A null minimum size lets Swing compute the natural size again. Turning off default
        // capability clears the root pane's default button only when this button holds it. The
        // label is left as install set it.
        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.setDefaultCapable(false);
        }
    };

    /**
     * Cancel type button style object.
     */
    public static final GuiButtonStyle CANCEL = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Cancel");
            button.setMnemonic('C');
            button.setMinimumSize(createUniformDimension(button));
            // The one-argument addActionKey binds in WHEN_IN_FOCUSED_WINDOW, so Escape anywhere in
            // the window calls doClick on this button. The button does not need focus.
            button.addActionKey(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            // Only the input map entry is removed; the shared "Action" entry in the action map
            // stays for other keys that use it.
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        }
    };

    /**
     * Create type button style object.
     */
    public static final GuiButtonStyle CREATE = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Create");
            // setMnemonic with a char treats lowercase letters as the same key code as uppercase,
            // so 'a' and 'A' choose the same key.
            button.setMnemonic('a');
            button.setMinimumSize(createUniformDimension(button));
            // Insert is bound window-wide, the same key that ADD binds, so two such buttons in one
            // window compete for it.
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        }
    };

    /**
     * Amend type button style object.
     */
    public static final GuiButtonStyle AMEND = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Amend");
            button.setMnemonic('e');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        }
    };

    /**
     * Add type button style object.
     */
    public static final GuiButtonStyle ADD = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Add");
            button.setMnemonic('A');
            button.setMinimumSize(createUniformDimension(button));
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
        }
    };

    /**
     * Append type button style object.
     */
    public static final GuiButtonStyle APPEND = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Append");
            button.setMnemonic('e');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Apply type button style object.
     */
    public static final GuiButtonStyle APPLY = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Apply");
            button.setMnemonic('A');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * ArrowDown type button style object.
     */
    public static final GuiButtonStyle ARROW_DOWN = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Down");
            // GuiButton.setIcon also builds a disabled icon from the arrow unless the icon is
            // marked invisible. No minimum size is set here, so arrow buttons keep their natural
            // size.
            button.setIcon(new ArrowIcon(ArrowIcon.DOWN));
            button.setMnemonic('D');
            // The bare arrow key is bound window-wide, so pressing Down anywhere in the window
            // clicks this button.
            button.addActionKey(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        }

        public void uninstall (GuiButton button) {
            // Passing null replaces both the remembered icon in GuiButton and the icon shown by
            // Swing.
            button.setIcon(null);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
            button.setMnemonic(0);
        }
    };

    /**
     * ArrowLeft type button style object.
     */
    public static final GuiButtonStyle ARROW_LEFT = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Left");
            button.setIcon(new ArrowIcon(ArrowIcon.LEFT));
            button.setMnemonic('L');
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
        }

        public void uninstall (GuiButton button) {
            button.setIcon(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
        }
    };

    /**
     * ArrowRight type button style object.
     */
    public static final GuiButtonStyle ARROW_RIGHT = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Right");
            button.setIcon(new ArrowIcon(ArrowIcon.RIGHT));
            button.setMnemonic('R');
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
        }

        public void uninstall (GuiButton button) {
            button.setIcon(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
        }
    };

    /**
     * ArrowUp type button style object.
     */
    public static final GuiButtonStyle ARROW_UP = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Up");
            button.setIcon(new ArrowIcon(ArrowIcon.UP));
            button.setMnemonic('U');
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        }

        public void uninstall (GuiButton button) {
            button.setIcon(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
        }
    };

    /**
     * Close type button style object.
     */
    public static final GuiButtonStyle CLOSE = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Close");
            button.setMnemonic('C');
            button.setMinimumSize(createUniformDimension(button));
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        }
    };

    /**
     * Delete type button style object.
     */
    public static final GuiButtonStyle DELETE = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Delete");
            button.setMnemonic('D');
            button.setMinimumSize(createUniformDimension(button));
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
        }
    };

    /**
     * DotDotDot type button style object.
     */
    public static final GuiButtonStyle DOT_DOT_DOT = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("...");
            // Margins of 1 pixel above and below and none at the sides keep the "..." button small
            // beside a field.
            button.setMargin(new Insets(1, 0, 1, 0));
            // GuiButton overrides isFocusTraversable to return this flag, so Tab passes over the
            // button while a mouse click still works.
            button.setFocusTraversable(false);
        }

        public void uninstall (GuiButton button) {
            // A null margin makes the button go back to its default margin.
            button.setMargin(null);
            button.setFocusTraversable(true);
        }
    };

    /**
     * First type button style object.
     */
    public static final GuiButtonStyle FIRST = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("First");
            button.setMnemonic('F');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Last type button style object.
     */
    public static final GuiButtonStyle LAST = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Last");
            button.setMnemonic('L');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * More type button style object.
     */
    public static final GuiButtonStyle MORE = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("More");
            button.setMnemonic('M');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Next type button style object.
     */
    public static final GuiButtonStyle NEXT = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Next");
            button.setMnemonic('N');
            button.setMinimumSize(createUniformDimension(button));
            // Page Down is bound window-wide. The PREVIOUS preset binds no key.
            button.addActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
            button.removeActionKey(
                KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, 0));
        }
    };

    /**
     * Open type button style object.
     */
    public static final GuiButtonStyle OPEN = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Open");
            button.setMnemonic('O');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Previous type button style object.
     */
    public static final GuiButtonStyle PREVIOUS = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Previous");
            button.setMnemonic('P');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Print type button style object.
     */
    public static final GuiButtonStyle PRINT = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Print");
            button.setMnemonic('P');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Refresh type button style object.
     */
    public static final GuiButtonStyle REFRESH = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Refresh");
            button.setMnemonic('R');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Reset type button style object.
     */
    public static final GuiButtonStyle RESET = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Reset");
            button.setMnemonic('R');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Search type button style object.
     */
    public static final GuiButtonStyle SEARCH = new GuiButtonStyle() {
        public void install (GuiButton button) {
            button.setText("Search");
            button.setMnemonic('S');
            button.setMinimumSize(createUniformDimension(button));
        }

        public void uninstall (GuiButton button) {
            button.setMinimumSize(null);
            button.setMnemonic(0);
        }
    };

    /**
     * Paints a solid arrow in the component's foreground colour. A fixed up-pointing outline is
     * mirrored or transposed for the other three directions at paint time.
     */
    public static class ArrowIcon implements Icon {
        public static final int UP = 0;
        public static final int LEFT = 1;
        public static final int DOWN = 2;
        public static final int RIGHT = 3;

        /**
         * The up arrow's outline: the tip is at (7,1), the barbs run along y=7 from x=1 to x=13,
         * and the stem spans x=4 to x=10 down to y=13. These arrays are static, so every ArrowIcon
         * draws from the same points.
         */
        public static int[] x0 = { 7, 1,  4, 4, 10, 10, 13,  7 };
        public static int[] y0 = { 1, 7,  7, 13, 13,  7,  7,  1 };

        private int direction = UP;

        /**
         * Any direction other than the four constants is stored as given, and paintIcon then draws
         * it like UP.
         */
        public ArrowIcon (int dir) {
            direction = dir;
        }

        /**
         * The 16-pixel size is also the mirror axis used in paintIcon, so changing it moves the
         * mirrored arrows.
         */
        public int getIconWidth() {
            return 16;
        }

        public int getIconHeight() {
            return 16;
        }

        public void paintIcon (Component c, Graphics g, int x, int y) {
            int[] x1, y1;

            if (direction == UP) {
                x1 = x0;
                y1 = y0;
            } else if (direction == LEFT){
                // Swapping x and y reflects the arrow across the diagonal, so the tip (7,1)
                // becomes (1,7) and the arrow points left.
                x1 = y0;
                y1 = x0;
            } else if (direction == DOWN) {
                x1 = x0;
                // A new array is filled so the shared y0 stays unchanged. Each y becomes 16 minus
                // y, so the tip moves from y=1 to y=15 and the stem runs up to y=3.
                y1 = new int[y0.length];
                int h = getIconHeight();
                for (int i = 0; i < y1.length; i++)
                    y1[i] = h - y0[i];
            } else if (direction == RIGHT) {
                // The up arrow is turned a quarter to the right: each x becomes 16 minus the old
                // y, and each y becomes the old x. The tip (7,1) becomes (15,7).
                y1 = x0;
                x1 = new int[y0.length];
                int h = getIconHeight();
                for (int i = 0; i < x1.length; i++)
                    x1[i] = h - y0[i];
            } else {
                x1 = x0;
                y1 = y0;
            }

            // A copy is drawn on so the translate and colour change never reach the caller's
            // Graphics. Disposing it in finally releases the copy even if painting throws.
            g = g.create();

            try {
                g.translate(x, y);

                // Using the component's foreground makes the arrow follow the button's text
                // colour. This includes a colour a look and feel sets for a disabled button.
                g.setColor(c.getForeground());
                // The outline is drawn as well as filled because fillPolygon alone leaves out
                // pixels on the right and bottom edges, which makes the arrow look lopsided.
                g.drawPolygon(x1, y1, x1.length);
                g.fillPolygon(x1, y1, x1.length);
            } finally {
                g.dispose();
            }
        }
    }
}
