/*
 * Swing list whose preferred size never falls below its minimum size; every constructor ends by
 * calling guiInit, an empty hook that subclasses can override.
 */
package gui.common;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.ListModel;

public class GuiList extends JList {
  
  public GuiList() {
    super();
    guiInit();
  }
  
  public GuiList(ListModel dataModel) {
    super(dataModel);
    guiInit();
  }
  
  public GuiList(Object [] listData) {
    super(listData);
    guiInit();
  }
    
  public GuiList(Vector listData) {
    super(listData);
    guiInit();
  }
  
  protected void guiInit() {
  }

   /**
    * Makes the preferred size at least as large as the minimum size.
    */
   public Dimension getPreferredSize() {
     // Each dimension is raised separately: preferred 80x40 with minimum 100x20 gives 100x40.
     final Dimension psize = super.getPreferredSize();
     final Dimension msize = super.getMinimumSize();
     if (psize != null && msize != null) {
       psize.width  = Math.max(psize.width,  msize.width );
       psize.height = Math.max(psize.height, msize.height);
       return psize;
     }
     return psize;
   }
}
