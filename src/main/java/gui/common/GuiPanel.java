package gui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class GuiPanel extends JPanel
{

  public GuiPanel()
  {
    super();
  }

  public GuiPanel(boolean isDoubleBuffered)
  {
    super(isDoubleBuffered);
  }

  public GuiPanel(LayoutManager layout)
  {
    super(layout);
  }

  public GuiPanel(LayoutManager layout,
		              boolean isDoubleBuffered)
  {
    super(layout, isDoubleBuffered);
  }
  
  
  public Dimension getPreferredSize()
  {
    Dimension psize = super.getPreferredSize();
    Dimension msize = super.getMinimumSize();

    if ((psize != null) &&
        (msize != null))
    {
      // if we have a default pref-size,
      // and we do have a minimum-size, lets
      // return a combination of the two...
      // get the bigger of the two...
      psize.width = Math.max(psize.width, msize.width);
      psize.height = Math.max(psize.height, msize.height);

      return psize;
    }

    return psize;
    
  }


  private static void logDebug(Object msg)
  {
  }
  
  private static void logDebug(Object msg, Exception ex)
  {
  }



  private boolean focusCycleRoot;
  /**
   * Backed by this field, false by default, instead of the inherited Container state.
   */
  public boolean isFocusCycleRoot()
  {
    return this.focusCycleRoot;
  }
  
  public void setFocusCycleRoot(boolean b)
  {
    this.focusCycleRoot = b;
  }
  
  


  public GuiDialog activateAsDialog(String title,
				                            boolean resizable,
				                            Component relativeTo,
				                            boolean modal)
  {
    // Defaults the modal scope to MODAL_HIERARCHY.
    return this.activateAsDialog(title, 
                                 resizable, 
                                 relativeTo, 
                                 modal, 
                                 GuiDialog.MODAL_HIERARCHY);
  }


  public GuiDialog activateAsDialog(String title,
				                            boolean resizable,
				                            Component relativeTo,
                                    boolean modal,
				                            int modalScope)
  {
    Container container = this.getTopLevelAncestor();
    GuiDialog dialog = null;
    
    // when the "rose.gui.dialog.modal.system" property is set to true,
    // the requested modal scope is overridden with MODAL_SYSTEM...
    String modalSetting = System.getProperty("rose.gui.dialog.modal.system","false");
    // Boolean.valueOf ignores case, so "TRUE" also forces MODAL_SYSTEM.
    if (Boolean.valueOf(modalSetting))
    {
	    modalScope = GuiDialog.MODAL_SYSTEM;
    }
    
    // A panel already inside a GuiDialog reuses that dialog: only the title, modality and scope
    // change, and it is neither repacked nor repositioned.
    if ( (container != null) &&
         (container instanceof GuiDialog) )
    {
      dialog = (GuiDialog)container;
      dialog.setTitle(title);
      dialog.setModal(modal);
      dialog.setModalScope(modalScope);
    }
    else  // we have to create a dialog...
    {
      // With relativeTo null or outside any Frame or Dialog, the dialog has no owner and always
      // gets MODAL_SYSTEM, whatever the property says.
      Window window = this.getOwnerForDialog(relativeTo);
      if (window instanceof Frame)
      {
        dialog = new GuiDialog((Frame)window, title, modal);
        dialog.setModalScope(modalScope);
      }
      else if (window instanceof Dialog)
      {
        dialog = new GuiDialog((Dialog)window, title, modal);
	dialog.setModalScope(modalScope);
      }
      else
      {
	// no owner window found: use modal scope MODAL_SYSTEM...
	dialog = new GuiDialog((Frame)null, title, modal);
	dialog.setModalScope(GuiDialog.MODAL_SYSTEM);
      }
      Container pane = dialog.getContentPane();
      pane.setLayout(new BorderLayout());
      pane.add(this, BorderLayout.CENTER);
      dialog.pack();
      // Centres on the owner, or on the screen when there is no owner.
      dialog.setLocationRelativeTo(dialog.getParent());
    }
    dialog.setResizable(resizable);
    // The close button does nothing by itself; windowClosing routes through deactivate, so closing
    // the window and clicking an option end the same way.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent e)
      {
	thisDialog_windowClosing(e);
      }
    });
    // For a modal dialog this blocks until the dialog is hidden.
    dialog.setVisible(true);
    return dialog;
  }
  

   final void thisDialog_windowClosing(WindowEvent e)
   {
    logDebug("thisDialog_windowClosing");
    deactivate();
   }

  public GuiDialog activateAsDialog(String title)
  {
    // Defaults: resizable, no relative component, modal.
    return this.activateAsDialog(title, true);
  }


  public GuiDialog activateAsDialog(String title,
                                    boolean resizable)
  {
    return this.activateAsDialog(title, resizable, null);
  }
  
  public GuiDialog activateAsDialog(String title,
                                    boolean resizable,
                                    Component relativeTo)
  {
    return this.activateAsDialog(title, resizable, relativeTo, true);
  }


  public void deactivate()
  {
    logDebug("deactivate");
    Container container = this.getTopLevelAncestor();

    // Does nothing when the panel is not inside a top-level window. The panel is detached before
    // hiding so it can be shown in another dialog later.
    if (container != null)
    {
      Container parent = this.getParent();
      if (parent != null)
      {
	      parent.remove(this);
      }

      container.setVisible(false);
      
      if (container instanceof Window)
      {
	      ((Window)container).dispose();
      }
    }
  }
  

  // walks up the parents of comp to the nearest Frame or Dialog
  private Window getOwnerForDialog(Component comp)
  {
    while (comp != null)
    {
      if ((comp instanceof Frame) ||
	  (comp instanceof Dialog))
      {
	return (Window)comp;
      }

      comp = comp.getParent();
    }

    return null;
  }

}
