/*
 * Shows a popup list of input hints under a GuiTextField as its text changes and, when the field
 * sits inside a GuiComboBox, keeps its text tied to the combo box items. Each document insert or
 * remove calls showHint, which filters the field's hints against the text and shows, refreshes or
 * hides the popup. Arrow keys in the field move the list selection. Enter, Escape or a mouse press
 * on the list close it through displayListToSelect, which passes the chosen or current text to
 * DismissHintPopup on the event queue. Property changes detect an enclosing combo box once and
 * size the field from its items. The nonEditableComboBox methods reject typed text that no item
 * starts with and, on focus loss, snap the text to a matching item or to the last good text.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.EncodedDataPolicy;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * All state belongs to one text field, and isDismissingHintPopup and internalLosingFocus are
 * guards raised around programmatic text and focus changes so the listeners below ignore them.
 */
public class GuiTextFieldHintSupport {

    private GuiTextField textField;
    private boolean internalLosingFocus = false;
    private boolean isDismissingHintPopup = false;
    private Document document1;
    private GuiPopupMenu popupMenu = new PrivatePopupMenu();
    private GuiScrollPane scrollPane3 = new GuiScrollPane();
    /**
     * Kept out of focus traversal so Tab from the field does not land in the hint list.
     */
    private GuiList displayList = new GuiList() {
        public boolean isFocusTraversable() {
            return false;
        }
    };

    private ListSelectionModel listSelectionModel1;
    private Border border1;
    /**
     * Caret position recorded after each arrow, Enter or Escape key handled while the list is
     * showing, and used by DismissHintPopup when the text is not replaced.
     */
    private int leavingCaretPosition;

    private static void logDebug(String s) {
    }

    /**
     * Cache for isInsideComboBox: MAX_VALUE means not checked yet, 0 means no combo box was found,
     * and 1 means one was found.
     */
    private int insideComboBox = Integer.MAX_VALUE;
    private GuiComboBox comboBox = null;

    // hold the last good value when the combo box is not editable
    private int comboBoxLastGoodIndex = -1;

    // hold the last good value when the combo box is not editable
    private String comboBoxLastGoodText = null;

    // stored text before typing
    private String comboBoxTextBeforeTyping = null;

    protected GuiTextFieldHintSupport(GuiTextField f) {
        try {
            textField = f;
            jbInit();
        } catch (Exception e) {
        }

    }

    private void jbInit() throws Exception {
        listSelectionModel1 = displayList.getSelectionModel();
        document1 = textField.getDocument();

        border1 = BorderFactory.createLineBorder(Color.darkGray, 1);
        scrollPane3.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // Both inserts and removes refresh the popup, while attribute changes are ignored.
        document1.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                document1_insertUpdate(e);
            }

            public void removeUpdate(DocumentEvent e) {
                document1_removeUpdate(e);
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });

        textField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                textField_keyPressed(e);
            }
        });

        displayList.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                displayList_keyPressed(e);
            }
        });

        textField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                textField_focusLost(e);
            }
        });

        // Any property change of the field retries combo box detection and reapplies the combo
        // item settings.
        textField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent ev) {
                textField_propertyChange(ev);
            }
        });
        scrollPane3.setBorder(border1);

        displayList.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent e) {
                displayList_mouseMoved(e);
            }
        });
        displayList.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                displayList_mouseReleased(e);
            }

            public void mousePressed(MouseEvent e) {
                displayList_mousePressed(e);
            }
        });
        popupMenu.add(scrollPane3);
    }

    /**
     * Returns list of hint strings matching <b>filterString</b>, where spaces
     * in the filter match any character.
     */
    private Vector filterBy(String filterString) {

        // Matches keep the iteration order of the input hints, and an empty vector means there is
        // nothing to show.
        Vector result = new Vector();

        if (textField.getInputHint() == null) {
            return result;
        }

        Iterator itr = textField.getInputHint().iterator();

        while (itr.hasNext()) {
            // Hints are compared by their toString value.
            String item = itr.next().toString();
            if (matchExceptSpace(item, filterString)) {
                result.add(item);
            }
        }
        return result;

    }

    private static boolean matchExceptSpace(String text, String filter) {
        // A filter longer than the text is rejected first, which keeps textChars[i] in range
        // below. Example: text "AB-12" and filter "A  1" match, because 'A' matches at index 0,
        // indexes 1 and 2 are skipped as spaces, and '1' matches at index 3.
        if (text.length() < filter.length()) {
            return false;
        } else if (text.startsWith(filter)) {
            return true;
        } else {
            char[] textChars = text.toCharArray();
            char[] filterChars = filter.toCharArray();
            for (int i = 0; i < filterChars.length; i++) {
                if (!Character.isSpaceChar(filterChars[i])) {
                    if (filterChars[i] != textChars[i]) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    private void showHint() {
        // Stops the popup from reopening while DismissHintPopup or the field itself sets text,
        // because those changes also fire the document listener.
        if (isDismissingHintPopup || textField.isSettingText()) {
            return;
        }
        if (!textField.isShowing()) {
            if (popupMenu.isShowing()) {
                logDebug("popupMenu.setVisible(false) : 1");
                popupMenu.setVisible(false);
            }
            return;
        }
        String currentText = textField.getText();
        // An emptied field closes the popup instead of listing every hint.
        if (currentText.length() == 0) {
            if (popupMenu.isShowing()) {
                logDebug("popupMenu.setVisible(false) : 2");
                popupMenu.setVisible(false);
            }
            return;
        }
        Vector filteredHints = filterBy(currentText);

        int filteredSize = filteredHints.size();
        if (filteredSize == 0) {
            if (popupMenu.isShowing()) {
                logDebug("popupMenu.setVisible(false) : 3");
                popupMenu.setVisible(false);
            }
            return;
        }
        displayList.setListData(filteredHints);
        // At most seven rows are visible: 12 matches show 7 rows and scroll the rest, while 3
        // matches show 3.
        displayList.setVisibleRowCount(Math.min(7, filteredSize));
        scrollPane3.getViewport().setView(displayList);
        displayList.invalidate();
        popupMenu.validate();
        // Placed 3 pixels in and just above the bottom edge of the field, and shown again on each
        // text change so its size follows the new list.
        popupMenu.supershow(textField, 3, textField.getHeight() - 3);
        popupMenu.setVisible(true);
        // Focus returns to the field so typing can go on while the popup is open.
        textField.requestFocus();
    }

    void document1_insertUpdate(DocumentEvent e) {
        showHint();
    }

    void document1_removeUpdate(DocumentEvent e) {
        showHint();
    }

    /**
     * True until an arrow key follows some other key, so the first Up picks the last row and the
     * first Down picks the first row, and later presses step one row.
     */
    private boolean seqReseted = true;

    /**
     * Navigates, accepts or dismisses the hint list from the text field.
     */
    void textField_keyPressed(KeyEvent event) {
        int ch = event.getKeyCode();
        logDebug("keyCode:" + ch + ", UNDEFINED:" + KeyEvent.VK_UNDEFINED);
        // Keys other than the four handled ones, or any key while the list is hidden, reset the
        // sequence and pass through untouched.
        if (!(ch == KeyEvent.VK_DOWN || ch == KeyEvent.VK_UP || ch == KeyEvent.VK_ENTER || ch == KeyEvent.VK_ESCAPE) || !displayList.isShowing()) {
            seqReseted = true;
        } else {
            Action action;
            if (ch == KeyEvent.VK_UP) {
                event.consume();
                if (seqReseted) {
                    action = displayList.getActionMap().get("selectLastRow");
                } else {
                    action = displayList.getActionMap().get("selectPreviousRow");
                }
                // Runs the list's own Swing actions, so selection and scrolling behave as if the
                // list had received the key.
                action.actionPerformed(new ActionEvent(displayList, ActionEvent.ACTION_PERFORMED, ""));
                seqReseted = false;
            } else if (ch == KeyEvent.VK_DOWN) {
                event.consume();
                if (seqReseted) {
                    action = displayList.getActionMap().get("selectFirstRow");
                } else {
                    action = displayList.getActionMap().get("selectNextRow");
                }
                action.actionPerformed(new ActionEvent(displayList, ActionEvent.ACTION_PERFORMED, ""));
                seqReseted = false;
            } else if (ch == KeyEvent.VK_ENTER) {
                displayList_keyPressed(event);
            } else if (ch == KeyEvent.VK_ESCAPE) {
                displayList_keyPressed(event);
            }

            leavingCaretPosition = textField.getCaretPosition();
        }

    }

    /**
     * Moves focus into the hint list with internalLosingFocus raised, so textField_focusLost
     * neither closes the popup nor runs the combo box check. The owner is dropped after one run.
     */
    private static class InternalRequestFocus implements Runnable {
        private GuiTextFieldHintSupport owner;

        private InternalRequestFocus(GuiTextFieldHintSupport n) {
            owner = n;
        }

        public void run() {
            owner.internalLosingFocus = true;
            owner.displayList.requestFocus();
            owner.internalLosingFocus = false;
            owner = null;
        }

    }

    private static class DismissHintPopup implements Runnable {
        private GuiTextFieldHintSupport owner;
        private String text;
        boolean setToField;

        private DismissHintPopup(GuiTextFieldHintSupport f, String s, boolean e) {
            owner = f;
            text = s;
            setToField = e;
        }


        public void run() {
            // Raised for the whole run so the setText below does not reopen the popup through
            // showHint.
            owner.isDismissingHintPopup = true;
            owner.textField.grabFocus();
            int caretPosition = 0;
            // When storing, the caret goes to the end of the new text. Otherwise the text stays
            // and the caret returns to leavingCaretPosition, clamped to the text length: position
            // 8 in a 5-character text becomes 5.
            if (setToField) {
                owner.textField.setText(text);
                caretPosition = text.length();
            } else {
                caretPosition = owner.textField.getText().length();
                caretPosition = Math.min(owner.leavingCaretPosition, caretPosition);
            }

            owner.textField.setCaretPosition(caretPosition);
            owner.textField.getCaret().setVisible(true);
            owner.textField.transferFocus();
            owner.textField.grabFocus();
            owner.textField.setSelectionStart(caretPosition);
            owner.textField.setSelectionEnd(caretPosition);
            owner.isDismissingHintPopup = false;
            owner = null;
            text = null;
        }
    }

    void displayList_keyPressed(KeyEvent e) {

        int ch = e.getKeyCode();
        if (ch != KeyEvent.VK_ENTER && ch != KeyEvent.VK_ESCAPE) {
            return;
        }
        e.consume();
        // Enter keeps the selected hint, and Escape only closes the popup.
        boolean store = ch == KeyEvent.VK_ENTER;
        displayListToSelect(store);
    }

    private void displayListToSelect(boolean store) {
        popupMenu.setVisible(false);
        logDebug("popupMenu.setVisible(false) : 4");
        // With no row selected the current text is used, so Enter without any navigation keeps
        // what was typed.
        String s = (String) displayList.getSelectedValue();
        if (s == null) {
            s = textField.getText();
        }
        int effectiveColumns = textField.getColumns();
        DataPolicy dp = null;
        JComboBox cb = getComboBox();
        if (null != cb) {
            dp = getComboBox().getDataPolicy();
            if (dp instanceof EncodedDataPolicy) {
                // encoded values are cut at the first '-'
                int idx = s.indexOf("-");
                // For example, "07-Blue" gives 2 columns and keeps "07". With no '-' or a leading
                // '-' the index is -1 or 0, and the value is not cut.
                effectiveColumns = idx;
            }
        }
        // Zero or fewer columns means no limit. Otherwise the value is cut to the column count, so
        // 10 columns keep the first 10 characters.
        if (effectiveColumns > 0) {
            int trimLength = Math.min(s.length(), effectiveColumns);
            s = s.substring(0, trimLength);
        }
        // Deferred to the event queue so the text and focus changes run after the current key or
        // mouse event has been processed.
        SwingUtilities.invokeLater(new DismissHintPopup(this, s, store));

    }

    void textField_focusLost(FocusEvent e) {
        if (e.isTemporary()) {
            return;
        }
        // While internalLosingFocus is set, focus moving to the list keeps the popup open and
        // skips the combo box check.
        if (!internalLosingFocus) {
            nonEditableComboBox_focusLost();
            popupMenu.setVisible(false);
            logDebug("popupMenu.setVisible(false):5");
        }
    }

    /**
     * adjust the selection index while the mouse is moving
     */
    void displayList_mouseMoved(MouseEvent e) {
        int y = e.getPoint().y;
        int count = displayList.getModel().getSize();
        int oldsi = displayList.getSelectedIndex();
        // If the pointer is still over the selected cell nothing changes, and the scan is skipped.
        if (oldsi >= 0) {
            Rectangle r = displayList.getCellBounds(oldsi, oldsi);
            if (r.y <= y && y < r.y + r.height) {
                return;
            }
        }
        int si = -1;
        // Linear scan for the cell that contains y. A point below the last cell leaves the
        // selection as it was.
        for (int i = 0; i < count; i++) {
            Rectangle r = displayList.getCellBounds(i, i);
            if (r.y <= y && y < r.y + r.height) {
                si = i;
                break;
            }
        }
        if (si >= 0) {
            displayList.setSelectedIndex(si);
        }
    }

    void displayList_mouseReleased(MouseEvent e) {
    }

    /**
     * select the current item when pressed inside the list, otherwise dismiss
     */
    void displayList_mousePressed(MouseEvent e) {
        // A press inside the list accepts the highlighted row, and a press outside just closes the
        // popup.
        boolean isInside = isInsideDisplayList(e);
        displayListToSelect(isInside);
    }

    private boolean isInsideDisplayList(MouseEvent e) {
        Point ep = e.getPoint();
        Rectangle rect = displayList.getBounds();
        // Shifts the point by the list's offset inside the viewport so it can be checked against
        // the scroll pane size.
        ep.translate(rect.x, rect.y);
        Dimension size = scrollPane3.getSize();
        boolean result = ep.x >= 0 && ep.x < size.width && ep.y >= 0
                && ep.y < size.height;
        return result;
    }

    // let guiTextField act like a combo box
    protected void nonEditableComboBox_typing1() {
        // Must run before nonEditableComboBox_typing2, which compares the new text with the text
        // stored here.
        this.comboBoxTextBeforeTyping = textField.getText();

        if (isInsideComboBox() && ( !getComboBox().isEditable())
                && getComboBox().isNonEditableTyping()) {

            int selectedIndex = getComboBox().getSelectedIndex();
            // Only a real selection that differs from the last recorded one updates the last good
            // index and text.
            if (selectedIndex >= 0 && this.comboBoxLastGoodIndex != selectedIndex) {
                this.comboBoxLastGoodIndex = selectedIndex;
                this.comboBoxLastGoodText = textField.getText();
            }
        } else {
            return;
        }

    }

    // let guiTextField act like a combo box
    protected void nonEditableComboBox_typing2() {
        if (isInsideComboBox() && ( !getComboBox().isEditable())
                && getComboBox().isNonEditableTyping()) {
        } else {
            return;
        }

        String currentText = textField.getText();

        String currentTextU = currentText.toUpperCase();

        // Example: with items "RED" and "BLUE", text "BL" before typing and "BX" now, no item
        // starts with "BX" when case is ignored, so the field goes back to "BL".
        if(! this.comboBoxTextBeforeTyping.equals(currentText)) {
            boolean isStartsWith = false;
            int ncount = getComboBox().getItemCount();
            for (int i = 0; !isStartsWith && i < ncount; i++) {
                String item = getComboBox().getItemAt(i).toString();
                String itemU = item.toUpperCase();
                isStartsWith = itemU.startsWith(currentTextU);
            }
            if (!isStartsWith) {
                textField.setText(this.comboBoxTextBeforeTyping);
            }
        }



    }

    protected void nonEditableComboBox_focusLost() {
        // For an editable combo box inside a table cell editor, text exactly equal to an item
        // selects that item unless it is already selected.
        if (isInsideComboBox() && (getComboBox().isEditable())
                && textField.isDerivedFromTableCellEditor()) {
            int ncount = getComboBox().getItemCount();
            for (int i = 0; i < ncount; i++) {
                String item = getComboBox().getItemAt(i).toString();
                if (item.equals(textField.getText())) {
                    String currentInCb = null;
                    if (null != getComboBox().getSelectedItem()) {
                        currentInCb = getComboBox().getSelectedItem().toString();
                    }
                    if (!item.equals(currentInCb)) {
                        getComboBox().setSelectedIndex(i);
                        break;
                    }
                }
            }
        }
        if (!(isInsideComboBox() && ( !getComboBox().isEditable())
                && getComboBox().isNonEditableTyping())) {
            return;
        }

        String currentText = textField.getText();

        String currentTextU = currentText.toUpperCase();

        int ncount = getComboBox().getItemCount();
        String item = null;
        for (int i = 0; i < ncount; i++) {
            item = getComboBox().getItemAt(i).toString();
            String itemT = item.trim();

            // An exact case-insensitive match wins, and an empty field also matches an item that
            // is blank after trimming.
            if (item.equalsIgnoreCase(currentText) || ("".equals(itemT) && "".equals(currentText))) {
                
                // The text is rewritten only to take the item's own case, so "blue" becomes
                // "Blue".
                if (!item.equals(currentText)) {
                    textField.setText(item);
                }
                String currentInCb = null;
                if (null != getComboBox().getSelectedItem()) {
                    currentInCb = getComboBox().getSelectedItem().toString();
                }
                if (!item.equals(currentInCb)) {
                    getComboBox().setSelectedIndex(i);
                }

                return;
            }

        }

        // An empty field with no blank item skips the prefix search and falls back to the last
        // good text.
        if (!"".equals(currentText)) {
            // no exact match, take the first item starting with the text
            ncount = getComboBox().getItemCount();
            for (int i = 0; i < ncount; i++) {
                item = getComboBox().getItemAt(i).toString();
                String itemU = item.toUpperCase();
                // Example: with items "Red" and "Blue", text "bl" has no exact match, but "BLUE"
                // starts with "BL", so the text becomes "Blue" and index 1 is selected.
                if (itemU.startsWith(currentTextU)) {

                    textField.setText(item);

                    String currentInCb = null;
                    if (null != getComboBox().getSelectedItem()) {
                        currentInCb = getComboBox().getSelectedItem().toString();
                    }
                    if (!item.equals(currentInCb)) {
                        getComboBox().setSelectedIndex(i);
                    }
                    return;
                }
            }
        }

        // With no match at all, the field goes back to the text stored by
        // nonEditableComboBox_typing1 when the selection last changed.
        textField.setText(this.comboBoxLastGoodText);
    }

    /**
     * Stays null until isInsideComboBox finds an enclosing combo box.
     */
    protected GuiComboBox getComboBox() {
        return comboBox;
    }

    protected boolean isInsideComboBox() {
        // The parent walk runs once, and its result is cached in insideComboBox and comboBox.
        if (this.insideComboBox == Integer.MAX_VALUE) {
            Container curr = textField;

            this.insideComboBox = 0;
            // look for an enclosing combo box among the first 19 ancestors
            int i = 0;
            Container parent;
            for (; curr != null && i < 19; curr = parent, i++) {
                parent = curr.getParent();
                if (parent instanceof GuiComboBox) {
                    insideComboBox = 1;
                    comboBox = (GuiComboBox) parent;
                    break;
                }
            }
        }
        if (this.insideComboBox == 1) {
            return true;
        }
        return false;
    }


    void textField_propertyChange(PropertyChangeEvent ev) {
        isInsideComboBox();
        initWhenInsideComboBox(ev);
    }

    private void initWhenInsideComboBox(PropertyChangeEvent ev) {

        // Nothing is changed unless a combo box was found and it allows typing while it is not
        // editable.
        if (null != comboBox && getComboBox().isNonEditableTyping()) {
            //
        } else {
            return;
        }

        if (getComboBox().isEditable()) {
            textField.setLengthFixed(false);
            return;
        }

        // Columns are set to the longest item, and capitals are forced only when every item is
        // already upper case: items "RED" and "GREEN" give 5 columns with capitals on, while any
        // item such as "Red" turns capitals off.
        boolean allUpperCase = true;
        int nwidth = 0;
        int ncount = getComboBox().getItemCount();
        for (int i = 0; i < ncount; i++) {
            String item = getComboBox().getItemAt(i).toString();
            String itemU = item.toUpperCase();
            allUpperCase = allUpperCase && itemU.equals(item);

            nwidth = Math.max(nwidth, item.length());
        }
        int owidth = textField.getColumns();
        if (owidth != nwidth) {
            textField.setColumns(nwidth);
        }
        textField.setLengthFixed(true);
        textField.setCapitalLetter(allUpperCase);
    }

    /**
     * Kept out of focus traversal like the list, so Tab does not move into the popup.
     */
    private static class PrivatePopupMenu extends GuiPopupMenu {
        public boolean isFocusTraversable() {
            return false;
        }
    }
}
