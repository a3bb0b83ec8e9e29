package gui.common.table;

import java.util.Comparator;

/* A sortable table model is used to associate a GuiTable with a special
   order of the table data which is independent of the data arrangement
   of it's datasource.
*/

public interface GuiSortableTableModel extends GuiTableModel {
    
    /* Sort methods for the default ascending order of table data. */
    int ASCENDING  = 0;
    /* Sort methods for the default descending order of table data. */
    int DESCENDING = 1;
    
    /* Sets the column number by which table data is sorted. */
    void setSortingColumn(int colNo);
    /* Returns the column for sorting table data. */
    int getSortingColumn();
    
    /* Sets sorting specification, an array of arrays with
       2 elements. The first element is the columnmodel index
       to be sorted. The second element is the sorting order
       (e.g. ASCENDING, DESCENDING). The order of imbricated
       arrays specifies the sequence of sorting. e.g. The first
       element of the outer array represents the first sorting
       rule, the second element the second sorting rule and so on. 
    */
    void setSortingSpec(int[][] sortSpec);
    /* Returns the current sorting specification. */
    int[][] getSortingSpec();
    
    /* Sets an ascending comparator for the specified column. */
    void setColumnComparator(int column, Comparator comparator);
    /* Returns the ascending comparator of the specified column. */    
    Comparator getColumnComparator(int column);
    
    /* Sets a descending comparator for the specified column. */
    void setDescendingColumnComparator(int column, Comparator comparator);
    /* Returns the descending comparator of the specified column. */    
    Comparator getDescendingColumnComparator(int column);    
}
