package gui.common.table;

import gui.common.GuiCheckBoxMenuItem;
import gui.common.GuiMenu;
import gui.common.GuiMenuItem;
import gui.common.GuiPopupMenu;
import gui.common.GuiTable;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JMenuItem;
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
     * Defaults to one line. Values below 2 leave the preferred height unchanged.
     */
    private int headerLineCount = 1;
    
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
        // Exceptions from jbInit are printed and not rethrown, so the header is still constructed.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public Dimension getPreferredSize() {
        Dimension psize = super.getPreferredSize();
        Dimension msize = super.getMinimumSize();
        
        if (psize == null && msize != null) {
            psize.width = Math.max(psize.width, msize.width);
            psize.height = Math.max(psize.height, msize.height);
            return psize;
        } else if (psize == null) {
            psize.height = calculateHeaderHeight(psize);
        }
        return psize;
    }
    
    /* Sets the number of header lines used for each column. */
    public void setHeaderLineCount(int count) {
        // Revalidates and repaints only on a real change, since the line count feeds the header
        // height.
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
        
        // Removes a 3-pixel gap at the top and bottom, scales the text band by the line count, and
        // then adds the gap back. A height of 20 with 3 lines gives (20-6)*3+6 = 48.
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
        // One renderer instance serves every column that has no renderer of its own.
        setDefaultRenderer(headerRenderer);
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
    
    /**
     * The popup is opened only from a release that stays inside the header bounds, and only for a
     * GuiTable. The press is not checked for a popup trigger.
     */
    void this_mouseReleased(MouseEvent e) {
        if (getTable() != null && getTable() instanceof GuiTable) {
            Point p = e.getPoint();
            Dimension size = getSize();
            if (p.x >= 0 && p.x < size.width
                && p.y >= 0 && p.y < size.height) {
                if (e.isPopupTrigger()) {
                    showCustomizePopup(e);
                }
            }
        } 
    }

    /**
     * Any active cell edit is ended as soon as the header is pressed, before a click or drag
     * changes sorting or column order.
     */
    void this_mousePressed(MouseEvent e) {
        JTable table = getTable();
        if (table instanceof GuiTable) {
            ((GuiTable)table).stopEditing();
        }    
    }

    void this_mouseClicked(MouseEvent e) {
        if (e.isPopupTrigger()) {
            return;
        }

        // Popup triggers and clicks without button 1 never change sorting.
        if (MouseEvent.BUTTON1_MASK != (e.getModifiers() & MouseEvent.BUTTON1_MASK)) {
            return;
        }

        // Mouseclicked at the header to provide sorting of columns.
        JTable table = getTable();
        if (table != null && table.getModel() instanceof GuiSortableTableModel) {
            GuiSortableTableModel sortableModel = (GuiSortableTableModel)table.getModel();    
            int[][] sortingSpec = sortableModel.getSortingSpec();
            TableColumnModel columnModel = table.getColumnModel();
            // Gives -1 past the last column. The view index is turned into a model index, because
            // sort rules use model indexes.
            int index = columnModel.getColumnIndexAtX(e.getX());            
            if (index != -1) {
                int modelIndex = columnModel.getColumn(index).getModelIndex();
                // The getSortingSpec result must not be null. An empty spec becomes one rule whose
                // order defaults to 0, which is ASCENDING.
                if (sortingSpec.length == 0) {
                    int[][] newSpec = new int[1][];
                    int[] newEntry = new int[2];
                    newEntry[0] = modelIndex;
                    newSpec[0] = newEntry;
                    sortableModel.setSortingSpec(newSpec);
                } else {
                    int sortingPos = getSortingPosition(sortingSpec,modelIndex);
                    int sortingOrder = getSortingOrder(sortingSpec,modelIndex);                    
                    // A column outside the spec replaces the spec only when the spec has exactly
                    // one rule. A spec with several rules is left unchanged.
                    if (sortingPos == -1) {
                        if (sortingSpec.length == 1) {
                            int[][] newSpec = new int[1][];
                            int[] newEntry = new int[2];
                            newEntry[0] = modelIndex;
                            newSpec[0] = newEntry;
                            sortableModel.setSortingSpec(newSpec);                            
                        }
                    } else {
                        // A column already in the spec has its order flipped in place, and the
                        // same array is passed back.
                        sortingSpec[sortingPos][1] = (sortingOrder == GuiSortableTableModel.ASCENDING) ? GuiSortableTableModel.DESCENDING : GuiSortableTableModel.ASCENDING;                
                        sortableModel.setSortingSpec(sortingSpec);                    
                    }
                }
            }
            // Repaints on every button-1 click for a sortable model, even when no column was hit.
            repaint();    
        }
    }   

    /**
     * Returns the position of the first rule for the column, or -1 when the column has no rule.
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
     * A column without a rule reads as ASCENDING.
     */
    private int getSortingOrder(int[][] sortingSpec, int column) {
        for (int pos=0;pos<sortingSpec.length;pos++) {
            if (sortingSpec[pos][0] == column) {
                return sortingSpec[pos][1];
            }
        }
        return GuiSortableTableModel.ASCENDING;
    }
    
    /**
     * The cast holds because this_mouseReleased opens the popup only for a GuiTable. The popup
     * appears only when the table is customizable.
     */
    private void showCustomizePopup(MouseEvent e) {
        GuiTable table = (GuiTable)getTable();
        List columnList = getColumnList(table);
        List visibleColumnList = getVisibleColumnList(table);
        final Map columnMap = getColumnMap(table);
        getColumnMapByName(table);
        Point p = e.getPoint();
        // This is the view index under the pointer, or -1 past the last column. A newly shown
        // column is inserted at this position.
        final int columnIndex = columnAtPoint(p);

        // Invisible columns are the non-hidden columns, by model index, that are missing from the
        // current view.
        List invisibleColumnList = new ArrayList(columnList);
        invisibleColumnList.removeAll(visibleColumnList);
        
        GuiPopupMenu popup = new GuiPopupMenu();
        
        JMenuItem menuItem = null;
        
        ArrayList list = null;
        
        // Add menu item for the list of visible columns in the order
        // of their arrangement within the table itself, followed by
        // the invisible ones.
        if (table.isCustomizable()) {
            menuItem = new GuiMenu("Columns");
            ((GuiMenu)menuItem).setMnemonic('l');
            // The visible columns come first in view order, followed by the invisible ones.
            list = new ArrayList(visibleColumnList);
            list.addAll(invisibleColumnList);
            for (int i=0;i<columnList.size();i++) {
                Integer index = (Integer)list.get(i);
                boolean visible = visibleColumnList.contains(index);
                TableColumn column = (TableColumn)columnMap.get(index);
                // Requires each header value to be a String.
                GuiCheckBoxMenuItem item = new GuiCheckBoxMenuItem((String)column.getHeaderValue());
                item.setSelected(visible);
                // The model index travels as the action command and is parsed back in the
                // listener. A non-numeric command is ignored.
                item.setActionCommand(String.valueOf(column.getModelIndex()));
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        GuiCheckBoxMenuItem item = (GuiCheckBoxMenuItem)evt.getSource();
                        String actionCmd = evt.getActionCommand();
                        Integer index = null;
                        try {
                            index = Integer.valueOf(actionCmd);
                        } catch (NumberFormatException e) {}
                        
                        if (index != null) {
                            // Starts from the visible columns as they were when the popup opened.
                            List list = new ArrayList(visibleColumnList);
                            if (item.isSelected()) {
                                if (columnIndex == -1) {
                                    list.add(index);
                                } else {
                                    list.add(columnIndex, index);
                                }
                            } else {
                                // Removes by Integer value, not by position, so the column whose
                                // model index equals index is dropped.
                                list.remove(index);
                            }
                            setVisibleColumns(table, list);
                        }
                    }
                });
                ((GuiMenu)menuItem).add(item);
            }
            
            // The Columns submenu is enabled only when column reordering is allowed.
            menuItem.setEnabled(getReorderingAllowed());
            popup.add(menuItem);            
            popup.addSeparator();
            
            menuItem = new GuiMenuItem("Customize...");
            ((GuiMenuItem)menuItem).setMnemonic('C');
            ((GuiMenuItem)menuItem).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    
                }
            });
            popup.add(menuItem);
            
            menuItem = new GuiMenuItem("Save Settings");
            ((GuiMenuItem)menuItem).setMnemonic('S');
            ((GuiMenuItem)menuItem).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    
                }
            });
            // Save and Restore need a preferences path on the table.
            menuItem.setEnabled(table.getPreferencesPath() != null && table.isCustomizable());
            popup.add(menuItem);
            
            menuItem = new GuiMenuItem("Restore Settings");
            ((GuiMenuItem)menuItem).setMnemonic('R');
            ((GuiMenuItem)menuItem).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    
                }
            });
            menuItem.setEnabled(table.getPreferencesPath() != null && table.isCustomizable());
            popup.add(menuItem);
            popup.addSeparator();
            
            menuItem = new GuiMenuItem("Save Table As...");
            ((GuiMenuItem)menuItem).setMnemonic('v');            
            ((GuiMenuItem)menuItem).addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent evt) {
                    JTable table = GuiTableHeader.this.getTable();
                    boolean z = table instanceof GuiTable;
                }
            });            
            popup.add(menuItem);
            
            popup.show(this, p.x, p.y);
        }
    }
    
    /**
     * Lists model indexes in the current view order.
     */
    private List getVisibleColumnList(GuiTable table) {
        TableColumnModel columnModel = table.getColumnModel();
        int count = columnModel.getColumnCount();
        ArrayList list = new ArrayList(count);
        for (int i=0;i<count;i++) {
            list.add(new Integer(columnModel.getColumn(i).getModelIndex()));
        }
        return list;
    }
    
    /**
     * Lists every table column as a model index, except those marked hidden.
     */
    private List getColumnList(GuiTable table) {
        TableColumn[] columns = table.getTableColumns();
        ArrayList list = new ArrayList(columns.length);
        for (int i=0;i<columns.length;i++) {
            TableColumn column = (TableColumn)columns[i];
            if (column instanceof GuiTableColumn == false || ((GuiTableColumn)column).isHidden() == false) {
                list.add(new Integer(column.getModelIndex()));
            }
        }
        return list;
    }

    /**
     * Keyed by model index. If two columns share a model index, the last one wins.
     */
    private Map getColumnMap(GuiTable table) {
        TableColumn[] columns = table.getTableColumns();
        Map map = new TreeMap();
        for (int i=0;i<columns.length;i++) {
            TableColumn column = columns[i];
            if (column instanceof GuiTableColumn == false || ((GuiTableColumn)column).isHidden() == false) {        
                map.put(new Integer(column.getModelIndex()),columns[i]);
            }
        }
        return map;
    }    

    /**
     * A TreeMap with natural ordering needs non-null, mutually comparable header values, or put
     * throws.
     */
    private Map getColumnMapByName(GuiTable table) {
        TableColumn[] columns = table.getTableColumns();
        Map map = new TreeMap();
        for (int i=0;i<columns.length;i++) {
            TableColumn column = columns[i];
            if (column instanceof GuiTableColumn == false || ((GuiTableColumn)column).isHidden() == false) {        
                map.put(column.getHeaderValue(),columns[i]);
            }
        }
        return map;
    }

    private void setVisibleColumns(GuiTable table, List list) {
        // An empty list is ignored, so unchecking the last visible column leaves the table
        // unchanged.
        if (list.size() > 0) {
            int[] columns = new int[list.size()];
            for (int i=0;i<columns.length;i++) {
                columns[i] = ((Integer)list.get(i)).intValue();
            }
            table.setVisibleColumns(columns);
        } 
    }
    
}
