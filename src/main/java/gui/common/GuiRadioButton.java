/*
 * A radio button that forwards the GuiDataAware calls for data policies and values to a
 * GuiDataHandler created on first use. It reports a preferred size no smaller than its minimum,
 * lets key strokes click it through its action map, and keeps its own focus-traversable flag.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;

public class GuiRadioButton extends JRadioButton implements GuiDataAware {
    private GuiDataHandler dataHandler;
    private boolean focusTraversable = true;

    public GuiRadioButton() {
        super();
        guiInit();
    }

    public GuiRadioButton(Icon icon) {
        super(icon);
        guiInit();
    }

    public GuiRadioButton(Icon icon, boolean selected) {
        super(icon, selected);
        guiInit();
    }

    public GuiRadioButton(String text) {
        super(text);
        guiInit();
    }

    public GuiRadioButton(String text, boolean selected) {
        super(text, selected);
        guiInit();
    }

    public GuiRadioButton(Action a) {
        super(a);
        guiInit();
    }

    public GuiRadioButton(String text, Icon icon) {
        super(text, icon);
        guiInit();
    }

    public GuiRadioButton(String text, Icon icon, boolean selected) {
        super(text, icon, selected);
        guiInit();
    }

    protected void guiInit() {
        
    }
    
    /**
     * Each dimension is raised to the superclass minimum. If either size is null, the preferred
     * size is returned unchanged.
     */
    public Dimension getPreferredSize() {
        Dimension psize = super.getPreferredSize();
        Dimension msize = super.getMinimumSize();

        if (psize != null && msize != null) {
            psize.width = Math.max(psize.width, msize.width);
            psize.height = Math.max(psize.height, msize.height);
            return psize;
        }
        else {
            return psize;
        }
    }    

    /* 
     * --- GuiDataAware: (Just forward to GuiDataHandler) ---
     */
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
     * The handler is created on the first data call and kept for the life of the button, so every
     * forwarding method works on the same handler.
     */
    private GuiDataHandler getDataHandler() {
        if (dataHandler == null) {
            dataHandler = new GuiDataHandler(this);
        }
        return dataHandler;
    }

    /** Binds a keyboard-shortcut that programmatically clicks this button
    */
    public void addActionKey(KeyStroke keyStroke, int cond) {
        // Every key stroke maps to one shared "Action" entry, which is created only when the
        // action map lacks it. Binding several keys therefore adds a single action that calls
        // doClick.
        if (getActionMap().get("Action") == null) {
            getActionMap().put("Action", new AbstractAction() {
                    public void actionPerformed(ActionEvent evt) {
                        doClick();
                    }
                });
        }
        // cond is a JComponent input map condition such as WHEN_FOCUSED or WHEN_IN_FOCUSED_WINDOW,
        // and the stroke must later be removed with the same condition.
        getInputMap(cond).put(keyStroke, "Action");
    }

    /**
     * WHEN_IN_FOCUSED_WINDOW makes the key click the button while any component of its window has
     * focus.
     */
    public void addActionKey(KeyStroke keyStroke) {
        addActionKey(keyStroke, WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Only the key binding is removed; the shared action stays in the action map for the other
     * keys.
     */
    public void removeActionKey(KeyStroke keyStroke, int cond) {
        getInputMap(cond).remove(keyStroke);
    }

    public void removeActionKey(KeyStroke keyStroke) {
        removeActionKey(keyStroke, WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Replaces the Swing focus-traversable check with a plain flag, which is true unless set
     * otherwise.
     */
    public void setFocusTraversable(boolean traversable) {
        focusTraversable = traversable;
    }

    public boolean isFocusTraversable() {
        return focusTraversable;
    }
}
