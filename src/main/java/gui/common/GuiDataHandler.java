package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;

import javax.swing.JComponent;

/**
 * Data policy augmentation support used by the GuiDataAware interface implementors.
 * Holds the data policy, policy manager, policy name and data value of one component.
 */

class GuiDataHandler
{

   /**
    * Each component gets its own handler, and the handler never changes which component it serves.
    */
   private JComponent component;
   private DataPolicy dataPolicy;
   private Object dataValue;
   private DataPolicyManager dataPolicyMgr;
   private String dataPolicyName;

   //------------------------------------------------------------------------------
   /**
    * GuiDataHandler Constructor.
    */
   public GuiDataHandler(JComponent component) {
      this.component = component;
   }

   //------------------------------------------------------------------------------
   /**
    * Set the data policy to be used for value edit, display, input mask, etc. for this component.
    * The previous policy, if any, is uninstalled from the component.
    * @param dataPolicy new gui data policy.
    */
   public void setDataPolicy(DataPolicy dataPolicy) {
      DataPolicy oldPolicy = this.dataPolicy;
      // The policy changes only when it differs by equals. Repeating the same policy skips any
      // uninstall or reinstall.
      if ((oldPolicy != null && !oldPolicy.equals(dataPolicy)) || (oldPolicy == null && dataPolicy != null)) {
         if (oldPolicy != null) {
            oldPolicy.uninstallComponent(component);
         }
         this.dataPolicy = dataPolicy;
         if (dataPolicy != null) {
            dataPolicy.installComponent(component);
            // The policy is installed before the value is pushed, so the component is configured
            // first. Setting null only uninstalls and pushes nothing.
            updateFromDataObject();
         }
      }
   }

   //------------------------------------------------------------------------------
   /**
    * Get the data policy currently in effect for this component.
    * @return appropriate policy, else null if not found.
    */
   public DataPolicy getDataPolicy() {
      return dataPolicy;
   }

   //------------------------------------------------------------------------------
   /**
    * Set Data Policy Manager to handle changes to available
    * DataPolicies.
    * @param mgr new policy manager.
    */
   public void setDataPolicyManager(DataPolicyManager mgr) {
      this.dataPolicyMgr = mgr;
      if (dataPolicyMgr != null && dataPolicyName != null) {
         // If the manager returns null for the name, the current policy is uninstalled and
         // cleared.
         DataPolicy policy = dataPolicyMgr.getPolicy(dataPolicyName);
         setDataPolicy(policy);
      }
   }

   /**
    * Get current Data Policy Manager.
    */
   public DataPolicyManager getDataPolicyManager() {
      return this.dataPolicyMgr;
   }

   //------------------------------------------------------------------------------
   /**
    * Specify which data policy is to be used for data validation, formatting, etc.
    * The specified string is looked up in the {@link DataPolicyManager}.
    * @param policyName new policy name.
    */
   public void setDataPolicyName(String policyName) {
      this.dataPolicyName = policyName;
      if (dataPolicyMgr != null && dataPolicyName != null) {
         DataPolicy policy = dataPolicyMgr.getPolicy(dataPolicyName);
         setDataPolicy(policy);
      }
   }

   /**
    * Get the name of the data policy (see {@link #setDataPolicyName(java.lang.String)}).
    */
   public String getDataPolicyName() {
      return this.dataPolicyName;
   }

   //------------------------------------------------------------------------------
   /**
    * Set the data object for validation, formatting, etc.
    * The value is also stored in the component client property <code>dataValue</code>.
    * @param dataValue new object.
    */
   public void setDataValue(Object dataValue) {
      this.dataValue = dataValue;
      // A null value removes the client property. Any change fires a property change event on the
      // component.
      this.component.putClientProperty("dataValue", dataValue);
      // Without a policy, the component is not updated.
      updateFromDataObject();
   }

   //------------------------------------------------------------------------------
   /**
    * Get data previously passed to us via {@link #setDataValue(java.lang.Object)}.
    * <P>Note that this method returns an updated value if taken from the appropriate {@link GuiDataAware} component.
    * @return value taken from component (subject to data policy).
    */
   public Object getDataValue() {
      Object value = null;
      // The result is what the policy reads from the component, and the stored value when no
      // policy is installed. Example: stored "4" and component showing "5" returns "5", and the
      // stored value stays "4".
      if (dataPolicy != null)
         value = dataPolicy.fromComponent(component);
      if (value == null || value.equals(dataValue) == false) {
         if (value == null) {
            return dataPolicy == null ? dataValue : null;
         }
         return value;
      }
      return this.dataValue;
   }

   //------------------------------------------------------------------------------
   //	Update the component from the current data value.
   //------------------------------------------------------------------------------
   private void updateFromDataObject() {
      if (dataPolicy != null) {
         dataPolicy.toComponent(component, dataValue);
      }
   }

}
