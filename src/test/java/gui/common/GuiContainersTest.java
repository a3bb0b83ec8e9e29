/*
 * Tests tool bar panes, resizable windows, popup windows and menus, split panes, scroll panes and
 * the sizing of panels and trees. Components are shown through GuiTestSupport and changed inside
 * onEdt tasks. flush runs between steps whose effects arrive as queued events, such as showing a
 * window or hiding a side of a split pane. tearDown disposes frames; windows made directly in a
 * test are disposed by that test.
 */
package gui.common;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.flush;
import static gui.common.GuiTestSupport.mouse;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import gui.common.GuiTestSupport.Task;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.border.LineBorder;

import org.junit.After;
import org.junit.Test;

public class GuiContainersTest {

    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    /**
     * Builds a titled tool bar with two buttons, which gives it a real preferred width for the
     * wrapping check.
     */
    private static GuiToolBar bar(String title) {
        GuiToolBar bar = new GuiToolBar();
        bar.setTitle(title);
        bar.add(new GuiToolBarButton());
        bar.add(new GuiToolBarButton());
        return bar;
    }

    @Test
    public void toolBarsTakeThePaneOrientationAndWrapRows() throws Exception {
        onEdt(new Task() {
            public Object run() {
                // A bar added to a vertical pane must take the vertical orientation and a bevel
                // border, and keep its title.
                GuiToolBarPane vertical = new GuiToolBarPane(GuiToolBarPane.VERTICAL);
                GuiToolBar a = bar("A");
                vertical.addToolBar(a, 0, 0);
                assertEquals(JToolBar.VERTICAL, a.getOrientation());
                assertTrue(a.getBorder() instanceof GuiBevelBorder);
                assertEquals("A", a.getTitle());

                GuiToolBarPane pane = new GuiToolBarPane();
                GuiToolBar b = bar("B");
                GuiToolBar c = bar("C");
                pane.addToolBar(b, 0, 0);
                pane.addToolBar(c, 0, 1);
                // The pane is only 10 pixels wider than bar B, so bar C cannot fit beside B and
                // must start at or below B's bottom edge.
                pane.setSize(b.getPreferredSize().width + 10, 200);
                // The pane is never shown here, so doLayout is called directly to place the bars.
                pane.doLayout();
                assertEquals(JToolBar.HORIZONTAL, c.getOrientation());
                assertTrue(c.getY() >= b.getY() + b.getHeight());
                // the resize strip below the bars
                int strip = pane.getInsets().bottom;
                pane.setResizable(false);
                // Turning resizing off must shrink the bottom inset by exactly 2 pixels.
                assertEquals(strip - 2, pane.getInsets().bottom);
                return null;
            }
        });
    }

    /**
     * Returns the window's direct child that is a resize handle for the given direction, or null
     * when none matches.
     */
    private GuiResizeHandle handle(GuiWindow w, int direction) {
        Component[] children = w.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (children[i] instanceof GuiResizeHandle
                && ((GuiResizeHandle)children[i]).getDirection() == direction) {
                return (GuiResizeHandle)children[i];
            }
        }
        return null;
    }

    @Test
    public void windowBorderResizesOnlyWhenResizable() throws Exception {
        final JFrame frame = showInFrame(new Component[] {new GuiLabel("owner")});
        // The window is built on the event thread and returned through onEdt, so the later task
        // can reach it.
        final GuiWindow window = (GuiWindow)onEdt(new Task() {
            public Object run() {
                GuiWindow window = new GuiWindow(frame);
                window.setBorder(new LineBorder(Color.black, 4));
                window.setBounds(50, 50, 200, 100);
                window.setVisible(true);
                return window;
            }
        });
        // Lets the queued show and layout run, so the handles have their final bounds when they
        // are measured.
        flush();
        onEdt(new Task() {
            public Object run() {
                GuiResizeHandle se = handle(window, GuiResizeHandle.SOUTH_EAST);
                // With a 4 pixel border on a 200 by 100 window, the south-east handle is the
                // corner square from (196, 96) to (200, 100).
                assertEquals(new Rectangle(196, 96, 4, 4), se.getBounds());
                window.setResizable(false);
                // The press at (1, 1) followed by a drag to (21, 11) moves the mouse 20 right and
                // 10 down.
                mouse(se, MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                mouse(se, MouseEvent.MOUSE_DRAGGED, 21, 11, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                mouse(se, MouseEvent.MOUSE_RELEASED, 21, 11, 0, MouseEvent.BUTTON1, false);
                assertNotNull(window.getLayout());
                // While resizing is off, the drag must leave the size at 200 by 100 and the layout
                // in place.
                assertEquals(new Dimension(200, 100), window.getSize());

                window.setResizable(true);
                mouse(se, MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                mouse(se, MouseEvent.MOUSE_DRAGGED, 21, 11, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                mouse(se, MouseEvent.MOUSE_RELEASED, 21, 11, 0, MouseEvent.BUTTON1, false);
                // With resizing back on, the same 20 by 10 drag grows 200 by 100 to 220 by 110.
                assertEquals(new Dimension(220, 110), window.getSize());
                assertNotNull(window.getLayout());

                // a drag inward shrinks it, down to its layout's minimum size
                mouse(se, MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                // From (1, 1) to (-59, -39) is 60 left and 40 up, so 220 by 110 becomes 160 by 70.
                mouse(se, MouseEvent.MOUSE_DRAGGED, -59, -39, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                assertEquals(new Dimension(160, 70), window.getSize());
                // A far larger inward drag must stop at the layout's minimum size rather than
                // shrinking further.
                mouse(se, MouseEvent.MOUSE_DRAGGED, -500, -500, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                mouse(se, MouseEvent.MOUSE_RELEASED, -500, -500, 0, MouseEvent.BUTTON1, false);
                assertEquals(window.getLayout().minimumLayoutSize(window), window.getSize());

                // past the minimum, a north-west drag leaves the opposite corner in place
                Rectangle before = window.getBounds();
                GuiResizeHandle nw = handle(window, GuiResizeHandle.NORTH_WEST);
                mouse(nw, MouseEvent.MOUSE_PRESSED, 1, 1, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                // A 40 by 30 drag inward from the north-west corner cannot shrink a window already
                // at its minimum, so its right and bottom edges are compared with the earlier
                // bounds.
                mouse(nw, MouseEvent.MOUSE_DRAGGED, 41, 31, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1, false);
                mouse(nw, MouseEvent.MOUSE_RELEASED, 41, 31, 0, MouseEvent.BUTTON1, false);
                assertEquals(before.x + before.width, window.getX() + window.getWidth());
                assertEquals(before.y + before.height, window.getY() + window.getHeight());
                // This window is disposed by the test itself, inside the same task.
                window.dispose();
                return null;
            }
        });
    }

    @Test
    public void popupWindowHidesOnAPressInItsInvokersFrame() throws Exception {
        final GuiButton invoker = new GuiButton("Show");
        final JFrame frame = showInFrame(new Component[] {invoker});
        final GuiPopupWindow popup = (GuiPopupWindow)onEdt(new Task() {
            public Object run() {
                // The popup is owned by the frame, its bounds are set before it is shown, and it
                // is shown for the invoker button.
                GuiPopupWindow popup = new GuiPopupWindow(frame);
                popup.setBounds(100, 100, 50, 50);
                popup.show(invoker);
                return popup;
            }
        });
        flush();
        assertTrue(popup.isShowing());
        // A left-button press on the invoker is posted to the event queue, as a real click would
        // arrive; flush lets it be handled before the popup is checked.
        Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(invoker,
            MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1));
        flush();
        assertFalse(popup.isShowing());
        onEdt(new Task() {
            public Object run() {
                // The popup is disposed on the event thread once the check is done.
                popup.dispose();
                return null;
            }
        });
    }

    @Test
    public void popupMenuIsKeptOnTheScreen() throws Exception {
        final GuiButton invoker = new GuiButton("Menu");
        showInFrame(new Component[] {invoker});
        onEdt(new Task() {
            public Object run() {
                GuiPopupMenu menu = new GuiPopupMenu();
                menu.add(new GuiMenuItem("A rather long menu item"));
                Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
                // Offsets equal to the screen size, taken from the invoker, put the requested
                // corner past the bottom right of the screen; the menu must be moved so its whole
                // rectangle still fits on screen.
                menu.show(invoker, screen.width, screen.height);
                Rectangle r = new Rectangle(menu.getLocationOnScreen(), menu.getSize());
                assertTrue(r.toString(), r.x + r.width <= screen.width && r.y + r.height <= screen.height);
                // The menu is hidden so it does not stay open after the test.
                menu.setVisible(false);
                return null;
            }
        });
    }

    @Test
    public void splitPaneDividerComesBackAndScrollPaneIsBevelled() throws Exception {
        final GuiLabel left = new GuiLabel("left");
        final GuiLabel right = new GuiLabel("right");
        final GuiSplitPane split = new GuiSplitPane(GuiSplitPane.HORIZONTAL_SPLIT, left, right);
        split.setPreferredSize(new Dimension(300, 100));
        showInFrame(new Component[] {split});
        onEdt(new Task() {
            public Object run() {
                // The last location set, 150, is the one expected back after sides are hidden and
                // shown again.
                split.setDividerLocation(24);
                split.setDividerLocation(150);
                return null;
            }
        });
        flush();
        onEdt(new Task() {
            public Object run() {
                // Each visibility change runs in its own task with a flush after it, so the split
                // pane handles it before the next check.
                right.setVisible(false);
                return null;
            }
        });
        flush();
        onEdt(new Task() {
            public Object run() {
                // With one side hidden, the divider must collapse to zero width.
                assertEquals(0, split.getDividerSize());
                right.setVisible(true);
                return null;
            }
        });
        flush();
        onEdt(new Task() {
            public Object run() {
                // Showing the side again must restore both the location 150 and the divider width
                // 4.
                assertEquals(150, split.getDividerLocation());
                assertEquals(4, split.getDividerSize());
                return null;
            }
        });
        // both sides hidden, then both shown
        final Component[] sides = {left, right, left, right};
        for (int i = 0; i < sides.length; i++) {
            // The first two steps hide left and then right, and the last two show them again, so
            // the location must survive both sides being hidden at once.
            final boolean show = i >= 2;
            final Component side = sides[i];
            onEdt(new Task() {
                public Object run() {
                    side.setVisible(show);
                    return null;
                }
            });
            flush();
        }
        onEdt(new Task() {
            public Object run() {
                assertEquals(150, split.getDividerLocation());

                GuiScrollPane scroll = new GuiScrollPane();
                GuiLabel view = new GuiLabel("view");
                // setView puts the label into the viewport, and the scroll pane must carry a bevel
                // border.
                scroll.setView(view);
                assertSame(view, scroll.getViewport().getView());
                assertTrue(scroll.getBorder() instanceof GuiBevelBorder);

                // a preferred size is never below the minimum size
                Component[] sized = {new GuiPanel(), new GuiTree()};
                // For a panel and a tree, setting only a 400 by 300 minimum size must raise the
                // preferred size to the same 400 by 300.
                for (int i = 0; i < sized.length; i++) {
                    sized[i].setMinimumSize(new Dimension(400, 300));
                    assertEquals(new Dimension(400, 300), sized[i].getPreferredSize());
                }
                return null;
            }
        });
    }
}
