/*
 * Looks up data policies by name and lists the names and policies it holds.
 */
package gui.common.types;

public interface DataPolicyManager {

    DataPolicy getPolicy(String policyName);

    String[] getPolicyNames();

    DataPolicy[] getPolicies();
}
