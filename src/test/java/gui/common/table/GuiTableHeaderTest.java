/*
 * Drives the header popup of a GuiTable over a sortable model with Name, Age and Note columns and
 * two rows, one with a null age. It covers hiding columns through Customize, saving and restoring
 * layout and sort in Java Preferences, repainting sort arrows, and exporting as tab-separated
 * text. A popup item that opens a modal dialog keeps choose from returning, so each dialog is
 * answered from a separate thread that waits for the window and clicks in it on the event thread.
 * Settings live under a Preferences node unique to the run and removed after each test.
 */
package gui.common.table;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.find;
import static gui.common.GuiTestSupport.flush;
import static gui.common.GuiTestSupport.mouse;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static gui.common.GuiTestSupport.waitForWindowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import gui.common.GuiCheckBox;
import gui.common.GuiTable;
import gui.common.GuiTestSupport.Task;
import gui.common.types.BasicNumberPolicy;
import gui.common.types.BasicStringPolicy;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GuiTableHeaderTest {
    /**
     * nanoTime makes the node name unique to this run, so settings left by another run are not
     * found.
     */
    private static final String PATH = "/gui-common-test/" + System.nanoTime();
    private GuiTable table;
    private GuiBasicSortableTableModel model;

    @Before
    public void setUp() throws Exception {
        onEdt(new Task() {
            public Object run() {
                List rows = new ArrayList();
                rows.add(new Object[] {"Bob", new Long(27), "x"});
                rows.add(new Object[] {"Al", null, "y"});
                model = new GuiBasicSortableTableModel(new GuiListTableModel(null, rows));
                table = new GuiTable();
                table.setModel(model);
                table.setTablePolicy(new GuiBasicTablePolicy(new GuiColumnSpec[] {
                    new GuiColumnSpec(0, new BasicStringPolicy("Name", 10)),
                    new GuiColumnSpec(1, new BasicNumberPolicy("Age", 5)),
                    new GuiColumnSpec(2, new BasicStringPolicy("Note", 10)),
                }, new GuiArrayAccessor()));
                // Save Settings and Restore Settings read and write under this node.
                table.setPreferencesPath(PATH);
                return null;
            }
        });
        // Wrapped in a scroll pane so the header is shown on screen and can receive mouse events.
        showInFrame(new Component[] {new JScrollPane(table)});
    }

    @After
    public void tearDown() throws Exception {
        disposeFrames();
        // Removing the node keeps saved settings from reaching the next test.
        Preferences.userRoot().node(PATH).removeNode();
    }

    /** Opens the header popup with a right-button press and release and picks the item. */
    private void choose(final String item) throws Exception {
        onEdt(new Task() {
            public Object run() {
                // Press and release at x 10, inside the first column, with the press flagged as
                // the popup trigger.
                mouse(table.getTableHeader(), MouseEvent.MOUSE_PRESSED, 10, 5,
                    InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3, true);
                mouse(table.getTableHeader(), MouseEvent.MOUSE_RELEASED, 10, 5,
                    0, MouseEvent.BUTTON3, false);
                return null;
            }
        });
        // The popup is its own window; the test waits until one holding the item's text appears.
        final Window w = waitForWindowWith(item);
        onEdt(new Task() {
            public Object run() {
                ((JMenuItem)find(w, JMenuItem.class, item)).doClick();
                return null;
            }
        });
    }

    private List headers() throws Exception {
        return (List)onEdt(new Task() {
            public Object run() {
                List list = new ArrayList();
                // Only columns still in the column model are listed, so hidden columns drop out.
                for (int i = 0; i < table.getColumnCount(); i++) {
                    list.add(table.getColumnModel().getColumn(i).getHeaderValue());
                }
                return list;
            }
        });
    }

    /** Answers the Customize dialog from another thread: unchecks a column, then OK. */
    private Thread uncheckAndOk(final String column) {
        // Runs off the event thread because the modal dialog keeps the event-thread task in choose
        // from finishing until OK is pressed.
        Thread t = new Thread() {
            public void run() {
                try {
                    final Window w = waitForWindowWith("OK");
                    onEdt(new Task() {
                        public Object run() {
                            ((GuiCheckBox)find(w, GuiCheckBox.class, column)).setSelected(false);
                            ((AbstractButton)find(w, AbstractButton.class, "OK")).doClick();
                            return null;
                        }
                    });
                } catch (Exception e) {
                    // A failure here is only printed; the test notices it through the headers it
                    // reads afterwards.
                    e.printStackTrace();
                }
            }
        };
        t.start();
        return t;
    }

    @Test
    public void popupCustomizesSavesAndRestoresTheLayout() throws Exception {
        // The answering thread starts first because choose does not return while the dialog is
        // open.
        Thread answer = uncheckAndOk("Age");
        choose("Customize...");
        // The join is bounded so a dialog that never appears fails the test instead of hanging it.
        answer.join(10000);
        assertEquals(Arrays.asList(new Object[] {"Name", "Note"}), headers());
        // A descending sort on Note is set so the saved settings include it.
        model.setSortingSpec(new int[][] {{2, GuiSortableTableModel.DESCENDING}});
        choose("Save Settings");

        // Layout and sort are changed after saving, so restoring has something to undo.
        table.setVisibleColumns(new int[] {2, 1, 0});
        model.setSortingSpec(new int[0][]);
        choose("Restore Settings");
        // Restoring brings back the two visible columns and the descending sort on column 2.
        assertEquals(Arrays.asList(new Object[] {"Name", "Note"}), headers());
        assertEquals(2, model.getSortingSpec()[0][0]);
        assertEquals(GuiSortableTableModel.DESCENDING, model.getSortingSpec()[0][1]);
    }

    @Test
    public void settingTheSortColumnRepaintsTheHeaderArrows() throws Exception {
        // Each of the two calls below must leave the header dirty so its sort arrows get redrawn.
        model.setSortingSpec(new int[][] {{2, GuiSortableTableModel.DESCENDING}, {1}});
        for (int call = 0; call < 2; call++) {
            // Flushing first lets any repaint already queued finish, so the dirty region can only
            // come from the call that follows.
            flush();
            final int c = call;
            onEdt(new Task() {
                public Object run() {
                    if (c == 0) table.setSortingColumn(0, GuiSortableTableModel.DESCENDING);
                    else table.setSortingColumn(1);
                    assertFalse(RepaintManager.currentManager(table)
                        .getDirtyRegion(table.getTableHeader()).isEmpty());
                    return null;
                }
            });
        }
    }

    @Test
    public void restoreIgnoresSettingsOfOtherColumns() throws Exception {
        // The stored digest does not match this table, so restoring must ignore the columns and
        // widths and keep all three columns.
        Preferences node = Preferences.userRoot().node(PATH);
        node.put("columns", "2");
        node.put("widths", "50");
        node.put("digest", "other");
        choose("Restore Settings");
        assertEquals(Arrays.asList(new Object[] {"Name", "Age", "Note"}), headers());
    }

    @Test
    public void saveTableAsWritesTabSeparatedText() throws Exception {
        final File file = File.createTempFile("table", ".txt");
        file.deleteOnExit();
        Thread answer = new Thread() {
            public void run() {
                try {
                    // The file chooser's window is found by its Save text and its selection
                    // approved on the event thread.
                    final Window w = waitForWindowWith("Save");
                    onEdt(new Task() {
                        public Object run() {
                            JFileChooser chooser = (JFileChooser)find(w, JFileChooser.class, null);
                            assertNotNull(chooser);
                            chooser.setSelectedFile(file);
                            chooser.approveSelection();
                            return null;
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        answer.start();
        choose("Save Table As...");
        answer.join(10000);
        BufferedReader in = new BufferedReader(new FileReader(file));
        // A header line, then one line per row in sorted order; Al's null age is written as an
        // empty field between two tabs.
        assertEquals("Name\tAge\tNote", in.readLine());
        assertEquals("Bob\t27\tx", in.readLine());
        assertEquals("Al\t\ty", in.readLine());
        in.close();
    }
}
