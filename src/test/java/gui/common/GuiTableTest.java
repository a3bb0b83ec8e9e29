/*
 * Checks GuiTable with a GuiListTableModel and a GuiBasicTablePolicy: column titles, formatting
 * and hiding, cell editing with parsing and row markers, live keyboard typing, rows loaded from a
 * GuiDataSourceFactory, and the scroll-pane decorations. The helpers rows and table build a shared
 * fixture: four-column Object[] rows read by GuiArrayAccessor, described by four GuiColumnSpecs,
 * of which the last is not displayed. Most checks run inside onEdt. The typing and decoration
 * tests show the table in a frame and post events through the system queue, then flush before
 * reading state.
 */
package gui.common;

import static gui.common.GuiTestSupport.disposeFrames;
import static gui.common.GuiTestSupport.flush;
import static gui.common.GuiTestSupport.onEdt;
import static gui.common.GuiTestSupport.showInFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import gui.common.GuiTestSupport.Task;
import gui.common.table.GuiArrayAccessor;
import gui.common.table.GuiBasicTablePolicy;
import gui.common.table.GuiColumnSpec;
import gui.common.table.GuiDataSourceException;
import gui.common.table.GuiDataSourceFactory;
import gui.common.table.GuiListTableModel;
import gui.common.table.GuiMutableTableModel;
import gui.common.table.GuiTableRowHeader;
import gui.common.types.BasicDatePolicy;
import gui.common.types.BasicNumberPolicy;
import gui.common.types.BasicStringPolicy;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;

import org.junit.After;
import org.junit.Test;

public class GuiTableTest {
    @After
    public void tearDown() throws Exception {
        disposeFrames();
    }

    /**
     * Row i holds the name n<i>, a Long of 1234 + i, the same Date for every row and a fixed
     * string, so row 1 carries 1235; the raw List is what the model takes as its data.
     */
    static List rows(int count) {
        List rows = new ArrayList();
        for (int i = 0; i < count; i++) {
            rows.add(new Object[] {"n" + i, new Long(1234 + i),
                new GregorianCalendar(2001, 8, 9).getTime(), "secret"});
        }
        return rows;
    }

    /**
     * The model is set before the policy. Each spec maps a model column index to a type policy,
     * and the fourth spec's extra flags are what keep that column off the screen, which is why
     * only three columns appear.
     */
    static GuiTable table(GuiListTableModel model) {
        GuiTable table = new GuiTable();
        table.setModel(model);
        table.setTablePolicy(new GuiBasicTablePolicy(new GuiColumnSpec[] {
            new GuiColumnSpec(0, new BasicStringPolicy("Name", 10), true),
            new GuiColumnSpec(1, new BasicNumberPolicy("Age", 8, new DecimalFormat("#,##0")), true),
            new GuiColumnSpec(2, new BasicDatePolicy("Since")),
            new GuiColumnSpec(3, new BasicStringPolicy("Hidden", 10), false, true),
        }, new GuiArrayAccessor()));
        return table;
    }

    /**
     * Goes through prepareRenderer so the text is exactly what is painted, after the policy has
     * formatted the value.
     */
    private String cellText(GuiTable table, int row, int col) {
        Component c = table.prepareRenderer(table.getCellRenderer(row, col), row, col);
        return ((JLabel)c).getText();
    }

    @Test
    public void showsPolicyTitlesAndFormattedCellsWithoutHiddenColumns() throws Exception {
        onEdt(new Task() {
            public Object run() {
                GuiTable table = table(new GuiListTableModel(null, rows(2)));
                // Four specs with one not displayed leave 3 columns, titled from the policies.
                assertEquals(3, table.getColumnCount());
                assertEquals("Name", table.getColumnName(0));
                assertEquals("Since", table.getColumnModel().getColumn(2).getHeaderValue());
                assertEquals("n0", cellText(table, 0, 0));
                // Row 1 holds 1234 + 1 = 1235, which the #,##0 format shows as 1,235.
                assertEquals("1,235", cellText(table, 1, 1));
                assertEquals("09/09/2001", cellText(table, 0, 2));
                int width = table.getColumnModel().getColumn(0).getPreferredWidth();
                assertTrue(width > 0);
                // a second table from the same policies, after the first has drawn a cell
                GuiTable second = new GuiTable();
                second.setModel(new GuiListTableModel(null, rows(2)));
                second.setTablePolicy(table.getTablePolicy());
                // Handing over the first table's policy through getTablePolicy must give the same
                // preferred width the first table computed.
                assertEquals(width, second.getColumnModel().getColumn(0).getPreferredWidth());

                // a column without a policy still reads its values
                GuiTable plain = new GuiTable();
                List one = new ArrayList();
                one.add(new Object[] {"n0", null});
                plain.setModel(new GuiListTableModel(null, one));
                plain.setTablePolicy(new GuiBasicTablePolicy(new GuiColumnSpec[] {
                    new GuiColumnSpec(0, new BasicStringPolicy("Name", 10)),
                    new GuiColumnSpec(1, null)}, new GuiArrayAccessor()));
                assertEquals(2, plain.getColumnCount());
                // A spec with a null policy still yields a counted column whose value is read raw,
                // here null.
                assertEquals(null, plain.getValueAt(0, 1));
                return null;
            }
        });
    }

    @Test
    public void editorStaysOpenOnUnparsableTextAndCommitsThroughPolicy() throws Exception {
        onEdt(new Task() {
            public Object run() {
                final GuiListTableModel model = new GuiListTableModel(null, rows(2));
                GuiTable table = table(model);
                table.setEditable(true);
                // Starts at -1 so an UPDATE for row 0 can be told apart from no event at all.
                final int[] updated = {-1};
                model.addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        if (e.getType() == TableModelEvent.UPDATE) updated[0] = e.getFirstRow();
                    }
                });
                assertTrue(table.editCellAt(0, 1));
                JTextField field = (JTextField)table.getEditorComponent();
                field.setText("abc");
                // The number policy cannot parse abc, so stopCellEditing refuses, the editor stays
                // open and the cell keeps 1234.
                assertFalse(table.getCellEditor().stopCellEditing());
                assertTrue(table.isEditing());
                assertEquals(new Long(1234), table.getValueAt(0, 1));

                field.setText("42");
                assertTrue(table.getCellEditor().stopCellEditing());
                assertFalse(table.isEditing());
                // Compared through Number because only the numeric value of the parsed result is
                // asserted, not its type.
                assertEquals(42, ((Number)table.getValueAt(0, 1)).intValue());
                // The commit marks row 0 as updated in the model and fires an UPDATE event whose
                // first row is 0.
                assertEquals(GuiMutableTableModel.MARK_UPDATED, model.getRowMarker(0));
                assertEquals(0, updated[0]);
                return null;
            }
        });
    }

    @Test
    public void typingIntoACellKeepsEveryLetter() throws Exception {
        final GuiTable table = table(new GuiListTableModel(null, rows(2)));
        table.setEditable(true);
        showInFrame(new Component[] {new JScrollPane(table)});
        // Each three-letter word is typed into cell 0,0 over the previous value, and the cell must
        // then hold exactly that word.
        String[] words = {"kim", "lee", "tom", "ann", "max"};
        for (int w = 0; w < words.length; w++) {
            onEdt(new Task() {
                public Object run() {
                    // Selecting the cell first makes the keystrokes go to it.
                    table.changeSelection(0, 0, false, false);
                    return null;
                }
            });
            GuiTestSupport.focus(table);
            EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
            for (int i = 0; i < 3; i++) {
                char ch = words[w].charAt(i);
                // Adding i gives each letter its own timestamp.
                long now = System.currentTimeMillis() + i;
                int code = KeyEvent.getExtendedKeyCodeForChar(ch);
                // Events are posted with the table as the source, as real keystrokes come, so the
                // table starts the editor on the first press and has to pass the letters on.
                queue.postEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, now, 0, code, ch));
                if (i == 0 && w % 2 == 1) {
                    // the other order: the editor has the focus before the first letter is typed
                    for (int t = 0; t < 100 && !(table.getEditorComponent() != null
                        && table.getEditorComponent().isFocusOwner()); t++) Thread.sleep(20);
                    flush();
                }
                // A KEY_TYPED event carries VK_UNDEFINED as its key code, as AWT requires for
                // typed events.
                queue.postEvent(new KeyEvent(table, KeyEvent.KEY_TYPED, now, 0, KeyEvent.VK_UNDEFINED, ch));
                queue.postEvent(new KeyEvent(table, KeyEvent.KEY_RELEASED, now, 0, code, ch));
            }
            // The pause lets focus changes and the editor settle before the queue is drained and
            // the value read.
            Thread.sleep(200);
            flush();
            assertEquals(words[w], onEdt(new Task() {
                public Object run() {
                    // Committing makes getValueAt return the typed text, so a dropped or doubled
                    // letter shows up as a mismatch.
                    table.getCellEditor().stopCellEditing();
                    return table.getValueAt(0, 0);
                }
            }));
        }
    }

    @Test
    public void dataComesFromTheFactoryAndColumnsCanBeChosen() throws Exception {
        onEdt(new Task() {
            public Object run() throws Exception {
                // Collects every source handed back to closeDataSource.
                final List closed = new ArrayList();
                // Set to true later so the factory starts throwing.
                final boolean[] failing = new boolean[1];
                GuiListTableModel model = new GuiListTableModel();
                GuiTable table = table(model);
                table.setDataSourceFactory(new GuiDataSourceFactory() {
                    public Object createDataSource() throws GuiDataSourceException {
                        if (failing[0]) throw new GuiDataSourceException("offline");
                        return rows(2);
                    }
                    public void closeDataSource(Object source) {
                        closed.add(source);
                    }
                });
                // Setting the factory loads rows at once: two rows are there without any
                // reloadData call.
                assertEquals(2, table.getRowCount());
                Object first = model.getDataSource();
                table.reloadData();
                // reloadData closes the previous source exactly once before loading a new one.
                assertEquals(Arrays.asList(new Object[] {first}), closed);
                // A row added after loading goes to the end, index 2, and is marked as inserted.
                model.addRow(rows(1).get(0));
                assertEquals(GuiMutableTableModel.MARK_INSERTED, model.getRowMarker(2));
                // a row put in between moves the markers below it down
                model.addRow(1, rows(1).get(0));
                assertEquals(GuiMutableTableModel.MARK_INSERTED, model.getRowMarker(1));
                // The row that was at index 2 has moved to index 3 and kept its inserted marker.
                assertEquals(GuiMutableTableModel.MARK_INSERTED, model.getRowMarker(3));
                failing[0] = true;
                try {
                    // When the factory throws, reloadData passes its exception on, and the table
                    // is left with no rows.
                    table.reloadData();
                    fail();
                } catch (GuiDataSourceException e) {
                    assertEquals("offline", e.getMessage());
                }
                assertEquals(0, table.getRowCount());

                // Indices are model columns; 3 is the column that is not displayed and is dropped,
                // so two columns show, in the given order with Since first.
                table.setVisibleColumns(new int[] {2, 0, 3});
                assertEquals(2, table.getColumnCount());
                assertEquals("Since", table.getColumnName(0));
                return null;
            }
        });
    }

    /** Paints a header cell and counts the bands of pixel rows that hold text. */
    private static int textLines(JTableHeader header, String title, int width) {
        // Gets the header's own renderer for column 0, unselected, without focus and with row -1.
        JLabel cell = (JLabel)header.getDefaultRenderer().getTableCellRendererComponent(
            header.getTable(), title, false, false, -1, 0);
        // The text is forced to black so the scan can tell its pixels apart, and the 100-pixel
        // height leaves room for several lines.
        cell.setForeground(Color.black);
        cell.setSize(width, 100);
        BufferedImage image = new BufferedImage(width, 100, BufferedImage.TYPE_INT_RGB);
        cell.paint(image.getGraphics());
        Insets insets = cell.getInsets();
        int lines = 0;
        boolean inText = false;
        // Only pixels inside the insets are scanned, so the border is never counted as text.
        for (int y = insets.top; y < 100 - insets.bottom; y++) {
            boolean text = false;
            for (int x = insets.left; x < width - insets.right; x++) {
                text |= image.getRGB(x, y) == Color.black.getRGB();
            }
            // A line is counted when a band of text rows starts, so the blank rows between lines
            // separate one line from the next.
            if (text && !inText) lines++;
            inText = text;
        }
        return lines;
    }

    @Test
    public void decorationsFollowTheTable() throws Exception {
        // The table shows 32 rows, then gets 5 more on the event thread once it is visible.
        final GuiListTableModel model = new GuiListTableModel(null, rows(32));
        final GuiTable table = table(model);
        showInFrame(new Component[] {new JScrollPane(table)});
        onEdt(new Task() {
            public Object run() {
                for (int i = 0; i < 5; i++) model.addRow(rows(1).get(0));
                return null;
            }
        });
        // flush lets the relayout caused by the new rows run before anything is measured.
        flush();
        onEdt(new Task() {
            public Object run() {
                // The table sits in the viewport, which sits in the scroll pane.
                JScrollPane pane = (JScrollPane)table.getParent().getParent();
                // row numbers reach every row
                Component rowHeader = pane.getRowHeader().getView();
                // 32 + 5 = 37 rows, so the row header must span 37 row heights.
                assertEquals(37 * table.getRowHeight(), rowHeader.getHeight());
                // The lower-left corner label shows the row count.
                assertEquals("37", ((JLabel)pane.getCorner(JScrollPane.LOWER_LEFT_CORNER)).getText());

                // header cells: bevel border and the header colour
                JTableHeader header = table.getTableHeader();
                Component cell = header.getDefaultRenderer().getTableCellRendererComponent(
                    table, "Name", false, false, -1, 0);
                // The renderer's border is expected to be a compound border with a GuiBevelBorder
                // on the outside.
                assertTrue(((CompoundBorder)((JLabel)cell).getBorder()).getOutsideBorder() instanceof GuiBevelBorder);
                cell.setSize(80, 24);
                BufferedImage image = new BufferedImage(80, 24, BufferedImage.TYPE_INT_RGB);
                cell.paint(image.getGraphics());
                // Pixel 6,18 lies low in the 80x24 cell, on the cell background; only its red and
                // blue are compared with TABLE_HEADER_COLOR, each within 16.
                Color bottom = new Color(image.getRGB(6, 18));
                Color expected = GuiStyleConstants.TABLE_HEADER_COLOR;
                assertTrue(bottom.toString(), Math.abs(bottom.getRed() - expected.getRed()) < 16
                    && Math.abs(bottom.getBlue() - expected.getBlue()) < 16);

                // an empty title paints, and a newline breaks a line wrapped before it
                assertEquals(0, textLines(header, null, 80));
                // At 90 pixels the two words do not fit on one line and wrap into two, and the
                // newline adds the third.
                assertEquals(3, textLines(header, "mmmm mmmm\nm", 90));

                // row numbers turned on once the table is in its scroll pane
                GuiTable later = table(new GuiListTableModel(null, rows(2)));
                // Row numbers are turned off before the scroll pane exists and on after, so the
                // row header must be installed into a pane that already wraps the table.
                later.setRowNumberVisible(false);
                JScrollPane laterPane = new JScrollPane(later);
                later.setRowNumberVisible(true);
                assertTrue(laterPane.getRowHeader().getView() instanceof GuiTableRowHeader);

                // header height follows the line count
                int one = header.getPreferredSize().height;
                table.setHeaderLineCount(3);
                assertTrue(header.getPreferredSize().height > one);
                return null;
            }
        });
    }
}
