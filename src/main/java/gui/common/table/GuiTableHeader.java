/*
 * Extends the Swing table header with multi-line header height, sorting by mouse click, and a
 * popup for choosing, persisting and exporting columns. Presses and releases go to
 * showPopupIfTriggered, which builds the popup in showCustomizePopup; its actions call
 * customizeColumns, saveSettings, restoreSettings and saveTableAs, and each change of visible
 * columns passes through setVisibleColumns into the GuiTable. Left clicks that are not popup
 * triggers edit the sorting spec of a GuiSortableTableModel. Settings are kept in java.util.prefs
 * under the table's preferences path, with a column digest that restoreSettings checks first.
 */
package gui.common.table;

import gui.common.GuiCheckBox;
import gui.common.GuiCheckBoxMenuItem;
import gui.common.GuiMenu;
import gui.common.GuiMenuItem;
import gui.common.GuiOptionPane;
import gui.common.GuiPanel;
import gui.common.GuiPopupMenu;
import gui.common.GuiTable;
import gui.common.types.DataPolicy;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/* This header provides special headers for tables and a popup to
   customize the header and show or hide individual columns.
*/

public class GuiTableHeader extends JTableHeader {

    /**
     * Lines of text each column header shows; values below 2 keep the header's normal height.
     */
    private int headerLineCount = 1;
    
    /**
     * One renderer for every column without a header renderer of its own, installed in jbInit.
     */
    private TableCellRenderer headerRenderer = new GuiTableHeaderRenderer();        
    
    /**
     * Construct a JTableHeader.
     */
    public GuiTableHeader() {
        this(null);    
    }
    
    /**
     * Construct a JTableHeader from a TableColumnModel.
     */
    public GuiTableHeader(TableColumnModel columnModel) {
        super(columnModel);
        // An exception from the listener setup is printed, and the constructor still completes.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public Dimension getPreferredSize() {
        // The preferred size is widened to at least the minimum size before the height is scaled
        // for multiple lines.
        Dimension psize = super.getPreferredSize();
        Dimension msize = super.getMinimumSize();
        
        if (psize != null && msize != null) {
            psize.width = Math.max(psize.width, msize.width);
            psize.height = Math.max(psize.height, msize.height);
        }
        if (psize != null) {
            psize.height = calculateHeaderHeight(psize);
        }
        return psize;
    }
    
    /* Sets the number of header lines used for each column. */
    public void setHeaderLineCount(int count) {
        // Only a real change triggers revalidate and repaint, so the layout picks up the new
        // height from getPreferredSize.
        if (headerLineCount != count) {
            headerLineCount = count;
            revalidate();
            repaint();
        }
    }
    
    /* Return the height of the header line calculated with a special gap. */
    private int calculateHeaderHeight(Dimension psize) {
        if (getHeaderLineCount() < 2) {
            return psize.height;
        }
        
        // The 3-pixel top and bottom gaps are kept once while the rest of the height is
        // multiplied, e.g. a 20-pixel header with 3 lines gives (20 - 6) * 3 + 6 = 48.
        int top = 3;
        int bottom = 3;
        return ((psize.height - top - bottom)
                * Math.max(1, getHeaderLineCount())) + top + bottom;
        
    }
    
    /* Returns the number of header lines used for each column. */
    public int getHeaderLineCount() {
        return headerLineCount;
    }    

    
    private void jbInit() throws Exception {
        setDefaultRenderer(headerRenderer);
        // Each mouse event is forwarded to a package-level handler on this header.
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                GuiTableHeader.this.this_mouseClicked(e);
            }

            public void mouseReleased(MouseEvent e) {
                GuiTableHeader.this.this_mouseReleased(e);
            }

            public void mousePressed(MouseEvent e) {
                GuiTableHeader.this.this_mousePressed(e);
            }
        });
    }
    
    void this_mouseReleased(MouseEvent e) {
        showPopupIfTriggered(e);
    }

    /**
     * The popup is opened only from a popup trigger inside the header bounds, and only for a
     * GuiTable. Both the press and the release are checked, since the trigger comes with the
     * press on some platforms and with the release on others.
     */
    private void showPopupIfTriggered(MouseEvent e) {
        if (getTable() != null && getTable() instanceof GuiTable) {
            Point p = e.getPoint();
            Dimension size = getSize();
            // A trigger outside the header's own bounds, such as a release after dragging off the
            // header, opens no popup.
            if (p.x >= 0 && p.x < size.width
                && p.y >= 0 && p.y < size.height) {
                if (e.isPopupTrigger()) {
                    showCustomizePopup(e);
                }
            }
        } 
    }

    void this_mousePressed(MouseEvent e) {
        // A press first asks a GuiTable to stop editing, before any sorting or popup handling of
        // the same gesture.
        JTable table = getTable();
        if (table instanceof GuiTable) {
            ((GuiTable)table).stopEditing();
        }    
        showPopupIfTriggered(e);
    }

    void this_mouseClicked(MouseEvent e) {
        // Popup-trigger clicks are left to the press and release handlers.
        if (e.isPopupTrigger()) {
            return;
        }

        // Only clicks with the left button change the sorting.
        if (MouseEvent.BUTTON1_MASK != (e.getModifiers() & MouseEvent.BUTTON1_MASK)) {
            return;
        }

        // Mouseclicked at the header to provide sorting of columns.
        JTable table = getTable();
        // Models that cannot sort ignore header clicks, and no repaint happens.
        if (table != null && table.getModel() instanceof GuiSortableTableModel) {
            GuiSortableTableModel sortableModel = (GuiSortableTableModel)table.getModel();    
            int[][] sortingSpec = sortableModel.getSortingSpec();
            TableColumnModel columnModel = table.getColumnModel();
            // The x position picks the view column, whose model index is what the spec stores; -1
            // means the click was past the last column.
            int index = columnModel.getColumnIndexAtX(e.getX());            
            if (index != -1) {
                int modelIndex = columnModel.getColumn(index).getModelIndex();
                // An empty spec becomes one rule for this column; the new rule's order is 0, which
                // is ASCENDING.
                if (sortingSpec.length == 0) {
                    int[][] newSpec = new int[1][];
                    int[] newEntry = new int[2];
                    newEntry[0] = modelIndex;
                    newSpec[0] = newEntry;
                    sortableModel.setSortingSpec(newSpec);
                } else {
                    int sortingPos = getSortingPosition(sortingSpec,modelIndex);
                    int sortingOrder = getSortingOrder(sortingSpec,modelIndex);                    
                    // A column not yet in the spec replaces it only when the spec holds a single
                    // rule, e.g. {{2,0}} clicked on column 5 becomes {{5,0}}; a spec with several
                    // rules stays as it is.
                    if (sortingPos == -1) {
                        if (sortingSpec.length == 1) {
                            int[][] newSpec = new int[1][];
                            int[] newEntry = new int[2];
                            newEntry[0] = modelIndex;
                            newSpec[0] = newEntry;
                            sortableModel.setSortingSpec(newSpec);                            
                        }
                    } else {
                        // A column already in the spec flips its order in place, e.g. {{2,0}}
                        // becomes {{2,1}}, and the same array is passed back so the model applies
                        // it.
                        sortingSpec[sortingPos][1] = (sortingOrder == GuiSortableTableModel.ASCENDING) ? GuiSortableTableModel.DESCENDING : GuiSortableTableModel.ASCENDING;                
                        sortableModel.setSortingSpec(sortingSpec);                    
                    }
                }
            }
            repaint();    
        }
    }   

    /**
     * Position of the first rule for the model column, or -1 when no rule sorts it.
     */
    private int getSortingPosition(int[][] sortingSpec, int column) {
        for (int pos=0;pos<sortingSpec.length;pos++) {
            if (sortingSpec[pos][0] == column) {
                return pos;
            }
        }
        return -1;    
    }
    
    /**
     * Order of the first rule for the column, or ASCENDING when no rule matches.
     */
    private int getSortingOrder(int[][] sortingSpec, int column) {
        for (int pos=0;pos<sortingSpec.length;pos++) {
            if (sortingSpec[pos][0] == column) {
                return sortingSpec[pos][1];
            }
        }
        return GuiSortableTableModel.ASCENDING;
    }
    
    private void showCustomizePopup(MouseEvent e) {
        GuiTable table = (GuiTable)getTable();
        // columnList holds the model indexes of all columns not hidden, in the table's column
        // order; visibleColumnList holds the columns now shown, in view order.
        List columnList = getColumnList(table);
        List visibleColumnList = getVisibleColumnList(table);
        final Map columnMap = getColumnMap(table);
        getColumnMapByName(table);
        Point p = e.getPoint();
        // The view column under the click is where a column switched on from the menu is inserted;
        // -1 appends it.
        final int columnIndex = columnAtPoint(p);

        List invisibleColumnList = new ArrayList(columnList);
        invisibleColumnList.removeAll(visibleColumnList);
        
        GuiPopupMenu popup = new GuiPopupMenu();
        
        JMenuItem menuItem = null;
        
        ArrayList list = null;
        
        // Add menu item for the list of visible columns in the order
        // of their arrangement within the table itself, followed by
        // the invisible ones.
        if (table.isCustomizable()) {
            // The whole popup, not only this submenu, is built and shown only for a customizable
            // table.
            menuItem = new GuiMenu("Columns");
            menuItem.setMnemonic('l');
            list = new ArrayList(visibleColumnList);
            list.addAll(invisibleColumnList);
            for (int i=0;i<columnList.size();i++) {
                // Items follow the shown columns in view order, then the rest; each action command
                // carries the column's model index.
                Integer index = (Integer)list.get(i);
                boolean visible = visibleColumnList.contains(index);
                TableColumn column = (TableColumn)columnMap.get(index);
                GuiCheckBoxMenuItem item = new GuiCheckBoxMenuItem((String)column.getHeaderValue());
                item.setSelected(visible);
                item.setActionCommand(String.valueOf(column.getModelIndex()));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        GuiCheckBoxMenuItem item = (GuiCheckBoxMenuItem)evt.getSource();
                        String actionCmd = evt.getActionCommand();
                        Integer index = null;
                        try {
                            // A command that is not a number leaves index null, and the action
                            // does nothing.
                            index = Integer.valueOf(actionCmd);
                        } catch (NumberFormatException e) {}
                        
                        if (index != null) {
                            // The change starts from the visible list captured when the popup
                            // opened.
                            List list = new ArrayList(visibleColumnList);
                            if (item.isSelected()) {
                                if (columnIndex == -1) {
                                    list.add(index);
                                } else {
                                    list.add(columnIndex, index);
                                }
                            } else {
                                // index is an Integer, so this removes the column by value, not
                                // the element at that position.
                                list.remove(index);
                            }
                            // An empty result is ignored by setVisibleColumns, so the last shown
                            // column cannot be switched off.
                            setVisibleColumns(table, list);
                        }
                    }
                });
                ((GuiMenu)menuItem).add(item);
            }
            
            // The Columns submenu follows the header's reordering flag, while the other entries
            // stay available.
            menuItem.setEnabled(getReorderingAllowed());
            popup.add(menuItem);            
            popup.addSeparator();
            
            menuItem = new GuiMenuItem("Customize...");
            menuItem.setMnemonic('C');
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    customizeColumns(table);
                }
            });
            popup.add(menuItem);
            
            menuItem = new GuiMenuItem("Save Settings");
            menuItem.setMnemonic('S');
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    saveSettings(table);
                }
            });
            // Saving and restoring need a preferences path; without one both items are disabled.
            menuItem.setEnabled(table.getPreferencesPath() != null && table.isCustomizable());
            popup.add(menuItem);
            
            menuItem = new GuiMenuItem("Restore Settings");
            menuItem.setMnemonic('R');
            menuItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    restoreSettings(table);
                }
            });
            menuItem.setEnabled(table.getPreferencesPath() != null && table.isCustomizable());
            popup.add(menuItem);
            popup.addSeparator();
            
            menuItem = new GuiMenuItem("Save Table As...");
            menuItem.setMnemonic('v');            
            menuItem.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    saveTableAs(table);
                }
            });            
            popup.add(menuItem);
            
            // The popup opens at the click point within this header.
            popup.show(this, p.x, p.y);
        }
    }
    
    private List getVisibleColumnList(GuiTable table) {
        // Model indexes of the columns now in the column model, in view order.
        TableColumnModel columnModel = table.getColumnModel();
        int count = columnModel.getColumnCount();
        ArrayList list = new ArrayList(count);
        for (int i=0;i<count;i++) {
            list.add(new Integer(columnModel.getColumn(i).getModelIndex()));
        }
        return list;
    }
    
    private List getColumnList(GuiTable table) {
        TableColumn[] columns = table.getTableColumns();
        ArrayList list = new ArrayList(columns.length);
        for (int i=0;i<columns.length;i++) {
            TableColumn column = columns[i];
            // Hidden GuiTableColumns are skipped; plain TableColumns always count.
            if (column instanceof GuiTableColumn == false || ((GuiTableColumn)column).isHidden() == false) {
                list.add(new Integer(column.getModelIndex()));
            }
        }
        return list;
    }

    private Map getColumnMap(GuiTable table) {
        TableColumn[] columns = table.getTableColumns();
        // Keyed by model index; a duplicate model index keeps the last column.
        Map map = new TreeMap();
        for (int i=0;i<columns.length;i++) {
            TableColumn column = columns[i];
            if (column instanceof GuiTableColumn == false || ((GuiTableColumn)column).isHidden() == false) {        
                map.put(new Integer(column.getModelIndex()),columns[i]);
            }
        }
        return map;
    }    

    private Map getColumnMapByName(GuiTable table) {
        TableColumn[] columns = table.getTableColumns();
        // Keyed by header value, so the TreeMap requires those values to be mutually comparable,
        // e.g. all Strings.
        Map map = new TreeMap();
        for (int i=0;i<columns.length;i++) {
            TableColumn column = columns[i];
            if (column instanceof GuiTableColumn == false || ((GuiTableColumn)column).isHidden() == false) {        
                map.put(column.getHeaderValue(),columns[i]);
            }
        }
        return map;
    }

    /**
     * Shows a check box for each column that is not hidden, the shown columns first in view
     * order; OK shows the checked ones in that order, Cancel or closing changes nothing.
     */
    private void customizeColumns(GuiTable table) {
        // Boxes list the shown columns in view order, followed by the other columns not hidden.
        List list = getVisibleColumnList(table);
        List invisibleColumnList = getColumnList(table);
        invisibleColumnList.removeAll(list);
        list.addAll(invisibleColumnList);
        Map columnMap = getColumnMap(table);
        GuiPanel panel = new GuiPanel(new GridLayout(0, 1));
        GuiCheckBox[] boxes = new GuiCheckBox[list.size()];
        for (int i=0;i<boxes.length;i++) {
            TableColumn column = (TableColumn)columnMap.get(list.get(i));
            boxes[i] = new GuiCheckBox(String.valueOf(column.getHeaderValue()));
            // The first getColumnCount boxes are exactly the shown columns, so only those start
            // checked.
            boxes[i].setSelected(i < table.getColumnCount());
            panel.add(boxes[i]);
        }
        int option = GuiOptionPane.showOptionDialog(this, panel, "Customize",
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null,
            new String[] {"OK", "Cancel"}, "OK");
        // Index 0 is the OK button; Cancel or closing the dialog returns another value.
        if (option == 0) {
            // Checked columns are applied in box order, which keeps the current view order and
            // appends newly checked ones.
            List checked = new ArrayList();
            for (int i=0;i<boxes.length;i++) {
                if (boxes[i].isSelected()) {
                    checked.add(list.get(i));
                }
            }
            setVisibleColumns(table, checked);
        }
    }

    /**
     * Stores the visible columns in view order, their widths, the sorting spec and the digest of
     * the table columns under the table's preferences path.
     */
    private void saveSettings(GuiTable table) {
        Preferences node = Preferences.userRoot().node(table.getPreferencesPath());
        StringBuffer columns = new StringBuffer();
        StringBuffer widths = new StringBuffer();
        TableColumnModel columnModel = table.getColumnModel();
        for (int i=0;i<columnModel.getColumnCount();i++) {
            // Both lists are in view order, e.g. columns "3,0,2" with widths "120,75,60".
            columns.append(i > 0 ? "," : "").append(columnModel.getColumn(i).getModelIndex());
            widths.append(i > 0 ? "," : "").append(columnModel.getColumn(i).getWidth());
        }
        node.put("columns", columns.toString());
        node.put("widths", widths.toString());
        // The old sorting entry is removed first, so a table without a sortable model stores none.
        node.remove("sorting");
        if (table.getModel() instanceof GuiSortableTableModel) {
            int[][] spec = ((GuiSortableTableModel)table.getModel()).getSortingSpec();
            StringBuffer sorting = new StringBuffer();
            for (int i=0;spec != null && i<spec.length;i++) {
                // Each rule is written as column:order, e.g. {{2,1},{0,0}} becomes "2:1,0:0".
                sorting.append(i > 0 ? "," : "").append(spec[i][0]).append(":").append(spec[i][1]);
            }
            node.put("sorting", sorting.toString());
        }
        node.put("digest", String.valueOf(table.getTableColumnsDigest()));
        try {
            // Flushing writes to the backing store at once; a failure is only printed.
            node.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored settings only when they were saved for the same table columns, that is
     * when the stored digest equals the current one.
     */
    private void restoreSettings(GuiTable table) {
        Preferences node = Preferences.userRoot().node(table.getPreferencesPath());
        String digest = node.get("digest", null);
        String columns = node.get("columns", null);
        // Settings that were never saved, or were saved for a different set of table columns, are
        // ignored.
        if (digest == null || columns == null || !digest.equals(table.getTableColumnsDigest())) {
            return;
        }
        // Columns are set first so the stored widths, which follow view order, land on the
        // restored positions.
        setVisibleColumns(table, toIntegerList(columns, ","));
        List widths = toIntegerList(node.get("widths", ""), ",");
        TableColumnModel columnModel = table.getColumnModel();
        // Widths are applied by view position, up to the shorter of the stored list and the
        // current column count.
        for (int i=0;i<widths.size() && i<columnModel.getColumnCount();i++) {
            columnModel.getColumn(i).setPreferredWidth(((Integer)widths.get(i)).intValue());
            columnModel.getColumn(i).setWidth(((Integer)widths.get(i)).intValue());
        }
        String sorting = node.get("sorting", null);
        if (sorting != null && table.getModel() instanceof GuiSortableTableModel) {
            // Splitting on both comma and colon flattens "2:1,0:0" into 2,1,0,0, read back in
            // pairs as {{2,1},{0,0}}; an odd trailing number is dropped.
            List entries = toIntegerList(sorting, ",:");
            int[][] spec = new int[entries.size() / 2][2];
            for (int i=0;i<spec.length;i++) {
                spec[i][0] = ((Integer)entries.get(2 * i)).intValue();
                spec[i][1] = ((Integer)entries.get(2 * i + 1)).intValue();
            }
            ((GuiSortableTableModel)table.getModel()).setSortingSpec(spec);
            repaint();
        }
    }

    /**
     * Each token is parsed with Integer.valueOf, so a non-numeric token throws
     * NumberFormatException; an empty text gives an empty list.
     */
    private List toIntegerList(String text, String delimiters) {
        List list = new ArrayList();
        StringTokenizer tokens = new StringTokenizer(text, delimiters);
        while (tokens.hasMoreTokens()) {
            list.add(Integer.valueOf(tokens.nextToken()));
        }
        return list;
    }

    /**
     * Writes the table as tab-separated text into a file chosen by the user: a line of the
     * visible columns' header texts, then a line per row with each cell formatted by the
     * column's DataPolicy.
     */
    private void saveTableAs(GuiTable table) {
        JFileChooser chooser = new JFileChooser();
        // Nothing is written unless the user approves a file in the save dialog.
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(chooser.getSelectedFile()));
            TableColumnModel columnModel = table.getColumnModel();
            for (int c=0;c<columnModel.getColumnCount();c++) {
                // Header values are joined as strings, one per shown column in view order.
                writer.print((c > 0 ? "\t" : "") + columnModel.getColumn(c).getHeaderValue());
            }
            writer.println();
            for (int r=0;r<table.getRowCount();r++) {
                for (int c=0;c<columnModel.getColumnCount();c++) {
                    int modelIndex = columnModel.getColumn(c).getModelIndex();
                    // The cell is read from the model at row r with the column's model index, so
                    // only shown columns are exported.
                    Object value = table.getModel().getValueAt(r, modelIndex);
                    DataPolicy policy = table.getTablePolicy() != null
                        ? table.getTablePolicy().getDataPolicy(modelIndex) : null;
                    // Without a policy for the column, toString is used, and a null value becomes
                    // an empty field.
                    String text = policy != null ? policy.format(value)
                        : (value != null ? value.toString() : null);
                    writer.print((c > 0 ? "\t" : "") + (text != null ? text : ""));
                }
                writer.println();
            }
            writer.close();
        } catch (IOException e) {
            // A write failure is shown to the user in a dialog.
            GuiOptionPane.showException(e, this);
        }
    }

    private void setVisibleColumns(GuiTable table, List list) {
        // An empty list leaves the view unchanged; otherwise the Integer model indexes become the
        // int array that GuiTable takes.
        if (list.size() > 0) {
            int[] columns = new int[list.size()];
            for (int i=0;i<columns.length;i++) {
                columns[i] = ((Integer)list.get(i)).intValue();
            }
            table.setVisibleColumns(columns);
        } 
    }
    
}
