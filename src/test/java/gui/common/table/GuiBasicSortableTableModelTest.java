/*
 * Tests GuiBasicSortableTableModel and GuiBasicFilterTableModel over a GuiListTableModel source:
 * header clicks that sort and reverse, multi-level sorting specs, per-column comparators, filters
 * that hide rows, and the events a filter sends. Each row is an Object array of a name and a
 * Ranked value built from the name's first character, so sorting on column 1 groups rows by first
 * letter only. The helpers build a GuiTable with a two-column policy, read the visible names back,
 * and click a header cell. All work runs on the event thread through onEdt.
 */
package gui.common.table;

import static gui.common.GuiTestSupport.mouse;
import static gui.common.GuiTestSupport.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gui.common.GuiTable;
import gui.common.GuiTestSupport.Task;
import gui.common.types.BasicStringPolicy;
import gui.common.types.DataFilter;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.junit.Test;

public class GuiBasicSortableTableModelTest {

    /**
     * A value that records the direction it is told.
     */
    static class Ranked implements OrderAwareComparable {
        /**
         * Shared by every instance: each compareTo call appends its direction, so tests clear it
         * before the sort they inspect.
         */
        static List directions = new ArrayList();
        int rank;
        Ranked(int rank) { this.rank = rank; }
        public int compareTo(Object o, boolean isAscending) {
            directions.add(Boolean.valueOf(isAscending));
            // Order comes from rank alone; two names with the same first character compare as
            // equal.
            return rank - ((Ranked)o).rank;
        }
        public String toString() { return "r" + rank; }
    }

    private static List rows(String[] names) {
        List rows = new ArrayList();
        for (int i = 0; i < names.length; i++) {
            // The rank is the code of the name's first character, so a1 and a2 share a rank and
            // only column 0 tells them apart.
            rows.add(new Object[] {names[i], new Ranked(names[i].charAt(0))});
        }
        return rows;
    }

    private static GuiTable table(TableModel model) {
        GuiTable table = new GuiTable();
        table.setModel(model);
        // Column 0 shows the name and column 1 the Ranked value, both read from the row array by
        // GuiArrayAccessor.
        table.setTablePolicy(new GuiBasicTablePolicy(new GuiColumnSpec[] {
            new GuiColumnSpec(0, new BasicStringPolicy("Name", 10)),
            new GuiColumnSpec(1, new BasicStringPolicy("Rank", 10)),
        }, new GuiArrayAccessor()));
        return table;
    }

    /** The names the table shows, top to bottom; rejected rows drop out as they are read. */
    private static List names(TableModel model) {
        List names = new ArrayList();
        // A null at i means the row was dropped and the rest moved up, so the same index is read
        // again; nulls caps these retries at ten in all, so a row that stays null fails the test
        // rather than looping.
        for (int i = 0, nulls = 0; i < model.getRowCount(); i++) {
            Object name = model.getValueAt(i, 0);
            assertTrue("row " + i + " stays empty", nulls < 10);
            if (name == null) {
                nulls++;
                i--;
                continue;
            }
            names.add(name);
        }
        return names;
    }

    private static void clickHeader(GuiTable table, int column) {
        // Five pixels into the column's header rectangle, so the click lands on that column.
        int x = table.getTableHeader().getHeaderRect(column).x + 5;
        mouse(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, x, 5,
            InputEvent.BUTTON1_MASK, MouseEvent.BUTTON1, false);
    }

    @Test
    public void headerClickSortsAndFlipsAndFollowsTheSource() throws Exception {
        onEdt(new Task() {
            public Object run() {
                GuiListTableModel source = new GuiListTableModel(null, rows(new String[] {"b", "c", "a"}));
                GuiBasicSortableTableModel model = new GuiBasicSortableTableModel(source);
                GuiTable table = table(model);
                // The table is never shown, so the header is sized by hand to give its columns
                // widths a click can hit.
                table.getTableHeader().setSize(200, 20);
                // The first click sorts ascending, the second reverses it.
                clickHeader(table, 0);
                assertEquals(Arrays.asList(new Object[] {"a", "b", "c"}), names(model));
                clickHeader(table, 0);
                assertEquals(Arrays.asList(new Object[] {"c", "b", "a"}), names(model));

                // changes of the source show up sorted
                source.addRow(rows(new String[] {"d"}).get(0));
                // Adding d and removing b (source row 0) leaves d, c, a in the descending order
                // still in force.
                source.removeRow(0);
                assertEquals(Arrays.asList(new Object[] {"d", "c", "a"}), names(model));
                // Swapping in a new source keeps the descending sort on column 0, so x, z, y shows
                // as z, y, x.
                model.setSourceModel(new GuiListTableModel(table.getTablePolicy(), rows(new String[] {"x", "z", "y"})));
                assertEquals(Arrays.asList(new Object[] {"z", "y", "x"}), names(model));

                // an edit through the table is sorted in
                model.setTablePolicy(new GuiBasicTablePolicy(new GuiColumnSpec[] {
                    new GuiColumnSpec(0, new BasicStringPolicy("Name", 10), true)}, new GuiArrayAccessor()));
                // Row 0 is z in descending order; renaming it to a moves it to the bottom: y, x,
                // a.
                model.setValueAt("a", 0, 0);
                assertEquals(Arrays.asList(new Object[] {"y", "x", "a"}), names(model));
                return null;
            }
        });
    }

    @Test
    public void orderAwareValuesAreToldTheDirectionAndLevelsCombine() throws Exception {
        onEdt(new Task() {
            public Object run() {
                GuiBasicSortableTableModel model = new GuiBasicSortableTableModel(
                    new GuiListTableModel(null, rows(new String[] {"b1", "a2", "b0", "a1"})));
                table(model);
                Ranked.directions.clear();
                // Source order is b1, a2, b0, a1; sorting on rank puts a before b and keeps equal
                // ranks in source order, giving a2, a1, b1, b0.
                model.setSortingSpec(new int[][] {{1, GuiSortableTableModel.ASCENDING}});
                assertEquals(Arrays.asList(new Object[] {"a2", "a1", "b1", "b0"}), names(model));
                // Every comparison must be told ascending; none may be told descending.
                assertTrue(Ranked.directions.contains(Boolean.TRUE));
                assertTrue(!Ranked.directions.contains(Boolean.FALSE));
                Ranked.directions.clear();
                model.setSortingSpec(new int[][] {{1, GuiSortableTableModel.DESCENDING}});
                // After a descending sort only the absence of true is checked.
                assertTrue(!Ranked.directions.contains(Boolean.TRUE));

                // two levels: rank ascending, then name descending
                model.setSortingSpec(new int[][] {{1, GuiSortableTableModel.ASCENDING},
                    {0, GuiSortableTableModel.DESCENDING}});
                // Within equal ranks the names go descending: a2 above a1, b1 above b0.
                assertEquals(Arrays.asList(new Object[] {"a2", "a1", "b1", "b0"}), names(model));
                // a null level is skipped, not read as column 0
                model.setSortingSpec(new int[][] {{1}, null});
                // A level with only a column index is kept and sorts as the ascending result
                // above, while the null level is dropped.
                assertEquals(1, model.getSortingSpec().length);
                assertEquals(Arrays.asList(new Object[] {"a2", "a1", "b1", "b0"}), names(model));
                // The comparator set for column 0 is used for that column in the sort that
                // follows, giving a1, a2, b0, b1.
                model.setColumnComparator(0, String.CASE_INSENSITIVE_ORDER);
                model.setSortingSpec(new int[][] {{0, GuiSortableTableModel.ASCENDING}});
                assertEquals(Arrays.asList(new Object[] {"a1", "a2", "b0", "b1"}), names(model));
                return null;
            }
        });
    }

    @Test
    public void rejectedRowsStayHiddenAcrossInserts() throws Exception {
        onEdt(new Task() {
            public Object run() {
                GuiListTableModel source = new GuiListTableModel(null, rows(new String[] {"a", "x", "b"}));
                GuiTable table = table(new GuiBasicSortableTableModel(source));
                // The filter is set on the table, and the names are then read through
                // table.getModel(), so that model must already apply it.
                table.setDataFilter(new DataFilter() {
                    public boolean accept(Object row) {
                        return !"x".equals(((Object[])row)[0]);
                    }
                });
                // x is rejected, so only a and b show.
                assertEquals(Arrays.asList(new Object[] {"a", "b"}), names(table.getModel()));
                // Inserting z at source row 0 moves every row down; x must stay hidden after the
                // shift, and with no sort set the order is z, a, b.
                source.addRow(0, rows(new String[] {"z"}).get(0));
                assertEquals(Arrays.asList(new Object[] {"z", "a", "b"}), names(table.getModel()));
                return null;
            }
        });
    }

    @Test
    public void filterEventsNameVisibleRowsAndNewDataDropsOldRejections() throws Exception {
        onEdt(new Task() {
            public Object run() {
                GuiListTableModel source = new GuiListTableModel(null, rows(new String[] {"a", "x", "b", "c"}));
                table(source);
                final GuiBasicFilterTableModel filter = new GuiBasicFilterTableModel(source, new DataFilter() {
                    public boolean accept(Object row) {
                        return !"x".equals(((Object[])row)[0]);
                    }
                });
                assertEquals(Arrays.asList(new Object[] {"a", "b", "c"}), names(filter));
                final List events = new ArrayList();
                filter.addTableModelListener(new TableModelListener() {
                    public void tableChanged(TableModelEvent e) {
                        // Each event records its first row and the filter's row count at the time
                        // it is delivered.
                        events.add(new Integer(e.getFirstRow()));
                        events.add(new Integer(filter.getRowCount()));
                    }
                });
                // source row 3 ("c") shows as row 2
                source.fireTableRowsUpdated(3, 3);
                // c moves up one because x at source row 1 is hidden, and the listener already
                // sees the filtered count of 3.
                assertEquals(Arrays.asList(new Object[] {new Integer(2), new Integer(3)}), events);

                events.clear();
                // No rejection remembered for the old rows may hide any of the four new ones, and
                // the event already sees the count of 4.
                filter.setDataSource(rows(new String[] {"p", "q", "r", "s"}));
                assertEquals(new Integer(4), events.get(1));
                assertEquals(Arrays.asList(new Object[] {"p", "q", "r", "s"}), names(filter));
                return null;
            }
        });
    }
}
