package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**<B>GuiToggleButton</B> is a subclass of <B>JToggleButton</B> with additional
support for data policies.
Specifically, this class adds the following new features:
<UL>
<LI>Data policy support
<LI>Text and icon invisibility
<LI>Action keystrokes
</UL>
@see GuiDataAware */
public class GuiToggleButton extends JToggleButton implements GuiDataAware {

   /** Handler for data policies. */
   private GuiDataHandler dataHandler;

   /** Text value; this may differ from "super" if "textInvisible" is true. */
   private String text;

   /** Icon value; this may differ from "super" if "iconInvisible" is true. */
   private Icon icon;

   /** Text invisibility property. */
   private boolean textInvisible;

   /** Icon invisibility property. */
   private boolean iconInvisible;

   /** Standard constructor. Initialization occurs in guiInit(). */
   public GuiToggleButton() {
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param icon the Icon image to display on the button. */
   public GuiToggleButton(
      Icon icon
   ) {
      // The super constructor passes the icon through the overridden setIcon, so the icon field is
      // already set before guiInit runs. Fields in this class must have no initializers, or they
      // would reset it after super returns.
      super(icon);
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param icon the Icon image to display on the button.
   @param selected if true, the toggle button is initialized to selected. */
   public GuiToggleButton(
      Icon    icon,
      boolean selected
   ) {
      super(icon,selected);
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param text the text of the button. */
   public GuiToggleButton(
      String text
   ) {
      // The super constructor passes the text through the overridden setText, so the text field
      // already holds it here.
      super(text);
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param text the text of the button.
   @param selected if true, the toggle button is initialized to selected. */
   public GuiToggleButton(
      String  text,
      boolean selected
   ) {
      super(text,selected);
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param a the action to attach to this button. */
   public GuiToggleButton(
      Action a
   ) {
      super(a);
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param text the text of the button.
   @param icon the Icon image to display on the button. */
   public GuiToggleButton(
      String text,
      Icon   icon
   ) {
      super(text,icon);
      guiInit();
   }

   /** Standard constructor. Initialization occurs in guiInit().
   @param text the text of the button.
   @param icon the Icon image to display on the button.
   @param selected if true, the toggle button is initialized to selected. */
   public GuiToggleButton(
      String  text,
      Icon    icon,
      boolean selected
   ) {
      super(text,icon,selected);
      guiInit();
   }

   /** This is the guiInit method that is called from inside the constructor
   methods. Remember to include a call to this method in every constructor
   method that is added to this class. */
   protected void guiInit() {
   }

   /** Returns the preferred size to draw the button. This method overrides
   the default getPreferredSize() method to provide a minimum width and height
   if the set preferred width and height are smaller. */
   public Dimension getPreferredSize(
   ) {
      // Each axis is raised to at least the minimum. For example, a preferred size of 60x20 and a
      // minimum of 80x24 give 80x24.
      Dimension psize = super.getPreferredSize();
      Dimension msize = super.getMinimumSize();
      if (psize != null && msize != null) {
         psize.width  = Math.max(psize.width,msize.width);
         psize.height = Math.max(psize.height,msize.height);
         return psize;
      }
      // If either size is null, the preferred size is returned unchanged.
      return psize;
   }

   /** Sets the text displayed on the button. Text invisibility is supported.
   @param text the text of the button. */
   public void setText(
      String text
   ) {
      // The text is always kept in the field, even while hidden, so setTextInvisible(false) can
      // restore it.
      this.text = text;
      if (!isTextInvisible()) {
         super.setText(text);
      }
   }

   /** Sets the text invisibility property. This method can be used to make
   the formatted text invisible if desired. This can be useful when (for
   example) the button is used in a GuiToolBar where a space-saving icon takes
   the place of the text.
   @param b true for invisible text. */
   public void setTextInvisible(
      boolean b
   ) {
      // Repeating the current setting does nothing, so the displayed text is never rewritten
      // needlessly.
      if (textInvisible!=b) {
         textInvisible = b;
         if (textInvisible) {
            // Clearing the displayed text leaves the text field untouched.
            super.setText(null);
         }
         else {
            super.setText(text);
         }
      }
   }

   /** Returns true if the text property is set to invisible.
   @return true if the text is invisible. */
   public boolean isTextInvisible(
   ) {
      return textInvisible;
   }

   /** Sets the icon displayed on the button. Icon invisibility is supported.
   @param icon the Icon image to display on the button. */
   public void setIcon(
      Icon icon
   ) {
      // While the icon is invisible, a new icon is only stored and shown when it is made visible
      // again.
      this.icon = icon;
      // An identity check: setting the same Icon object again skips rebuilding the disabled icon.
      if (!isIconInvisible() && icon != super.getIcon()) {
         super.setIcon(icon);
         // The disabled icon is derived from the new icon so the disabled look matches what is
         // shown.
         setDisabledIcon(GuiUtilities.createDisabledIcon(this,icon));
      }
   }

   /** Sets the icon invisibility property. This method can be used to make
   the formatted icon invisible if desired. This can be useful when (for
   example) the button is used in a GuiToolBar where a more descriptive text
   takes the place of an otherwise implied icon.
   @param b true for invisible icon. */
   public void setIconInvisible(
      boolean b
   ) {
      if (iconInvisible!=b) {
         iconInvisible = b;
         if (iconInvisible) {
            super.setIcon(null);
         }
         else if (icon != super.getIcon()) {
            super.setIcon(icon);
            setDisabledIcon(GuiUtilities.createDisabledIcon(this,icon));
         }
      }
   }

   /** Returns true if the icon property is set to invisible.
   @return true if the icon is invisible. */
   public boolean isIconInvisible(
   ) {
      return iconInvisible;
   }

   /** Adds a keystroke to this button's ActionKeyMap.
   @param keyStroke the keystroke to press to effect the button selection.
   @param cond the input condition. */
   public void addActionKey(
      KeyStroke keyStroke,
      int       cond
   ) {
      // All keystrokes share one "Action" entry in the action map, created on the first call;
      // later calls only add bindings.
      if (getActionMap().get("Action") == null) {
         getActionMap().put("Action",new AbstractAction() {
            public void actionPerformed(
               ActionEvent evt
            ) {
               // doClick toggles the selection and notifies listeners, just as a mouse click
               // would.
               doClick();
            }
         });
      }
      // cond must be one of the JComponent WHEN_* constants; getInputMap rejects other values with
      // IllegalArgumentException.
      getInputMap(cond).put(keyStroke,"Action");
   }

   /** Adds a keystroke to this button's ActionKeyMap.
   @param keyStroke the keystroke to press to effect the button selection. */
   public void addActionKey(
      KeyStroke keyStroke
   ) {
      // By default the key works whenever the button's window has focus, not only when the button
      // has focus.
      addActionKey(keyStroke,JComponent.WHEN_IN_FOCUSED_WINDOW);
   }

   /** Sets the data policy to be used for this component.
   @param policy the data policy. */
   public void setDataPolicy(
      DataPolicy policy
   ) {
      // All data policy calls delegate to one handler, which holds the policy, manager, name and
      // value.
      getDataHandler().setDataPolicy(policy);
   }

   /** Returns the data policy used by this component.
   @return policy the data policy object. */
   public DataPolicy getDataPolicy(
   ) {
      return getDataHandler().getDataPolicy();
   }

   /** Sets the data policy manager to be used to manage a data policy.
   @param policyMgr the data policy manager. */
   public void setDataPolicyManager(
      DataPolicyManager policyMgr
   ) {
      getDataHandler().setDataPolicyManager(policyMgr);
   }

   /** Returns the data policy manager used to manage a data policy.
   @return policyMgr the data policy manager object. */
   public DataPolicyManager getDataPolicyManager(
   ) {
      return getDataHandler().getDataPolicyManager();
   }

   /** Sets the policy name for the data policy used by this component.
   @param name the data policy name. */
   public void setDataPolicyName(
      String name
   ) {
      getDataHandler().setDataPolicyName(name);
   }

   /** Returns the policy name for the data policy used by this component.
   @return name the data policy name. */
   public String getDataPolicyName(
   ) {
      return getDataHandler().getDataPolicyName();
   }

   /** Sets the data value to be associated with this component.
   @param object the data value. */
   public void setDataValue(
      Object object
   ) {
      getDataHandler().setDataValue(object);
   }

   /** Returns the data value associated with this component.
   @return object the data value. */
   public Object getDataValue(
   ) {
      return getDataHandler().getDataValue();
   }

   /** Returns the GuiDataHandler instance for this component, creating
   it on first use.
   @return the GuiDataHandler instance. */
   private GuiDataHandler getDataHandler(
   ) {
      // Created on first use, so buttons that never use data policies never allocate a handler.
      if (dataHandler == null) {
         dataHandler = new GuiDataHandler(this);
      }
      return dataHandler;
   }
}
