/*
 * Swing menu that derives a disabled icon whenever an icon is set and calls the empty guiInit hook
 * from every constructor.
 */
package gui.common;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenu;

public class GuiMenu extends JMenu {
  
  public GuiMenu() {
    super();
    guiInit();
  }
  
  public GuiMenu(String text) {
    super(text);
    guiInit();
  }
  
  public GuiMenu(Action a) {
    super(a);
    guiInit();
  }
    
  protected void guiInit() {
  }
  
  /**
   * Sets the icon and derives the disabled Icon from it.
   */
  public void setIcon(Icon icon) {
    super.setIcon(icon);
    if (icon != null) { 
      // Setting a null icon also clears the disabled icon, so no derived icon from an earlier icon
      // is left behind.
      setDisabledIcon(GuiUtilities.createDisabledIcon(this, icon));
    } else {
      setDisabledIcon(null);
    }
  }
}
