package gui.common;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JDialog;
import javax.swing.JRootPane;

/**
 * JDialog that can confine modality to its owner's window hierarchy instead of the whole
 * application, and tracks whether it is activated.
 */
public class GuiDialog extends JDialog {
  /**
   * Application modal scope value.
   * @see #setModalScope(int)
   * @see #getModalScope
   */
  public static final int MODAL_SYSTEM = 0;
  /**
   * Hierarchy modal scope value.
   * @see #setModalScope(int)
   * @see #getModalScope
   */
  public static final int MODAL_HIERARCHY = 1;
  
  private int modalScope = MODAL_SYSTEM;
  private boolean activated;
  /**
   * The event loop that emulateModal waits in until the dialog is hidden.
   */
  private SecondaryLoop secondaryLoop;
  
  /**
   * Keys are windows whose input and close events are vetoed; the values are always null. Weak
   * keys let a disposed window drop out even if never unblocked.
   */
  private static WeakHashMap blockedWindows = new WeakHashMap();
  private static GuiEventQueue.EventFilter filter = new GuiEventQueue.EventFilter() {
    public boolean accept(AWTEvent event) {
      // Only input events and WINDOW_CLOSING from a blocked window are dropped; every other event,
      // including paint and focus, passes through.
      if (event.getSource() instanceof Component &&
          (event instanceof InputEvent ||
            (event instanceof WindowEvent &&
              event.getID() == WindowEvent.WINDOW_CLOSING))) {
        // Resolves to the nearest enclosing window, so an event from a component inside a blocked
        // dialog is matched against that dialog.
        Window win = getWindowOf((Component)event.getSource());
        synchronized (blockedWindows) {
          return (!blockedWindows.containsKey(win));
        }
      }
      return true;
    }
  };
    
  public GuiDialog() {
    super();
  }
  
  public GuiDialog(Frame owner) {
    super(owner);
  }
  
  public GuiDialog(Frame owner, boolean modal) {
    super(owner, modal);
  }
  
  public GuiDialog(Frame owner, String title) {
    super(owner, title);
  }
  
  public GuiDialog(Frame owner, String title, boolean modal) {
    super(owner, title, modal);
  }
  
  public GuiDialog(Dialog owner) {
    super(owner);
  }
  
  public GuiDialog(Dialog owner, boolean modal) {
    super(owner, modal);
  }
  
  public GuiDialog(Dialog owner, String title) {
    super(owner, title);
  }
  
  public GuiDialog(Dialog owner, String title, boolean modal) {
    super(owner, title, modal);
  }
  
  /**
   * Constructs a new, non-modal dialog with no title. The dialog is invisible.
   * The parent Frame of this dialog will be calculated from the Component instance
   * given. Using this constructor will allow the JDialog's parent hierarchy to obtain
   * the Component instances parent frame.
   *
   * @param comp the Component which is parent of new dialog
   */
  public GuiDialog(Component comp) {
    this(comp, null, false);
  }
  
  /**
   * Constructs a new dialog with no title and the specified modality. The dialog is invisible.
   * The parent Frame of this dialog will be calculated from the Component instance
   * given. Using this constructor will allow the JDialog's parent hierarchy to obtain
   * the Component instances parent frame.
   *
   * @param comp the Component which is parent of new dialog
   * @param modal true for modal else false for non-modal
   */
  public GuiDialog(Component comp, boolean modal) {
    this(comp, null, modal);
  }
  
  /**
   * Constructs a new, non-modal dialog with the specified title. The dialog is invisible.
   * The parent Frame of this dialog will be calculated from the Component instance
   * given. Using this constructor will allow the JDialog's parent hierarchy to obtain
   * the Component instances parent frame.
   *
   * @param comp the Component which is parent of new dialog
   * @param title the title of this dialog
   */
  public GuiDialog(Component comp, String title) {
    this(comp, title, false);
  }
  
  /**
   * Constructs a new dialog with the specified owner, title and modality.  The dialog is invisible.
   * The parent Frame of this dialog will be calculated from the Component instance
   * given. Using this constructor will allow the JDialog's parent hierarchy to obtain
   * the Component instances parent frame.
   *
   * @param comp the Component which is parent of new dialog
   * @param title the title of this dialog
   * @param modal true for modal else false for non-modal
   */
  public GuiDialog(Component comp, String title, boolean modal) {
    super(getOwnerFrame(comp), title, modal);
  }
  
  /**
   * Set the application modal scope of this dialog. The default setting (<code>MODAL_SYSTEM</code>) indicates
   * modality for all applications.
   * <p>
   * The <code>MODAL_HIERARCHY</code> property indicates that the dialog is modal only for the application
   * to which the dialog belongs to.
   * @see #MODAL_SYSTEM
   * @see #MODAL_HIERARCHY
   */
  public void setModalScope(int modalScope) {
    // Only the two scope constants are accepted; anything else leaves the current scope unchanged.
    if (modalScope!= MODAL_HIERARCHY && modalScope != MODAL_SYSTEM) {
      throw new IllegalArgumentException("Invalid modalScope = "+modalScope);
    }
    this.modalScope = modalScope;
  }
  
  public int getModalScope() {
    return modalScope;
  }
  
  /**
   * For a modal dialog with <code>MODAL_HIERARCHY</code> scope, calls super.show() with modality
   * set to false and then emulates modality over the owning window hierarchy.
   */
  public void show() {
    // Read before showing so emulation starts only on the hidden-to-shown transition; showing an
    // already visible dialog returns at once.
    boolean wasShowing = isShowing();
    if (isModal() && modalScope == MODAL_HIERARCHY) {
      // With modality off, super.show returns immediately instead of blocking the whole
      // application. The finally restores the flag even if show throws, so isModal still reports
      // true.
      setModal(false);
      try {
        super.show();
      } finally {
        setModal(true);
      }
      // Returns once hide is called; events go on being dispatched meanwhile.
      if (!wasShowing && isShowing()) emulateModal();
    } else {
      super.show();
    }
  }
  
  public void hide() {
    super.hide();
    // Ends the loop that emulateModal waits in, so its blocked windows are released. The lock
    // pairs with emulateModal's, so a hide from another thread meets either its loop or the
    // dialog already hidden.
    synchronized (this) { if (secondaryLoop != null) secondaryLoop.exit(); }
  }
  
  /**
   * Blocks the topmost owner window and everything it owns, directly or nested, except this
   * dialog, then waits until the dialog is hidden.
   */
  private void emulateModal() {
    // get the window which this dialog child of
    Window owner = getAncestorWindowOf(this);
    // and all its "children" windows (incl. nested)
    Set blocked = getDescendantWindows(owner);
    // exclude itself from "blocked" set
    blocked.remove(this);
    try {
      synchronized (blockedWindows) {
        // updates blockedWindows list
        blocked.removeAll(blockedWindows.keySet());
        Iterator iter = blocked.iterator();
        while (iter.hasNext()) {
          blockedWindows.put(iter.next(), null);
        }
      }
      // after that, installs the filtering event queue to veto events for the blocked windows
      GuiEventQueue.getInstance().newEventQueue(filter);
      // dispatches events in a secondary loop, so the call returns only when the dialog is
      // hidden, and blocks the calling thread until then when that is not the dispatch thread
      SecondaryLoop loop;
      synchronized (this) {
        secondaryLoop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        loop = isShowing() ? secondaryLoop : null;
      }
      // a hide between here and enter has already exited the loop, and enter then returns at once
      if (loop != null) loop.enter();
    } finally {
      // finally removes the blocked windows from list so those components can retrieve all their events
      if (blocked != null) {
        synchronized (blockedWindows) {
          Iterator iter = blocked.iterator();
          while (iter.hasNext()) {
            blockedWindows.remove(iter.next());
          }
        }
      }
    }
  }
  
  /**
   * Recursive over getOwnedWindows; the result includes root itself, and the set holds each window
   * once.
   */
  private static Set getDescendantWindows(Window root) {
    Set lst = new HashSet();
    lst.add(root);
    Window[] wa = root.getOwnedWindows();
    for (int i = 0; i < wa.length; i++) {
      lst.addAll(getDescendantWindows(wa[i]));
    }
    return lst;
  }
  
  /**
   * Climbs to the topmost parent; returns null when that is not a Window or c is null.
   */
  private static Window getAncestorWindowOf(Component c) {
    if (c != null) {
      while (c.getParent() != null) {
        c = c.getParent();
      }
      if (c instanceof Window) return (Window)c;
    }
    return null;
  }
    
  /**
   * Unlike getAncestorWindowOf, this stops at the first Window on the way up.
   */
  private static Window getWindowOf(Component c) {
    if (c != null) {
      while (c.getParent() != null && !(c instanceof Window)) {
        c = c.getParent();
      }
      if (c instanceof Window) return (Window)c;
    }
    return null;
  }
    
  public boolean isActivated() {
    return activated;
  }
  
  protected void setRootPane(JRootPane root) {
    super.setRootPane(root);
  }
  
  /**
   * Flag updates run after normal processing. Every window event, not only activation changes, is
   * then forwarded to the coordinator.
   */
  protected void processWindowEvent(WindowEvent evt) {
    super.processWindowEvent(evt);
    switch (evt.getID()) {
      case WindowEvent.WINDOW_ACTIVATED:
        activated = true;
        break;
      case WindowEvent.WINDOW_CLOSED:
      case WindowEvent.WINDOW_DEACTIVATED:
        activated = false;
        break;
    }
    GuiWindowCoordinator.getInstance().fireWindowEvent(evt);
  }
  
  /**
   * Follows getOwner for windows and getParent for other components until a Frame is found.
   * Returns null when there is none, which leaves the dialog without an explicit owner frame.
   */
  private static Frame getOwnerFrame(Component comp) {
    while (comp != null && !(comp instanceof Frame)) {
      if (comp instanceof Window)
        comp = ((Window)comp).getOwner();
      else
        comp = comp.getParent();
    }
    return (Frame)comp;
  }
}
