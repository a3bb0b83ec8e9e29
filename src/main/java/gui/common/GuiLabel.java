package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * GuiLabel implementation provides
 * <UL>
 * <li>sets the disabled Icon from the normal Icon</li>
 * <li>Support data policy functionality</li>
 * <li><code>linkAction</code> property which can be used as
 * alternative to <code>Action</code> for linked label</li>
 * </UL>
 */
public class GuiLabel extends JLabel implements GuiDataAware, GuiLinkActionable {
  private GuiDataHandler dataHandler;
  private GuiLinkAction linkAction;
  private Cursor originalCursor;
  private Color originalForeground;
  private boolean shortCaptionEnabled;

  public GuiLabel(String text, Icon icon, int horizontalAlignment) {
    super(text, icon, horizontalAlignment);
    guiInit();
  }

  public GuiLabel(String text, int horizontalAlignment) {
    super(text, horizontalAlignment);
    guiInit();
  }

  public GuiLabel(String text) {
    super(text);
    guiInit();
  }

  public GuiLabel(Icon image, int horizontalAlignment) {
    super(image, horizontalAlignment);
    guiInit();
  }

  public GuiLabel(Icon image) {
    super(image);
    guiInit();
  }

  public GuiLabel() {
    guiInit();
  }

  /**
   * Performs the initialization.
   * Sub classes may override this method to place their custom <code>init()</code> logic.
   */
  protected void guiInit() {
    // Runtime exceptions pass through unchanged; checked ones are wrapped.
    try {
      jbInit();
    } catch (RuntimeException ex) {
      throw ex;
    } catch (Exception ex) {
      throw new SystemRuntimeException(ex);
    }
  }

  private void jbInit() throws Exception {
    addMouseListener(new MouseAdapter() {
      public void mouseEntered(MouseEvent e) {
        this_mouseEntered(e);
      }

      public void mouseExited(MouseEvent e) {
        this_mouseExited(e);
      }

      public void mouseReleased(MouseEvent e) {
        this_mouseReleased(e);
      }
    });
  }

   /**
    * Makes the preferred size at least as large as the minimum size.
    */
   public Dimension getPreferredSize() {
     // Preferred 40x15 with minimum 50x10 yields 50x15.
     final Dimension psize = super.getPreferredSize();
     final Dimension msize = super.getMinimumSize();
     if (psize != null && msize != null) {
       psize.width  = Math.max(psize.width,  msize.width );
       psize.height = Math.max(psize.height, msize.height);
     }
     return psize;
   }

  /**
   * Sets the icon and derives the disabled Icon from it.
   */
  public void setIcon(Icon icon) {
    // The disabled icon is rebuilt on every call so it always matches; a null icon clears it.
    super.setIcon(icon);
    if (icon != null) {
      setDisabledIcon(GuiUtilities.createDisabledIcon(this, icon));
    } else {
      setDisabledIcon(null);
    }
  }

  public void setDataPolicy(DataPolicy policy) {
    getDataHandler().setDataPolicy(policy);
  }

  public DataPolicy getDataPolicy() {
    return getDataHandler().getDataPolicy();
  }

  public void setDataPolicyManager(DataPolicyManager policyMgr) {
    getDataHandler().setDataPolicyManager(policyMgr);
  }

  public DataPolicyManager getDataPolicyManager() {
    return getDataHandler().getDataPolicyManager();
  }

  public void setDataPolicyName(String name) {
    getDataHandler().setDataPolicyName(name);
  }

  public String getDataPolicyName() {
    return getDataHandler().getDataPolicyName();
  }

  public void setDataValue(Object object) {
    getDataHandler().setDataValue(object);
  }

  public Object getDataValue() {
    return getDataHandler().getDataValue();
  }

  /**
   * Created lazily on the first data-policy call.
   */
  private GuiDataHandler getDataHandler() {
    if (dataHandler == null) {
      dataHandler = new GuiDataHandler(this);
    }
    return dataHandler;
  }

  /**
   * Sets an instance of {@link GuiLinkAction} to this label.
   * The specified <code>action</code> is fired by a release click on the label,
   * and while the mouse is over the label it shows a hand cursor and blue text.
   * If no action is set and this label is associated via <code>setLabelFor()</code>
   * with a <code>GuiLinkActionable</code> component, that component's link action is used.
   * @see #setLabelFor
   * @see #getLinkAction
   * @see GuiLinkAction
   * @see #this_mouseReleased
   * @see #this_mouseEntered
   * @see #this_mouseExited
   */
  public void setLinkAction(GuiLinkAction action) {
    Object oldAction = this.linkAction;
    this.linkAction = action;
    // The event carries the label's own field, never an action borrowed from the labelFor
    // component.
    firePropertyChange("linkAction", oldAction, action);
  }

  /**
   * The label's own action wins. Otherwise it borrows the action of a GuiLinkActionable labelFor
   * component, else it returns null.
   */
  public GuiLinkAction getLinkAction() {
    if (linkAction == null) {
      Component labelFor = getLabelFor();
      if (labelFor instanceof GuiLinkActionable) {
        return ((GuiLinkActionable)labelFor).getLinkAction();
      }
    }
    return linkAction;
  }

  void this_mouseEntered(MouseEvent e) {
    GuiLinkAction action = getLinkAction();
    // A non-null originalCursor marks the link highlight as active. The guard stops a repeated
    // enter from saving the hand cursor and blue text as the originals.
    if (action != null && originalCursor == null) {
      originalCursor = getCursor();
      originalForeground = getForeground();
      setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
      setForeground(Color.blue);
    }
  }

  /**
   * Restores only when an enter actually applied the highlight.
   */
  void this_mouseExited(MouseEvent e) {
    if (originalCursor != null) {
      setCursor(originalCursor);
      setForeground(originalForeground);
      originalCursor = null;
      originalForeground = null;
    }
  }

  void this_mouseReleased(MouseEvent e) {
    // only a left click follows the link; a context menu click does nothing
    if (!SwingUtilities.isLeftMouseButton(e)) return;

    Dimension size = getSize();
    Point p = e.getPoint();
    // Fires only when released inside the label's own bounds; pressing and then releasing outside
    // does nothing.
    if (p.x >= 0 && p.x < size.width && p.y >= 0 && p.y < size.height) {
      fireLinkAction();
    }
  }

  /**
   * Fires the label's own action directly, otherwise forwards to a GuiLinkActionable labelFor
   * component, and does nothing when there is neither.
   */
  public void fireLinkAction() {
    if (linkAction != null) {
      // The action command is the label text.
      final ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText());
      linkAction.actionPerformed(evt);
    } else {
      Component labelFor = getLabelFor();
      if (labelFor instanceof GuiLinkActionable) {
        ((GuiLinkActionable)labelFor).fireLinkAction();
      }
    }
  }

  /**
   * Enables or disables the short caption functionality.
   * @param b   <code>true</code> enables short caption else <code>false</code> disables it.
   * @see #isShortCaptionEnabled
   */
  public void setShortCaptionEnabled(boolean b) {
    // Only stored here; nothing in this class reads it.
    this.shortCaptionEnabled = b;
  }

  public boolean isShortCaptionEnabled() {
    return shortCaptionEnabled;
  }
}
