package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;

/**
* JCheckBoxMenuItem with data policy augmentation.
*
*/
public class GuiCheckBoxMenuItem extends JCheckBoxMenuItem implements GuiDataAware
{
    private GuiDataHandler dataHandler;
    /**
     * Creates an initially unselected check box menu item with no text or icon.
     */
    public GuiCheckBoxMenuItem() {
        // guiInit runs after the JCheckBoxMenuItem constructor but before any subclass field
        // initializers. Each constructor follows the same pattern.
        super();
        guiInit();
    }
    /**
     * Creates an initially unselected check box menu item with an icon.
     * @param icon the icon of the CheckBoxMenuItem
     */
    public GuiCheckBoxMenuItem(Icon icon) {
        super(icon);
        guiInit();
    }
    /**
     * Creates an initially unselected check box menu item with text.
     *
     * @param text the text of the check box menu item.
     */
    public GuiCheckBoxMenuItem(String text) {
        super(text);
        guiInit();
    }
    /**
     * Creates a check box menu item with text and specifies whether or not it
     * is initially selected.
     * @param text the text of the check box.
     * @param selected a boolean value indicating the initial selection state
     */
    public GuiCheckBoxMenuItem(String text, boolean selected) {
        super(text, selected);
        guiInit();
    }
    /**
     * Creates a menu item whose properties are taken from the
     * <code>Action</code> that is passed into the constructor.
     *
     */
    public GuiCheckBoxMenuItem(Action a) {
        super(a);
        guiInit();
    }
    /**
     * Creates a check box menu item that has the specified text and
     * icon.
     */
    public GuiCheckBoxMenuItem(String text, Icon icon) {
        super(text, icon);
        guiInit();
    }

    /**
     * Creates a check box menu item that has the specified text and
     * icon, and specifies whether or not it is initially selected.
     */
    public GuiCheckBoxMenuItem(String text, Icon icon, boolean selected) {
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
    * Set the data policy to be used for value edit, display, input mask, etc. for this component.
    * @param dataPolicy new gui data policy.
    */
    public void setDataPolicy(DataPolicy dataPolicy) {
        // A different policy replaces the old one, which is uninstalled, and the stored value is
        // pushed into the item. An equal policy is ignored.
        getDataHandler().setDataPolicy(dataPolicy);
    }
    /**
    * Get the data policy currently in effect for this component.
    * @return appropriate policy, else null if not found.
    */
    public DataPolicy getDataPolicy() {
        return getDataHandler().getDataPolicy();
    }
    /**
    * Set Data Policy Manager to handle changes to available
    * DataPolicies.
    * @param policyMgr new policy manager.
    */
    public void setDataPolicyManager(DataPolicyManager policyMgr) {
        // If a policy name was set earlier, it is resolved and applied now. The name and the
        // manager can be set in either order.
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
        // A name alone has no effect until a manager is present. A name the manager cannot resolve
        // removes the current policy.
        getDataHandler().setDataPolicyName(policyName);
    }
    /**
    * Get the name of the data policy (see {@link #setDataPolicyName(java.lang.String)}).
    */
    public String getDataPolicyName() {
        return getDataHandler().getDataPolicyName();
    }
    /**
    * Set the current data for the item.
    * Generally a direct reflection of the data in the real
    * object, but may be converted to or from various formats.
    * @param dataValue	The data object that is set to the menu item.
    */
    public void setDataValue(Object dataValue) {
        // The value is kept as the client property "dataValue" and shown only if a policy is
        // installed.
        getDataHandler().setDataValue(dataValue);
    }
    /**
    * Fetch the data value currently stored in the menu item
    * converted as defined by the data policy.
    * @return value taken from source (subject to data policy).
    */
    public Object getDataValue() {
        // This is null with no policy installed. Otherwise it is the value the policy reads from
        // the item, not necessarily the one last set.
        return getDataHandler().getDataValue();
    }
    //------------------------------------------------------------------------------
    // Internal Method(s)
    //------------------------------------------------------------------------------
    //
    // Note: since we implement GuiDataAware, we do nothing here but delegate
    //       everything to an appropriate delegate object.
    //
    private GuiDataHandler getDataHandler() {
        // The handler is created lazily and belongs to this item alone.
        if (dataHandler == null) {
            dataHandler = new GuiDataHandler(this);
        }
        return (dataHandler);
    }
}
