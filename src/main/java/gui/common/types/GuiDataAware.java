/*
 * Implemented by components that hold a data value and the policy that formats it, chosen directly
 * or by name through a policy manager.
 */
package gui.common.types;

public interface GuiDataAware {

    void setDataPolicy(DataPolicy dataPolicy);

    DataPolicy getDataPolicy();

    void setDataPolicyManager(DataPolicyManager dataPolicyManager);

    DataPolicyManager getDataPolicyManager();

    void setDataPolicyName(String dataPolicyName);

    String getDataPolicyName();

    void setDataValue(Object dataValue);

    Object getDataValue();
}
