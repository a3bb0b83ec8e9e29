/*
 * Decides whether a GuiTextField selects all of its text when it gains focus, and keeps Tab and
 * Shift-Tab from leaving a field that manages focus. editingStarted arms a one-shot flag that
 * processKeyBinding turns into ignoreSelectAll on the next unmodified key other than Tab, so the
 * next permanent focus gain moves the caret to the end instead of selecting everything. initOnce
 * installs a focus manager that skips default key handling for such fields unless Ctrl is held.
 */
package gui.common;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.FocusManager;
import javax.swing.KeyStroke;

/**
 * Gives a text field select-all on a permanent focus gain, unless editing has just started and a
 * plain key was typed, in which case the caret goes to the end instead when nothing is selected.
 */
public class GuiTextFieldFocusSupport extends GuiPanel {
    /**
     * Shared by every instance, so only the first initOnce call installs the focus manager.
     */
    private static boolean hasInitOnce = false;

    private GuiTextField textField = null;
    /**
     * Set by processKeyBinding after editingStarted, and read and cleared by the next permanent
     * focus gain.
     */
    private boolean ignoreSelectAll = false;
    private boolean editingJustStarted = false;

    protected GuiTextFieldFocusSupport(GuiTextField f) {

        textField = f;
        try {
            jbInit();
        } catch (Exception e) {
        }
    }

    private void jbInit() throws Exception {

        textField.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent e) {
                textField_focusGained(e);
            }

            public void focusLost(FocusEvent e) {
                textField_focusLost(e);
            }
        });
    }

    public void editingStarted() {
        editingJustStarted = true;
    }

    void textField_focusLost(FocusEvent e) {
        editingJustStarted = false;
    }

    void textField_focusGained(FocusEvent e) {
        // A temporary gain, such as focus coming back from a popup, leaves the selection and both
        // flags untouched.
        if (e.isTemporary()) {
            return;
        }
        focusWithoutInputMask();
        // Cleared after use, so only the one focus gain that follows the typed key skips
        // select-all.
        ignoreSelectAll = false;
    }

    /**
     * Installs the private focus manager once.
     */
    protected static void initOnce() {
        if (!hasInitOnce) {
            hasInitOnce = true;
            FocusManager.setCurrentManager(new PrivateFocusManager());
        }
    }

    private static class PrivateFocusManager extends DefaultFocusManager {

        public void processKeyEvent(Component focusedComponent, KeyEvent anEvent) {
            if (focusedComponent instanceof GuiTextField) {
                GuiTextField gf = (GuiTextField) focusedComponent;
                // With Ctrl up the event never reaches DefaultFocusManager, so its Tab traversal
                // does not run, while Ctrl+Tab still does.
                if (gf.isManagingFocus() && (anEvent.getModifiers() & KeyEvent.CTRL_MASK) == 0) {
                    return;
                }
            }
            super.processKeyEvent(focusedComponent, anEvent);
        }
    }


    private void focusWithoutInputMask() {
        if (ignoreSelectAll) {
            // A selection is kept, so the typed key that started the edit replaces it, whether it
            // comes before or after this focus gain.
            String text = textField.getText();
            // Only a collapsed caret is moved: for example, text "abc" with no selection puts the
            // caret at 3, and an existing selection is left alone.
            if (text != null && textField.getSelectionStart() == textField.getSelectionEnd()) {
                textField.setCaretPosition(text.length());
            }
        } else {
            if (textField.getAutoSelectAll() && textField.isEditable()) {
                try {
                    textField.selectAll();
                } catch (Exception e) {
                }
            }
        }
    }


    protected boolean processKeyBinding(KeyStroke ks, KeyEvent ke, int condition, boolean pressed) {
        boolean isTabOnly = ke.getKeyCode() == KeyEvent.VK_TAB && ke.getModifiers() == 0;
        boolean isShiftTab = ke.getKeyCode() == KeyEvent.VK_TAB && ke.getModifiers() == KeyEvent.SHIFT_MASK;
        // Tab and Shift-Tab are excluded so that moving between fields does not count as the key
        // that starts an edit.
        if (editingJustStarted && !isTabOnly && !isShiftTab && ks.getModifiers() == 0) {
            ignoreSelectAll = true;
            editingJustStarted = false;
        }

        if (!textField.isManagingFocus()) {
            return false;
        }

        // A pressed Tab or Shift-Tab is reported as handled so nothing else acts on it, and
        // releases fall through to false.
        if (isTabOnly) {
            if (pressed) {
                return true;
            }
        }

        if (isShiftTab) {
            if (pressed) {
                return true;
            }
        }
        return false;
    }

}
