/*
 * A Swing radio-button menu item that also implements the data-aware interface. It passes each
 * data policy, policy manager, policy name and value call straight to one GuiDataHandler built for
 * this item. Every constructor first runs the matching superclass constructor and then guiInit, so
 * subclasses get one setup hook whichever constructor is used.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButtonMenuItem;

public class GuiRadioButtonMenuItem
    extends JRadioButtonMenuItem
    implements GuiDataAware
{
    
    
    /**
     * Stays null until the first data call reaches getDataHandler, so an item never used for data
     * never builds a handler.
     */
    private GuiDataHandler dataHandler;
    
    
    
    public GuiRadioButtonMenuItem() {
        guiInit();
    }
    public GuiRadioButtonMenuItem(Icon icon) {
        super(icon);
        guiInit();
    }
    public GuiRadioButtonMenuItem(String text) {
        super(text);
        guiInit();
    }
    public GuiRadioButtonMenuItem(String text, boolean selected) {
        super(text, selected);
        guiInit();
    }
    public GuiRadioButtonMenuItem(Action action) {
        super(action);
        guiInit();
    }
    public GuiRadioButtonMenuItem(String text, Icon icon) {
        super(text, icon);
        guiInit();
    }
    public GuiRadioButtonMenuItem(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        guiInit();
    }
    
    
    /**
     * Empty hook that every constructor calls last, after the superclass has applied the text,
     * icon, selection or action. Subclasses override it for their own setup.
     */
    protected void guiInit() {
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
     * Creates the handler with this item on first use and then returns that same instance, so
     * every data setter and getter works on one handler.
     */
    private GuiDataHandler getDataHandler() {
        if(dataHandler == null) {
            dataHandler = new GuiDataHandler(this);
        }
        
        return dataHandler;
    }

}
