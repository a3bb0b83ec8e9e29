package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * A GuiButton component specifies a push button.
 */
public class GuiButton extends JButton implements GuiDataAware {
    /**
     * The data handler for the button.
     */
    private GuiDataHandler dataHandler;

    /**
     * The full text for the button.
     */
    private String text;

    /**
     * The full icon for the button.
     */
    private Icon icon;

    /**
     * The invisibility flag for the button text.
     */
    private boolean textInvisible;

    /**
     * The invisibility flag for the button icon.
     */
    private boolean iconInvisible;

    /**
     * The focus traversable flag for the button.
     */
    private boolean focusTraversable = true;

    /**
     * Creates a GuiButton object.
     */
    public GuiButton () {
        super();
        guiInit();
    }

    /**
     * Creates a GuiButton object.
     *
     * @param icon the icon for the button.
     */
    public GuiButton (Icon icon) {
        super(icon);
        guiInit();
    }

    /**
     * Creates a GuiButton object.
     *
     * @param text the text for the button.
     */
    public GuiButton (String text) {
        super(text);
        guiInit();
    }

    /**
     * Creates a GuiButton object.
     *
     * @param a the action for the button.
     */
    public GuiButton (Action a) {
        super(a);
        guiInit();
    }

    /**
     * Creates a GuiButton object.
     *
     * @param text the text for the button.
     * @param icon the icon for the button.
     */
    public GuiButton (String text, Icon icon) {
        super(text, icon);
        guiInit();
    }

    /**
     * Gets the preferred size of the button.  A preset minimum width is
     * accounted for when calculating the preferred size.
     *
     * @return the preferred size of the button.
     */
    public Dimension getPreferredSize() {
        // Grows the preferred size to at least the minimum size, so a minimum set by a
        // GuiButtonStyle also widens the laid-out button. For example, a natural width of 50 and a
        // minimum of 73 give a preferred width of 73.
        Dimension psize = super.getPreferredSize();
        Dimension msize = super.getMinimumSize();
        if (psize != null && msize != null) {
            psize.width = Math.max(psize.width, msize.width);
            psize.height = Math.max(psize.height, msize.height);
        }
        return psize;
    }

    /**
     * Gets the minimum size of the button.
     *
     * @return the minimum size of the button.
     */
    public Dimension getMinimumSize() {
        Dimension msize = super.getMinimumSize();
        // A set minimum height of 1 or less lets a caller fix only the width. The set minimum is
        // cleared to read the natural height, and then stored again with that height. Because the
        // stored value is rewritten, later calls skip this branch.
        if (isMinimumSizeSet() && msize.height <= 1) {
            setMinimumSize(null);
            Dimension naturalMinimumSize = super.getMinimumSize();
            msize.height = naturalMinimumSize.height;
            setMinimumSize(msize);
        }
        return msize;
    }

    /**
     * Sets the data policy for the GuiDataAware.
     *
     * @param policy the data policy.
     */
    public void setDataPolicy (DataPolicy policy) {
        getDataHandler().setDataPolicy(policy);
    }

    /**
     * Returns the data policy for the GuiDataAware.
     *
     * @return the data policy for the GuiDataAware.
     */
    public DataPolicy getDataPolicy() {
        return getDataHandler().getDataPolicy();
    }

    /**
     * Sets the data policy manager for the GuiDataAware.
     *
     * @param policyMgr the data policy manager.
     */
    public void setDataPolicyManager (DataPolicyManager policyMgr) {
        getDataHandler().setDataPolicyManager(policyMgr);
    }

    /**
     * Returns the data policy manager for the GuiDataAware.
     *
     * @return the data policy manager for the GuiDataAware.
     */
    public DataPolicyManager getDataPolicyManager() {
        return getDataHandler().getDataPolicyManager();
    }

    /**
     * Sets the data policy name for the GuiDataAware.
     *
     * @param name the name of the data policy.
     */
    public void setDataPolicyName (String name) {
        getDataHandler().setDataPolicyName(name);
    }

    /**
     * Returns the data policy name for the GuiDataAware.
     *
     * @return the data policy name for the GuiDataAware.
     */
    public String getDataPolicyName() {
        return getDataHandler().getDataPolicyName();
    }

    /**
     * Sets the data value for the GuiDataAware.
     *
     * @param object the data value for the GuiDataAware.
     */
    public void setDataValue (Object object) {
        getDataHandler().setDataValue(object);
    }

    /**
     * Returns the data value for the GuiDataAware.
     *
     * @return the data value for the GuiDataAware or
     * <code>null</code> if the value cannot be provided.
     */
     public Object getDataValue() {
        return getDataHandler().getDataValue();
    }

    /**
     * Returns the data handler, creating it if necessary.
     *
     * @return the data handler.
     */
    private GuiDataHandler getDataHandler() {
        // Created on first use, so buttons that never touch data policies never build a handler.
        if (dataHandler == null)
            dataHandler = new GuiDataHandler(this);
        return dataHandler;
    }

    /**
     * uiUpdated is a flag that tells whether the UI has been updated
     * for the current look and feel.
     */
    public static boolean uiUpdated = false;
    /**
     * Performs the user interface intialization for the component.
     */
    protected void guiInit() {
        try {
            jbInit();

            // Buttons start not default capable. This calls the override, which drops this button
            // as its root pane's default button if it is one. Only a style such as OK turns it
            // back on.
            setDefaultCapable(false);
            // Enter activates the button while it has focus, alongside the look and feel's usual
            // Space key.
            addActionKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                JComponent.WHEN_FOCUSED);
        }
        catch (RuntimeException rtex) {
            // Runtime exceptions pass through unchanged. Only checked exceptions are wrapped.
            throw rtex;
        }
        catch (Exception ex) {
            throw new SystemRuntimeException(ex);
        }
    }

    /**
     * Performs the graphical component initialization.
     *
     * @throws Exception if the initialization cannot be performed.
     */
    private void jbInit() throws Exception {
        // The root pane is unknown at construction. Default-button registration is therefore
        // redone each time the button joins or leaves a window hierarchy.
        this.addAncestorListener(new AncestorListener() {
            public void ancestorAdded (AncestorEvent e) {
                this_ancestorAdded(e);
            }
            public void ancestorRemoved (AncestorEvent e) {
                this_ancestorRemoved(e);
            }
            public void ancestorMoved (AncestorEvent e) {
            }
        });
    }

    /**
     * Sets the default capable flag for the button.
     *
     * @param capable the default capable flag.
     */
    public void setDefaultCapable (boolean capable) {
        // The super call comes first so that isDefaultCapable already reports the new value.
        super.setDefaultCapable(capable);
        if (capable)
            setDefaultButton();
        else
            unsetDefaultButton();
    }

    /**
     * Returns the default capable flag for the button.
     *
     * @return the default capable flag for the button.
     */
    public boolean isDefaultCapable() {
        return super.isDefaultCapable();
    }

    /**
     * Sets this button as the default button of its root pane, if any.
     */
    private void setDefaultButton() {
        // With no root pane yet this does nothing. this_ancestorAdded repeats it once the button
        // is added.
        JRootPane root = SwingUtilities.getRootPane(this);
        if (root != null)
            root.setDefaultButton(this);
    }

    /**
     * Unsets this button as the default button of its root pane, if any.
     */
    private void unsetDefaultButton() {
        // Only clears the root pane's default when it is this button, so another button's default
        // status is left alone.
        if (isDefaultButton()) {
            JRootPane root = SwingUtilities.getRootPane(this);
            if (root != null)
                root.setDefaultButton(null);
        }
    }

    /**
     * Sets this button as the default button of its root pane.
     *
     * @param e ancestor event.
     */
    private void this_ancestorAdded (AncestorEvent e) {
        if (isDefaultCapable())
            setDefaultButton();
    }

    /**
     * Unsets this button as the default button of its root pane.
     *
     * @param e ancestor event.
     */
    private void this_ancestorRemoved (AncestorEvent e) {
        unsetDefaultButton();
    }

    /**
     * Sets the text displayed by the button.
     */
    public void setText (String text) {
        // Also runs from the JButton constructor, before this class's field initializers. The text
        // field has no initializer, so the value stored here survives. The full text is kept even
        // while hidden.
        this.text = text;
        if (! isTextInvisible())
            super.setText(text);
    }

    /**
     * Sets the text invisible flag for the button.
     *
     * @param b the invisibility flag.
     */
    public void setTextInvisible (boolean b) {
        if (textInvisible != b) {
            textInvisible = b;
            if (textInvisible)
                super.setText(null);
            else
                setText(text);
        }
    }

    /**
     * Returns the text invisible flag for the button.
     *
     * @return the text invisible flag for the button.
     */
    public boolean isTextInvisible() {
        return textInvisible;
    }

    /**
     * Sets the icon for the button.
     *
     * @param icon the icon to display for the button.
     */
    public void setIcon (Icon icon) {
        this.icon = icon;
        // The identity check skips rebuilding the disabled icon when the icon is unchanged. The
        // disabled icon is always derived from the newly shown icon.
        if (! isIconInvisible() && icon != super.getIcon()) {
            super.setIcon(icon);
            setDisabledIcon(GuiUtilities.createDisabledIcon(this, icon));
        }
    }

    /**
     * Sets the icon invisible flag for the button.
     *
     * @param b the invisibility flag.
     */
    public void setIconInvisible (boolean b) {
        if (iconInvisible != b) {
            iconInvisible = b;

            if (iconInvisible)
                super.setIcon(null);
            else if (icon != super.getIcon()) {
                super.setIcon(icon);
                setDisabledIcon(GuiUtilities.createDisabledIcon(this, icon));
            }
        }
    }

    /**
     * Returns the icon invisible flag for the button.
     *
     * @return the icon invisible flag for the button.
     */
    public boolean isIconInvisible() {
        return iconInvisible;
    }

    /**
     * Adds the specified key stroke to the map of keys that will
     * cause the action for this button to essentially be performed.
     *
     * @param keyStroke the key stroke that will activate this button.
     * @param cond one of the following values:<br>
     * <code>WHEN_FOCUSED</code>,<br>
     * <code>WHEN_IN_FOCUSED_WINDOW</code>,<br>
     * or<br>
     * <code>WHEN_ANCESTOR_OF_FOCUSED_COMPONENT</code>
     */
    public void addActionKey (KeyStroke keyStroke, int cond) {
        // Every key added here is bound to the single "Action" entry. That entry is created once.
        // doClick shows a press and fires the action listeners.
        if (getActionMap().get("Action") == null) {
            getActionMap().put("Action", new AbstractAction() {
                public void actionPerformed (ActionEvent evt) {
                    doClick();
                }
            });
        }
        getInputMap(cond).put(keyStroke, "Action");
    }

    /**
     * Adds the specified key stroke to the map of keys that will
     * cause the action for this button to essentially be performed.
     * The key stroke will be added to the map associated with
     * <code>WHEN_IN_FOCUSED_WINDOW</code>.
     *
     * @param keyStroke the key stroke that will activate this button.
     */
    public void addActionKey (KeyStroke keyStroke) {
        // By default the key works anywhere in the focused window, not only when this button has
        // focus.
        addActionKey(keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Removes the specified key stroke from the map of keys that will
     * cause the action for this button to essentially be performed.
     *
     * @param keyStroke the key stroke that will activate this button.
     * @param cond one of the following values:<br>
     * <code>WHEN_FOCUSED</code>,<br>
     * <code>WHEN_IN_FOCUSED_WINDOW</code>,<br>
     * or<br>
     * <code>WHEN_ANCESTOR_OF_FOCUSED_COMPONENT</code>
     */
    public void removeActionKey (KeyStroke keyStroke, int cond) {
        // Only the key binding is removed. The shared "Action" entry stays in the action map for
        // other keys.
        getInputMap(cond).remove(keyStroke);
    }

    /**
     * Removes the specified key stroke from the map of keys that will
     * cause the action for this button to essentially be performed.
     * The key stroke will be removed from the map associated with
     * <code>WHEN_IN_FOCUSED_WINDOW</code>.
     *
     * @param keyStroke the key stroke that will activate this button.
     */
    public void removeActionKey (KeyStroke keyStroke) {
        removeActionKey(keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Sets the focus traversable flag for the button.
     *
     * @param traversable the focus traversable flag.
     */
    public void setFocusTraversable (boolean traversable) {
        focusTraversable = traversable;
    }

    /**
     * Returns the focus traversable flag for the button.
     *
     * @return the focus traversable flag for the button.
     */
    public boolean isFocusTraversable() {
        // Returns the flag set by setFocusTraversable, which starts true. DOT_DOT_DOT sets it to
        // false.
        return this.focusTraversable;
    }

    /**
     * Notifies the action listeners and shows an exception
     * notification if the action does not complete successfully.
     *
     * @param evt the event information.
     */
    protected void fireActionPerformed (ActionEvent evt) {
        try {
            // A listener that throws stops the remaining listeners from being notified.
            super.fireActionPerformed(evt);
        } catch (RuntimeException e) {
            // The exception is shown to the user and then rethrown, so callers up the stack still
            // see it.
            GuiOptionPane.showException(e, this);

            throw e;
        }
    }
}
