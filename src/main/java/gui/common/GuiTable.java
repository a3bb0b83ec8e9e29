package gui.common;

import gui.common.table.GuiDataSourceException;
import gui.common.table.GuiDataSourceFactory;
import gui.common.table.GuiFilterTableModel;
import gui.common.table.GuiSortableTableModel;
import gui.common.table.GuiTableColumn;
import gui.common.table.GuiTableHeader;
import gui.common.table.GuiTableModel;
import gui.common.table.GuiTablePolicy;
import gui.common.table.GuiTableRowCountLabel;
import gui.common.table.GuiTableRowHeader;
import gui.common.types.DataFilter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.HierarchyBoundsAdapter;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.security.MessageDigest;
import java.util.EventObject;

import javax.swing.DefaultListSelectionModel;
import javax.swing.FocusManager;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * The GuiTable is the base table class for the tables of the application. The GuiTablePolicy and
 * the GuiDataSourceFactory, which specify the column definition and the data source
 * respectively, should be set up on the table.
 *
 * <p>TAB and SHIFT-TAB move the focus out of the table when pressed at the last
 * or first cell, unless the table is a focus cycle root.
 */

public class GuiTable extends JTable {
  /**
   * True unless the specification version sorts below "1.4" as a string, e.g. "1.3" gives false;
   * true when the property is missing.
   */
  private final static boolean isJDK14orAbove ;

  static {
    String jsversion = System.getProperty("java.specification.version");
    if(jsversion != null && jsversion.compareTo("1.4") < 0){
     isJDK14orAbove = false;
    } else {
     isJDK14orAbove = true;
    }
  }
  /** The policy defines the columns. */
  private GuiTablePolicy tablePolicy;
  private GuiDataSourceFactory dataSourceFactory;
  private TableColumn[] tableColumns;
  private DataFilter filter;
  private int[] visibleColumns;
  private int sortingColumn = -1;

  private boolean editable;

  private int previousAnchorRow = -1;
  private int previousAnchorColumn = -1;

  private boolean isRowCountVisible = true;
  private boolean isRowNumberVisible = true;

  private boolean focusCycleRoot = false;

  private boolean focusTraversable = true;

  private boolean customizable = true;

  private int[] printColumns;
  private int[] printColumnWidths;
  private int[][] printSortingSpec;
  private String printTitle;
  private String preferencesPath;

  private GuiTableRowCountLabel rowCountLabel = null;
  private GuiTableRowHeader rowHeader = null;

  /**
   * The created count minus the finalized count is the number of instances not yet finalized; both
   * change only through the synchronized helpers below.
   */
  private static int createdCount = 0;

  private static int finalizedCount = 0;

  public GuiTable() {
      guiInit();
      incrementCreatedCount();
  }

  protected void guiInit() {
    try {
        // Always restore the table selection model to DefaultListSelectionModel().
        setSelectionModel(new DefaultListSelectionModel());
        InputMap tableInputMap = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // Binding F2 to "none" in this map removes the table's own F2 start-editing key while a
        // child has focus.
        tableInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F2,0,false),"none");
        // Tells JTable to stop cell editing when focus leaves the table, so an edit is not left
        // open.
        this.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jbInit();
    }
    catch(RuntimeException rtex) {
      // Runtime exceptions pass through unchanged; only checked exceptions from jbInit are
      // wrapped.
      throw rtex;
    }
    catch(Exception ex) {
      throw new SystemRuntimeException(ex);
    }
  }

  private void jbInit() throws Exception {
    this.setGridColor(GuiStyleConstants.TABLE_GRID_COLOR);

    setRowHeight(18);

    // Keeps the table at least as large as its viewport when auto resize is off; see
    // this_ancestorResized.
    addHierarchyBoundsListener(new HierarchyBoundsAdapter() {
      public void ancestorResized(HierarchyEvent e) {
        this_ancestorResized(e);
      }});

  }

  protected JTableHeader createDefaultTableHeader() {
    return new GuiTableHeader(columnModel);
  }

  public void setHeaderLineCount(int count) {
    if(getTableHeader() instanceof GuiTableHeader) {
      ((GuiTableHeader)getTableHeader()).setHeaderLineCount(count);
    }
  }

  public int getHeaderLineCount() {
    if(getTableHeader() instanceof GuiTableHeader) {
      return ((GuiTableHeader)getTableHeader()).getHeaderLineCount();
    }
    // Default when the header is not a GuiTableHeader, which is the only header type that holds a
    // line count.
    return 1;
  }

  public void setTablePolicy(GuiTablePolicy tablePolicy) {
    GuiTablePolicy old = this.tablePolicy;
    // An equal policy, or null after null, is a no-op, so the columns and column model are not
    // rebuilt.
    if (old != null ? old.equals(tablePolicy) : tablePolicy == null) {
      return;
    }

    this.tablePolicy = tablePolicy;
    if(tablePolicy == null) {
      // A null policy resets to an empty default model and drops the column definitions.
      setModel(new DefaultTableModel());
      tableColumns = null;
      return;
    }

    // Construct columns
    tableColumns = tablePolicy.createTableColumns(this);

    // Set model's table policy if it is Application table model.
    if (getModel() instanceof GuiTableModel) {
      GuiTableModel model = (GuiTableModel) getModel();
      model.setTablePolicy(tablePolicy);
    }

    // Initialize column model
    initColumnModel();
  }

  public GuiTablePolicy getTablePolicy() {
    return tablePolicy;
  }

  /**
   * Override to set to table model.
   * Policy, filter and sorting column are passed on to models that support them.
   * @param model the model to be set.
   */
  public void setModel(TableModel model) {
    if(getModel() == model)
      return;

    // The stored policy, filter and sorting column are pushed into the new model below, so they
    // survive a model swap.
    super.setModel(model);

    // Set model's table policy if it is Application table model.
    if(model instanceof GuiTableModel) {
      ((GuiTableModel)model).setTablePolicy(getTablePolicy());
    }

    if(model instanceof GuiFilterTableModel) {
      ((GuiFilterTableModel)model).setDataFilter(getDataFilter());
    }

    if(model instanceof GuiSortableTableModel) {
      ((GuiSortableTableModel)model).setSortingColumn(getSortingColumn());
    }

    // Initialize column model
    initColumnModel();
  }

  public void setDataFilter(DataFilter filter){
    this.filter = filter;

    TableModel model = getModel();
    if(model instanceof GuiFilterTableModel){
      ((GuiFilterTableModel)model).setDataFilter(filter);
    }
  }

  public DataFilter getDataFilter(){
    return filter;
  }

  public void setDataSourceFactory(GuiDataSourceFactory factory) {
    GuiDataSourceFactory oldFactory = dataSourceFactory;

    // Nothing to do if the factory is unchanged.
    if(oldFactory == null ? factory == null : oldFactory.equals(factory))
      return;

    // The old data source is closed while the old factory is still set, since clearData closes
    // through dataSourceFactory.
    clearData();
    dataSourceFactory = factory;

    try {
      // If loading fails the model is left with no data source and no exception reaches the
      // caller.
      reloadData();
    }
    catch(GuiDataSourceException ex) {
    }
  }

  public GuiDataSourceFactory getDataSourceFactory() {
    return dataSourceFactory;
  }

  public TableColumn[] getTableColumns() {
    // Only the array is copied; the TableColumn objects are the table's own and shared with the
    // column model.
    return(tableColumns != null ? (TableColumn[])tableColumns.clone() : null);
  }

  public void setVisibleColumns(int[] columns) {
    // Indexes refer to getTableColumns(); a later change to the same array is not applied until
    // this is called again.
    visibleColumns = columns;
    // Initialize columns
    initColumnModel();
  }

  public int[] getVisibleColumns() {
    return visibleColumns;
  }

  public void setPrintColumns(int[] columns) {
    printColumns = columns;
  }

  public int[] getPrintColumns() {
    return printColumns;
  }

  public void setPrintColumnWidths(int[] widths) {
    printColumnWidths = widths;
  }

  public int[] getPrintColumnWidths() {
    return printColumnWidths;
  }

  public void setPrintSortingSpec(int[][] sortingSpec) {
    printSortingSpec = sortingSpec;
  }

  public int[][] getPrintSortingSpec() {
    return printSortingSpec;
  }

  public void setPrintTitle(String title) {
    printTitle = title;
  }

  public String getPrintTitle() {
    return printTitle;
  }

  public void setSortingColumn(int col){
    sortingColumn = col;

    TableModel m = getModel();

    if(m instanceof GuiSortableTableModel){
      ((GuiSortableTableModel)m).setSortingColumn(col);
      // The header, if any, shows the new sort arrows.
      if(getTableHeader() != null){
        getTableHeader().repaint();
      }
    }
  }

  /**
   * @param col column number in this table to be sorted.
   * @param order sorting order passed to the sorting spec.
   */
  public void setSortingColumn(int col, int order){
    sortingColumn = col;

    TableModel m = getModel();

    if(m instanceof GuiSortableTableModel){
      ((GuiSortableTableModel)m).setSortingSpec(new int[][]{{col,order}});
      // The header, if any, shows the new sort arrows.
      if(getTableHeader() != null){
        getTableHeader().repaint();
      }
    }
  }

  public int getSortingColumn(){
    return sortingColumn;
  }

  public void setEditable(boolean editable) {
    this.editable = editable;
  }

  public boolean isEditable() {
    return editable;
  }

  public boolean isCellEditable(
    int row,
    int col) {
    // A table that is not editable refuses editing whatever the model says.
    return isEditable() ?
      super.isCellEditable(row, col) :
      false;
  }

  private void initColumnModel() {
    if(tableColumns == null)
      return;

    TableColumnModel columnModel = getColumnModel();

    // Removing from the last index down keeps the remaining indexes valid while the model shrinks.
    for(int i = columnModel.getColumnCount() -1; i >= 0; i--) {
      columnModel.removeColumn(columnModel.getColumn(i));
    }

    // If table columns are not restricted, add all table columns to the column model.
    if(visibleColumns == null) {

      for(int i = 0; i < tableColumns.length; i++) {
        TableColumn column = tableColumns[i];
        // A GuiTableColumn marked hidden is never added, even when all columns are shown.
        if ( !( column instanceof GuiTableColumn && ((GuiTableColumn)column).isHidden())) {
          columnModel.addColumn(column);
        }
      }
      // If restricted by indexes, put them in the order.
    } else {

      // Columns appear in the order listed; out-of-range indexes are skipped. With three columns,
      // {2, 0, 7} shows column 2 then column 0.
      for(int i = 0; i < visibleColumns.length; i++) {
        int index = visibleColumns[i];

        if(index >= 0 && index < tableColumns.length) {
          TableColumn column = tableColumns[index];
          if ( !( column instanceof GuiTableColumn && ((GuiTableColumn)column).isHidden())) {
            columnModel.addColumn(column);
          }
        }
      }
    }

    setColumnModel(columnModel);
  }

  /**
   * Refresh data.
   * Closes the current data source, creates a new one from the
   * GuiDataSourceFactory and applies it to the model.
   */
  public void refreshData() {
    if (getModel() instanceof GuiTableModel) {
      GuiTableModel model = (GuiTableModel) getModel();

      clearData();

      if(dataSourceFactory != null) {

        try {
          Object dataSource = dataSourceFactory.createDataSource();
          model.setDataSource(dataSource);
        }
        catch(GuiDataSourceException ex) {
        }
      }

    }
  }

  /**
   * Reload data.
   * Closes the current data source, creates a new one from the
   * GuiDataSourceFactory and applies it to the model.
   */
  public void reloadData() throws GuiDataSourceException {
    if (getModel() instanceof GuiTableModel) {
      GuiTableModel model = (GuiTableModel) getModel();

      clearData();

      if(dataSourceFactory != null) {
          // May throw GuiDataSourceException
          Object dataSource = dataSourceFactory.createDataSource();
          model.setDataSource(dataSource);
      }

    }
  }

  /**
   * Clear data.
   * Close if data source is not null and then set null to data source.
   */
  public void clearData() {
    if (getModel() instanceof GuiTableModel) {
      GuiTableModel model = (GuiTableModel) getModel();

      Object dataSource = model.getDataSource();

      // Without a factory the source is not closed, but it is still detached from the model.
      if(dataSource != null && dataSourceFactory != null) {
        try {
          dataSourceFactory.closeDataSource(dataSource);
        }
        catch(GuiDataSourceException ex) {
        }
      }

      model.setDataSource(null);
    }
  }

  /**
   *  Try to tell the cell editor to stop editing.
   *  Returns true if nothing is being edited or editing stopped.
   */
  public boolean stopEditing() {
    int row = getEditingRow();
    int col = getEditingColumn();

    // -1 means nothing is being edited, which counts as a successful stop.
    if(row == -1 || col == -1)
      return true;

    return getCellEditor(row, col).stopCellEditing();
  }

  /**
   * Redirect this method to tableCellEditor
   */
  public void cancelEditing() {
    int row = getEditingRow();
    int col = getEditingColumn();

    if(row != -1 && col != -1)
      getCellEditor(row, col).cancelCellEditing();
  }

  /**
   * While editing, a mouse press or click is consumed if the cell editor
   * refuses to stop editing.
   */

  protected void processMouseEvent(MouseEvent e) {
    if ((e.getID() == MouseEvent.MOUSE_PRESSED) || (e.getID() == MouseEvent.MOUSE_CLICKED)) {
      if (isEditing()) {
        int col = getEditingColumn();
        int row = getEditingRow();
        // If the editor rejects its value, the press is consumed so the table neither selects
        // another cell nor starts a new edit.
        if ( ( col > -1 && row > -1) && !getCellEditor(row, col).stopCellEditing()) {
          e.consume(); // Cancel the mouse click.
          return;
        }
      }
    }
    super.processMouseEvent(e);
  }

  /**
   * Configure the scroll pane with corner componets and
   * its composition.
   * @see javax.swing.plaf.basic.BasicTableUI#installUI
   */
  protected void configureEnclosingScrollPane() {
    super.configureEnclosingScrollPane();
    Container p = getParent();
    if (p instanceof JViewport) {
      Container gp = p.getParent();
      if (gp instanceof JScrollPane) {
        JScrollPane scrollPane = (JScrollPane)gp;
        // Make certain we are the viewPort's view and not, for
        // example, the rowHeaderView of the scrollPane -
        // an implementor of fixed columns might do this.
        JViewport viewport = scrollPane.getViewport();
        // Row header and row count are only attached when this table is the main viewport view.
        if (viewport == null ||
            viewport.getView() != this) {
          return;
        }

        if (isRowNumberVisible()) {
          // The row header and count label are created once and reused on every reconfiguration.
          if (rowHeader == null) rowHeader = new GuiTableRowHeader(this);
          scrollPane.setRowHeaderView(rowHeader);
        }

        if (isRowCountVisible()) {
          if (rowCountLabel == null) rowCountLabel = new GuiTableRowCountLabel(this);
          scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, rowCountLabel);
          // Both scroll bars are forced on so the lower-left corner holding the count label is
          // always laid out.
          scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
          scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        }

        scrollPane.getViewport().setBackground(GuiStyleConstants.TABLE_BACKGROUND_COLOR);
        scrollPane.setBackground(GuiStyleConstants.TABLE_BACKGROUND_COLOR);
      }
    }
  }

  /**
   * Deconfigure the scroll pane by removing the row header.
   */
  protected void unconfigureEnclosingScrollPane() {
    super.unconfigureEnclosingScrollPane();
    Container p = getParent();
    if (p instanceof JViewport) {
      Container gp = p.getParent();
      if (gp instanceof JScrollPane) {
        JScrollPane scrollPane = (JScrollPane)gp;
        // Make certain we are the viewPort's view and not, for
        // example, the rowHeaderView of the scrollPane -
        // an implementor of fixed columns might do this.
        JViewport viewport = scrollPane.getViewport();
        if (viewport == null ||
            viewport.getView() != this) {
          return;
        }
        scrollPane.setRowHeaderView(null);

      }
    }
  }

  /**
   * Run when the GuiTable's ancestor is resized.
   * With auto resize off, grows the table to at least fill its viewport.
   * @param e A HierarchyEvent object describing the event source and its parent
   */
  void this_ancestorResized(HierarchyEvent e) {
    Container parent = getParent();
    if ( (e.getChangedParent() instanceof JScrollPane) && (parent instanceof JViewport)) {
      if (getAutoResizeMode() == AUTO_RESIZE_OFF) {
        Dimension size = super.getSize();
        // Each side only grows to the viewport size: a 300x200 table in a 500x150 viewport becomes
        // 500x200.
        size.width = Math.max(size.width,parent.getWidth());
        size.height = Math.max(size.height,parent.getHeight());
        setSize(size);
      }
    }
  }

  /**
   * Unless the table is a focus cycle root, TAB and SHIFT-TAB at the last or
   * first cell transfer the focus out of the table.
   * ENTER and ESCAPE are not handled while not editing.
   */
  protected boolean processKeyBinding(KeyStroke ks, KeyEvent ke, int condition, boolean pressed) {
    boolean isTabOnly = (ke.getKeyCode() == KeyEvent.VK_TAB && ke.getModifiers() == 0);
    boolean isEscape = (ke.getKeyCode() == KeyEvent.VK_ESCAPE && ke.getModifiers() == 0);

    if(!isEditing()){
      boolean isEnter = (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.getModifiers() == 0);
      if(isEnter || isEscape){
        // logDebug does nothing, so this message is built but never written.
        logDebug("isEnter:" + isEnter + ", isEscape:" + isEscape);
        // Returning false leaves ENTER and ESCAPE unconsumed, so other bindings such as those of
        // enclosing components can act on them.
        return false;
      }

      // Exact modifier match: Ctrl alone with backslash clears the selection; Ctrl+Shift+backslash
      // does not.
      boolean isControlBackSlash = (ke.getKeyCode() == KeyEvent.VK_BACK_SLASH && ke.getModifiers() == InputEvent.CTRL_MASK);
      if(isControlBackSlash) {
        clearSelection();
        return true;
      }
    }

    boolean isShiftTab = (ke.getKeyCode() == KeyEvent.VK_TAB && ke.getModifiers() == InputEvent.SHIFT_MASK);
    if(pressed && (isTabOnly || isShiftTab)){
      int anchorRow = getSelectionModel().getAnchorSelectionIndex();
      int anchorColumn = getColumnModel().getSelectionModel().getAnchorSelectionIndex();

      // The anchors are recorded before the default TAB action moves the selection, so this
      // compares with the anchor seen at the previous TAB or SHIFT-TAB press.
      boolean sameCell = (previousAnchorRow == anchorRow && previousAnchorColumn == anchorColumn);

      if(!isFocusCycleRoot() && sameCell){
        boolean convertTab = false;
        if(isTabOnly && anchorRow == getRowCount() - 1 && anchorColumn == getColumnCount() - 1){
          logDebug("Pressed Tab at the last row and last column");
          convertTab = true;
        }else if(isShiftTab && anchorRow == 0 && anchorColumn == 0){
          logDebug("Pressed Shift-Tab at the first row and first column");
          convertTab = true;
        }

        if(convertTab){
          // Pending edits are stopped before focus moves; a value the editor rejects is not forced
          // in.
          if(isEditing()){
            logDebug("stopEditing");
            stopEditing();
          }
          if(isTabOnly) FocusManager.getCurrentManager().focusNextComponent(this);
          else if(isShiftTab) FocusManager.getCurrentManager().focusPreviousComponent(this);
          return true;
        }
      }

      previousAnchorRow = anchorRow;
      previousAnchorColumn = anchorColumn;
    }
    else if(!isEditing() && getRowCount() == 0){
      if(isTabOnly){
        FocusManager.getCurrentManager().focusNextComponent(this);
        return true;
      }else if(isShiftTab){
        FocusManager.getCurrentManager().focusPreviousComponent(this);
        return true;
      }
    }
    return super.processKeyBinding(ks, ke, condition, pressed);
  }

  /**
   * Always surrenders focus to the cell editor on keystroke.
   * SHIFT-TAB / TAB navigation out of table is handled by {@link GuiTable#processKeyBinding}.
   */
  public boolean getSurrendersFocusOnKeystroke() {
    // Always true, so a key typed on a cell gives focus to the editor it starts.
    return true;
  }

  private static void logDebug(Object msg){
  }

  /**
   * Returns whether this table has row counter or not.
   * @return isRowCountVisible
   */
  public boolean isRowCountVisible(){
    return isRowCountVisible;
  }

  /**
   * Sets ths table to have row counter or not.
   * @param visible true if row counter is displayed.
   */
  public void setRowCountVisible(boolean visible){
    this.isRowCountVisible = visible;

    if(getParent() instanceof JViewport &&
       getParent().getParent() instanceof JScrollPane){
      JScrollPane scrollPane = (JScrollPane)getParent().getParent();

      if(visible){
        // Unlike configureEnclosingScrollPane, a new label is created on every call.
        scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, new GuiTableRowCountLabel(this));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      }else{
        // An empty component replaces the label so the corner is blank.
        scrollPane.setCorner(JScrollPane.LOWER_LEFT_CORNER, new JComponent(){});
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      }
    }
  }

  /**
   * Returns whether this table has row numbering or not.
   * @return isRowNumberVisible
   */
  public boolean isRowNumberVisible(){
    return isRowNumberVisible;
  }

  /**
   * Sets ths table to have row numbering or not.
   * @param visible true if row number is displayed.
   */
  public void setRowNumberVisible(boolean visible){
    this.isRowNumberVisible = visible;

    if(getParent() instanceof JViewport &&
       getParent().getParent() instanceof JScrollPane){
      JScrollPane scrollPane = (JScrollPane)getParent().getParent();

      if(visible){
        // A row header is added when the scroll pane has no row header viewport yet, or replaces
        // a view of another type.
        if(scrollPane.getRowHeader() == null ||
           !(scrollPane.getRowHeader().getView() instanceof GuiTableRowHeader)){
          scrollPane.setRowHeaderView(new GuiTableRowHeader(this));
        }
      }else{
        scrollPane.setRowHeaderView(null);
      }
    }
  }

  public boolean isFocusCycleRoot(){
    return focusCycleRoot;
  }

  public void setFocusCycleRoot(boolean b){
    focusCycleRoot = b;
  }

  public void setFocusTraversable(boolean traversable){
    this.focusTraversable = traversable;
  }

  public boolean isFocusTraversable(){
    // An editable table can always take focus, whatever setFocusTraversable was given.
    return isEditable() || focusTraversable;
  }

  public void updateUI() {
    super.updateUI();

    JComponent header = getTableHeader();

    if(header != null){
      // The header is updated too, so its look follows the table's after a look-and-feel change.
      header.updateUI();
    }
  }

  /**
   *  Programmatically start editing a particular cell.
   * @see  JTable#editCellAt(int, int)
   */
  public boolean editCellAt(int row, int col, EventObject e){
    if(super.editCellAt(row, col, e)){
      Component editorComponent = getEditorComponent();

      if(editorComponent instanceof GuiComboBox){
        GuiComboBox comboComp = (GuiComboBox)editorComponent;
        // For a typed-into combo, the text field is blanked so typing starts from an empty value.
        if(comboComp.isEditable() || comboComp.isNonEditableTyping()) {
          Component textComp = comboComp.getEditor().getEditorComponent();

          if(textComp instanceof GuiTextField){
          // Set derivative property and set blank text.
            ((GuiTextField)textComp).setText("");
            ((GuiTextField)textComp).setDerivedFromTableCellEditor(true);
          }
        }
      }else if(editorComponent instanceof GuiTextField){
        // Set derivative property.
        ((GuiTextField)editorComponent).setDerivedFromTableCellEditor(true);
      }

      // The combo's next focusable component is copied to its inner text field, so focus moves on
      // from the text field the same way it would from the combo.
      if(isJDK14orAbove && (editorComponent instanceof GuiComboBox)){
        // Set next focusable component to comboBox text field
        GuiComboBox box = (GuiComboBox)editorComponent;
        Component nextFocusComp = box.getNextFocusableComponent();

        if(box.isEditable() || box.isNonEditableTyping()) {
          ((JComponent)box.getEditor().getEditorComponent()).setNextFocusableComponent(nextFocusComp);
        }
      }

      return true;
    }else{
      return false;
    }
  }
  public void setCustomizable(boolean customizable) {
    this.customizable = customizable;
  }
  public boolean isCustomizable() {
    return customizable;
  }

  public void setPreferencesPath(String path) {
    this.preferencesPath = path;
  }
  public String getPreferencesPath() {
    return this.preferencesPath;
  }


  /**
   * The digest changes with the order of columns, their classes, header text or hidden flags, and
   * is null when there are no columns.
   */
  public String getTableColumnsDigest() {
    MessageDigest digest = null;
    if(tableColumns == null)
      return null;
    try{
      digest = MessageDigest.getInstance("MD5");
      for(int i = 0; i < tableColumns.length; i++) {
        TableColumn column = tableColumns[i];
        // Header values are hashed as UTF-8 so the digest does not depend on the platform charset.
        digest.update(column.getClass().getName().getBytes("UTF-8")); //NOI18N
        String name = column.getHeaderValue().toString();
        digest.update(name.getBytes("UTF-8")); //NOI18N
        if ( column instanceof GuiTableColumn ) {
          // Adds 0 for hidden and 1 for shown; plain TableColumns add no byte.
          digest.update((byte)(((GuiTableColumn)column).isHidden()?0:1));
        }
      }
    }
    catch(Exception e){
      // Any failure, including a null header value, yields null instead of an exception.
      return null;
    }
    byte[] bytes = digest.digest();
    StringBuffer sbuf = new StringBuffer(bytes.length);
    for (int i=0; i<bytes.length; i++) {
      // Bytes are not zero-padded: 0x0A adds "a" and 0xAB adds "ab", so the string is 16 to 32
      // characters long.
      sbuf.append(Integer.toHexString(0xFF & bytes[i]));
    }
    return sbuf.toString();
  }

  private static synchronized void incrementCreatedCount() {
    createdCount++;
  }

  private static synchronized void incrementFinalizedCount() {
    finalizedCount++;
  }

  protected void finalize() throws Throwable   {
    super.finalize();
    incrementFinalizedCount();
  }



}
