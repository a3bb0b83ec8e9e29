/*
 * A Swing menu item that derives a disabled icon whenever its icon is set, and hands every
 * data-policy and data-value call to one helper object built on first use. Each constructor runs
 * the base constructor and then the guiInit hook.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

public class GuiMenuItem extends JMenuItem implements GuiDataAware {
  private GuiDataHandler dataHandler;
  public GuiMenuItem()
  {
    guiInit();
  }
  public GuiMenuItem(Icon icon)
  {
    super(icon);
    guiInit();
  }
  public GuiMenuItem(String text)
  {
    super(text);
    guiInit();
  }
  public GuiMenuItem(Action a)
  {
    super(a);
    guiInit();
  }
  public GuiMenuItem(String text, Icon icon)
  {
    super(text, icon);
    guiInit();
  }
  public GuiMenuItem(String text, int mnemonic)
  {
    super(text, mnemonic);
    guiInit();
  }
  
  /**
   * Runs at the end of every constructor, after the superclass constructor, so a subclass override
   * runs before that subclass's own field initializers.
   */
  protected void guiInit()
  {
    // overridden in subclasses for extra initialization functionality
  }
  
  public void setIcon(Icon defaultIcon)
  {
    super.setIcon(defaultIcon);
    if (defaultIcon != null)
    {
      // This replaces any disabled icon set earlier, so a custom disabled icon must be set after
      // the icon.
      this.setDisabledIcon(GuiUtilities.createDisabledIcon(this, defaultIcon) );
    }
    else
    {
      // don't care if a specific disabled icon has been set, or not...
      // just clear it.
      this.setDisabledIcon(null);
    }
  }
  
  
  //*****************************
  // GuiDataAware methods...
  //*****************************
  public void setDataPolicy(DataPolicy policy)
  {
    this.getDataHandler().setDataPolicy(policy );
  }

  public DataPolicy getDataPolicy()
  {
    return this.getDataHandler().getDataPolicy();
  }
  
  public void setDataPolicyManager(DataPolicyManager policyMgr)
  {
    this.getDataHandler().setDataPolicyManager(policyMgr );
  }

  public DataPolicyManager getDataPolicyManager()
  {
    return this.getDataHandler().getDataPolicyManager();
  }
  
  
  
  public void setDataPolicyName(String name)
  {
    this.getDataHandler().setDataPolicyName(name);
  }

  public String getDataPolicyName()
  {
    return this.getDataHandler().getDataPolicyName();
  }
  
  public void setDataValue(Object value)
  {
    this.getDataHandler().setDataValue(value );
  }

  public Object getDataValue()
  {
    return this.getDataHandler().getDataValue();
  }
  
  private GuiDataHandler getDataHandler()
  {
    // Built on the first data call, then reused, so the policy, name and value all live in one
    // handler.
    if (this.dataHandler == null)
    {
      this.dataHandler = new GuiDataHandler(this);
    }
    return this.dataHandler;
  }
  

}
