/*
 * Adapts a java.util.List into an editable table model whose rows are the list elements, with a
 * parallel list of per-row markers (unchanged, updated, inserted). Each edit method changes the
 * list, then adjusts the marker at the same index when automatic marking is on, then fires the
 * matching table event so listeners see the new state. Cell writes go through the table policy,
 * which decides which columns are editable and how a value is stored into a row object. Markers
 * are created lazily: a slot never set, or past the end of the marker list, reads as unchanged.
 */
package gui.common.table;

import java.util.ArrayList;
import java.util.List;

/* This is a default implementation of the TableModel intended for use
   with Lists of LIST objects. It provides methods for table row
   editing and row markers to detect the actual state of a row within a
   table (e.g. "updated", "inserted").
*/

public class GuiListTableModel extends GuiAbstractTableModel implements GuiMutableTableModel {

    /**
     * One marker per row, aligned by index with the data list; entries are null or Integer, and
     * null means unchanged. This list can be shorter than the data, since slots are added only
     * when a marker is set.
     */
    private List markers = null;
    /**
     * When true, edits mark their rows automatically; when false, markers change only through
     * setRowMarker.
     */
    private boolean autoRowMarkerEnabled = true;

    public GuiListTableModel() {
        this(null);
    }
    
    public GuiListTableModel(GuiTablePolicy policy) {
        this(policy, null);
    }
    
    public GuiListTableModel(GuiTablePolicy policy, Object dataSource) {
        super(policy);
        setDataSource(dataSource);
    }

    public void setDataSource(Object dataSource) {
        // Null is accepted and gives an empty table; any other non-List value is rejected before
        // the superclass stores it.
        if (dataSource != null && dataSource instanceof List == false) {
            throw new IllegalArgumentException("DataSource must be of type java.util.List for GuiListTableModel");
        }
        super.setDataSource(dataSource);
        // A new data source drops all earlier markers; the capacity hint adds no slots, so every
        // row starts unchanged.
        markers = new ArrayList(getRowCount());        
    }

    public int getRowCount() {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            return ((List)dataSource).size();
        } else {
            return 0;
        }
    }

    public Object getRow(int index) {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            // Without a data source every index reads as null; otherwise the list's own bounds
            // checks apply.
            return ((List)dataSource).get(index);
        } else {
            return null;
        }
    }

    public void setRow(int index, Object row) {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            List list = (List)dataSource;
            list.set(index, row);
            if (isAutoRowMarkerEnabled()) {
                // Only an unchanged row becomes updated, so a row already marked inserted keeps
                // that marker through later edits.
                int marker = getRowMarker(index);
                if (marker == MARK_UNCHANGED) {
                    setRowMarker(index, MARK_UPDATED);
                }
            }            
            fireTableRowsUpdated(index, index);
        }
    }

    public int addRow(Object row) {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            List list = (List)dataSource;
            // The new row's index is the size before the append, e.g. 3 for a list of three rows;
            // it is returned to the caller, and -1 means there is no data source.
            int index = list.size();
            list.add(row);
            if (isAutoRowMarkerEnabled()) {
                setRowMarker(index, MARK_INSERTED);
            }
            fireTableRowsInserted(index, index);
            return index;
        }
        return -1;
    }

    public void addRow(int index, Object row) {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            List list = (List)dataSource;
            list.add(index, row);
            // The markers of the rows at and after index move down together with their rows.
            if (index < markers.size()) {
                // At or past the end of the marker list there is nothing to shift; setRowMarker
                // pads with null slots when needed.
                markers.add(index, null);
            }
            if (isAutoRowMarkerEnabled()) {
                setRowMarker(index, MARK_INSERTED);
            }
            fireTableRowsInserted(index, index);
        }
    }
    
    public void removeRow(int index) {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            List list = (List)dataSource;
            list.remove(index);
            // Removing the marker slot keeps later markers aligned with their rows as those rows
            // move up.
            deleteRowMarker(index);
            fireTableRowsDeleted(index, index);
        }
    }
    
    public int removeRow(Object row) {
        Object dataSource = getDataSource();
        if (dataSource != null) {
            List list = (List)dataSource;
            // Lookup uses equals, so the first equal element is removed, not necessarily the same
            // instance.
            int index = list.indexOf(row);
            if (index != -1) {
                // removeRow(int) already drops the marker and fires the event
                removeRow(index);
                return index;
            }
        }
        return -1;
    }    


    public void setValueAt(Object value, int rowIndex, int colIndex) {
        GuiTablePolicy tablePolicy = getTablePolicy();
        // Nothing is written unless a policy exists and marks the column editable; a null row, as
        // with no data source, is skipped.
        if (tablePolicy != null && tablePolicy.isColumnEditable(colIndex)) {
            Object row = getRow(rowIndex);
            if (row != null) {
                tablePolicy.setColumnValue(row, colIndex, value);
                if (isAutoRowMarkerEnabled()) {
                    int marker = getRowMarker(rowIndex);
                    if (marker == MARK_UNCHANGED) {
                        setRowMarker(rowIndex, MARK_UPDATED);
                    }
                }
                // Only this cell is reported as changed, unlike setRow, which reports the whole
                // row.
                fireTableCellUpdated(rowIndex, colIndex);
            }
        }
    }


    public void setAutoRowMarkerEnabled(boolean enabled) {
        autoRowMarkerEnabled = enabled;
    }
    
    public boolean isAutoRowMarkerEnabled() {
        return autoRowMarkerEnabled;
    }
    
    public void setRowMarker(int index, int marker) {
        createRowMarker(index);
        markers.set(index, new Integer(marker));        
    }
    
    public int getRowMarker(int index) {
        // A negative or out-of-range index, or a missing marker list, reads as unchanged rather
        // than failing.
        if (markers != null && index >= 0 && index < markers.size()) {
            Integer marker = (Integer)markers.get(index);
            return marker == null ? MARK_UNCHANGED : marker.intValue();
        } else {
            return MARK_UNCHANGED;
        }
    }
    
    private void createRowMarker(int index) {
        if (index < 0) return;

        // An existing slot is reset to null; otherwise the list is padded with nulls up to and
        // including index, e.g. size 2 and index 4 adds three slots, so the set in setRowMarker
        // has a slot to write.
        if (index < markers.size()) {
            markers.set(index, null);
        } else {
            while (index >= markers.size()) {
                markers.add(null);
            }
        }
    }
    
    private void deleteRowMarker(int index) {
        if (index >= 0 && index < markers.size()) {
            markers.remove(index);
        }
    }

}
