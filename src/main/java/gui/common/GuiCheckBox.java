package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Dimension;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * An enhanced version of JCheckBox, to fix sizing problems.
 * GuiCheckBox also handles DataPolicy and associated stuff.
 * The preferred size of the checkbox is the maximum of the JCheckBox
 * methods getMinimumSize() and getPreferredSize().
 * 
 * @see gui.common.types.DataPolicy
 */
public class GuiCheckBox extends JCheckBox implements GuiDataAware
{
   //------------------------------------------------------------------------------
   // Instance Data Member(s)
   //------------------------------------------------------------------------------
   private GuiDataHandler dataHandler;

   //------------------------------------------------------------------------------
   /**
    * Creates an initially unselected check box with no text, no icon.
    */
   public GuiCheckBox() {
      // guiInit runs here, after the JCheckBox constructor has finished but before any subclass
      // field initializers. A subclass overriding guiInit must not depend on its own fields. Every
      // constructor below calls it the same way.
      super();
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates a check box where properties are taken from the Action supplied.
    * @param a the action
    */
   public GuiCheckBox(Action a) {
      super(a);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates an initially unselected check box with an icon.
    * @param icon the icon to use for the check box
    */
   public GuiCheckBox(Icon icon) {
      super(icon);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates a check box with an icon and specifies whether or not it
    * is initially selected.
    * @param icon the icon to use for the check box
    * @param selected a boolean value indicating the initial selection state
    */
   public GuiCheckBox(Icon icon, boolean selected) {
      super(icon, selected);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates an initially unselected check box with text.
    * @param text the text of the check box.
    */
   public GuiCheckBox(String text) {
      super(text);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates a check box with text and specifies whether or not it
    * is initially selected.
    * @param text the text of the check box.
    * @param selected a boolean value indicating the initial selection state
    */
   public GuiCheckBox(String text, boolean selected) {
      super(text, selected);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates an initially unselected check box with the specified text and icon.
    * @param text the text of the check box.
    * @param icon the icon to be used
    */
   public GuiCheckBox(String text, Icon icon) {
      super(text, icon);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Creates a check box with text and icon, and specifies whether
    * or not it is initially selected.
    * @param text the text of the check box.
    * @param icon the icon to be used
    * @param selected a boolean value indicating the initial selection state
    */
   public GuiCheckBox(String text, Icon icon, boolean selected) {
      super(text, icon, selected);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Additional initialization activities for the constructor(s)
    */
   protected void guiInit() {
   }

   //------------------------------------------------------------------------------
   // Public Method(s)
   //------------------------------------------------------------------------------
   /**
    * Get the preferred size for the object.
    * 
    * <P> This method is overridden so that the preferred size is never
    * smaller than the minimum size in either dimension.
    */
   public Dimension getPreferredSize() {
      // The preferred size is widened to the minimum in each dimension separately. For example,
      // preferred 80x20 and minimum 90x18 give 90x20.
      Dimension psize = super.getPreferredSize();
      Dimension msize = super.getMinimumSize();
      psize.width = Math.max(psize.width, msize.width);
      psize.height = Math.max(psize.height, msize.height);
      return psize;
   }

   /**
    * Set the data policy to be used for value edit, display, input mask, etc. for this component.
    * @param dataPolicy new gui data policy.
    */
   public void setDataPolicy(DataPolicy dataPolicy) {
      // Installing a different policy uninstalls the previous one and pushes the current data
      // value into the check box. Setting an equal policy again does nothing.
      getDataHandler().setDataPolicy(dataPolicy);
   }

   /**
    * Get the data policy currently in effect for this component.
    * @return appropriate policy, else null if not found.
    */
   public DataPolicy getDataPolicy() {
      // This is null until a policy is set directly or resolved by name through a manager.
      return getDataHandler().getDataPolicy();
   }

   /**
    * Set Data Policy Manager to handle changes to available
    * DataPolicies.
    * @param policyMgr new policy manager.
    */
   public void setDataPolicyManager(DataPolicyManager policyMgr) {
      // If a policy name is already set, the policy is looked up and applied at once. The name and
      // the manager can be set in either order.
      getDataHandler().setDataPolicyManager(policyMgr);
   }

   /**
    * Get current Data Policy Manager.
    */
   public DataPolicyManager getDataPolicyManager() {
      return getDataHandler().getDataPolicyManager();
   }

   /**
    * Specify which data policy is to be used for data validation, formatting, etc.
    * The specified string is looked up in the {@link DataPolicyManager}.
    * @param policyName new policy name.
    */
   public void setDataPolicyName(String policyName) {
      // The name only takes effect once a manager is also present. If the manager has no policy
      // under the name, the current policy is removed.
      getDataHandler().setDataPolicyName(policyName);
   }

   /**
    * Get the name of the data policy (see {@link #setDataPolicyName(java.lang.String)}).
    */
   public String getDataPolicyName() {
      return getDataHandler().getDataPolicyName();
   }

   /**
    * Call the {@link GuiDataHandler} delegate setDataValue for this component.
    */
   public void setDataValue(Object value) {
      // The value is also stored as the client property "dataValue". It reaches the check box only
      // when a policy is installed.
      getDataHandler().setDataValue(value);
   }

   /**
    * Call the {@link GuiDataHandler} delegate getDataValue for this component.
    * @return value taken from component (subject to data policy).
    */
   public Object getDataValue() {
      // This returns the value last set when no policy is installed. Otherwise it returns what the
      // policy reads back from the check box, which may differ from the value last set.
      return getDataHandler().getDataValue();
   }

   //------------------------------------------------------------------------------
   // Internal Method(s)
   //------------------------------------------------------------------------------
   //
   // Note: since we implement GuiDataAware, we do nothing here but delegate
   //       everything to an appropriate delegate object.
   
   //------------------------------------------------------------------------------
   private GuiDataHandler getDataHandler() {
      // The handler is created on first use, so the data methods work from any constructor. It
      // stays bound to this component for its lifetime.
      if (dataHandler == null) {
         dataHandler = new GuiDataHandler(this);
      }
      return(dataHandler);
   }

}
