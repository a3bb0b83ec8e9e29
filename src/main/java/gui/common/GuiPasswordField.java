/*
 * A password field whose editability, background, border and focus traversal follow one of four
 * input modes read through UIManager keys, and whose preferred and minimum widths come from its
 * column count. When the length is fixed, the key listener refuses characters once the field holds
 * as many as it has columns. It also marks a character typed at the last column, and the document
 * listener then sees that insertion and moves focus to the next component. The flag
 * typingAtLastColumn is the state these two listeners share; it works because key listeners run
 * before a typed character reaches the document.
 */
package gui.common;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.FocusManager;
import javax.swing.JPasswordField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class GuiPasswordField extends JPasswordField {
    
    /**
     * Input modes for setInputMode: the first two leave the field editable and focus traversable,
     * while the last two make it read-only and skip it during focus traversal.
     */
    public static final int OPTIONAL_INPUT = 0;
    public static final int MANDATORY_INPUT = 1;
    public static final int CONDITIONAL_READONLY = 2;
    public static final int ALWAYS_READONLY = 3;
    
    // read/write
    private boolean autoSelectAll = true;
    private int inputMode = OPTIONAL_INPUT;
    /**
     * When true, the column count caps the number of characters, and filling the last column moves
     * focus on.
     */
    private boolean lengthFixed = false;
    private GuiLinkAction linkAction = null;
    
    private boolean focusTraversable = true;
    /**
     * Set by this_keyTyped when a character lands at the last column. Cleared by this_insertUpdate
     * once focus has moved, or by a refused key.
     */
    private boolean typingAtLastColumn = false;
    
    public GuiPasswordField() {
        super();
        guiInit();
    }

    public GuiPasswordField(String text) {
        super(text);
        guiInit();
    }

    public GuiPasswordField(int columns) {
        super(columns);
        guiInit();
    }

    public GuiPasswordField(String text, int columns) {
        super(text, columns);
        guiInit();
    }

    public GuiPasswordField(Document doc, String text, int columns) {
        super(doc, text, columns);
        guiInit();
    }
    
    /**
     * Every constructor calls this. It applies the optional mode before the listeners are
     * attached, so the field starts editable with the standard text field background and border.
     * Checked exceptions from setup are wrapped in SystemRuntimeException, while runtime
     * exceptions pass through unchanged.
     */
    protected void guiInit() {
        try {
            this.setInputMode(OPTIONAL_INPUT);
            jbInit();
        } 
        catch (RuntimeException rtex) {
            throw rtex;
        } 
        catch (Exception ex) {
            throw new SystemRuntimeException(ex);
        }
    }
    
    private void jbInit() throws Exception {
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                this_focusGained(e);
            }
        });
        this.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                this_keyTyped(e);
            }
        });
        Document doc = this.getDocument();
        doc.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                this_insertUpdate(e);
            }
            public void removeUpdate(DocumentEvent e) {
                this_removeUpdate(e);
            }
            public void changedUpdate(DocumentEvent e) {
                this_changedUpdate(e);
            }
        });
        this.setDocument(doc);    
    }
    
    private static void logDebug(Object msg) {
    }
    
    /**
     * Example: 8 columns, column width 7, insets 2 and 2, and margin 1 and 1 give 8*7+4+2 = 62
     * pixels. The result is then raised to the superclass minimum size in both dimensions. With
     * zero columns the superclass width is kept.
     */
    public Dimension getPreferredSize() {
        Dimension psize = super.getPreferredSize();
        Dimension msize = super.getMinimumSize();
        if (this.getColumns() > 0) {
            // Width is derived from the column count plus insets and margin
            psize.width = this.getColumns() * this.getColumnWidth();
            Insets insets = this.getInsets();
            Insets margin = this.getMargin();
            logDebug("insets.left, insets.right, margin.left, margin.right:"
                + insets.left + "," + insets.right + "," + margin.left + "," + margin.right);
            psize.width += insets.left + insets.right
                + margin.left + margin.right;
        }

        if (psize != null && msize != null) {
            psize.width = Math.max(psize.width, msize.width);
            psize.height = Math.max(psize.height, msize.height);
            return psize;
        }
        else {
            return psize;
        }
    }

    /**
     * Uses the same column-based width as getPreferredSize, computed while holding the AWT tree
     * lock that layout code also uses.
     */
    public Dimension getMinimumSize() {
        synchronized (this.getTreeLock()) {
            Dimension size = super.getMinimumSize();
            if (this.getColumns() > 0) {
                // Width is derived from the column count plus insets and margin
                size.width = this.getColumns() * this.getColumnWidth();
                Insets insets = this.getInsets();
                Insets margin = this.getMargin();
                size.width += insets.left + insets.right
                    + margin.left + margin.right;
            }
            return size;
        }
    }
    
    public void setAutoSelectAll(boolean auto) {
        autoSelectAll = auto;
    }

    public boolean getAutoSelectAll() {
        return autoSelectAll;
    }

    /**
     * Selecting everything on focus lets the next typed character replace the whole entry. The
     * read-only modes skip this because they are not editable.
     */
    final void this_focusGained(FocusEvent e) {
        if (autoSelectAll && this.isEditable()) {
            this.selectAll();
        }
    }

    /**
     * An unknown mode matches no case, so only the stored mode and the client property change.
     */
    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
        switch (inputMode) {
        case OPTIONAL_INPUT:
            {
                this.setEditable(true);
                // Background: Use default for none active state.
                Color background = UIManager.getColor(
                    "TextField.background");
                // Falls back to the capitalised key when the usual key has no colour.
                if (background == null) {
                    background = UIManager.getColor(
                        "TextField.Background");
                }
                this.setBackground(background);
                // Border
                Border optionalInputBorder = UIManager.getBorder(
                    "TextField.border");
                this.setBorder(optionalInputBorder);
                this.setFocusTraversable(true);
                break;
            }
        case MANDATORY_INPUT:
            {
                this.setEditable(true);
                // Background
                Color mandatoryBackground = UIManager.getColor(
                    "TextField.mandatoryBackground");
                // Without a mandatory colour in UIManager, a mandatory field looks the same as an
                // optional one.
                if (mandatoryBackground == null) {
                    mandatoryBackground = UIManager.getColor(
                        "TextField.background");
                }
                // Border
                Border border = UIManager.getBorder(
                    "TextField.border");
                this.setBorder(border);
                this.setBackground(mandatoryBackground);
                this.setFocusTraversable(true);
                break;
            }
        case CONDITIONAL_READONLY: 
            {
                // Both read-only modes clear editability and drop out of focus traversal. They
                // differ only in the UIManager keys they read, and each falls back to the standard
                // text field keys.
                this.setEditable(false);
                // Background
                Color uneditableBackground = UIManager.getColor(
                    "TextField.uneditableBackground");
                if (uneditableBackground == null) {
                    uneditableBackground = UIManager.getColor(
                        "TextField.background");
                }
                this.setBackground(uneditableBackground);
                // Border
                Border uneditableBorder = UIManager.getBorder(
                    "TextField.uneditableBorder");
                if (uneditableBorder == null) {
                    uneditableBorder = UIManager.getBorder(
                        "TextField.border");
                }
                this.setBorder(uneditableBorder);
                this.setFocusTraversable(false);
                break;
            }
        case ALWAYS_READONLY: 
            {
                this.setEditable(false);
                // Background
                Color readonlyBackground = UIManager.getColor(
                    "TextField.readonlyBackground");
                if (readonlyBackground == null) {
                    readonlyBackground = UIManager.getColor(
                        "TextField.background");
                }
                this.setBackground(readonlyBackground);
                // Border
                Border readonlyBorder = UIManager.getBorder(
                    "TextField.readonlyBorder");
                if (readonlyBorder == null) {
                    readonlyBorder = UIManager.getBorder(
                        "TextField.border");
                }
                this.setBorder(readonlyBorder);
                this.setFocusTraversable(false);
                break;
            }
        } // end of switch (inputMode)
        // Published as a client property, so code holding only a JComponent can read the mode.
        this.putClientProperty("inputMode", new Integer(inputMode));
    }

    public int getInputMode() {
        return inputMode;
    }
    
    /**
     * Replaces the Swing focus-traversable check with a plain flag, which setInputMode writes and
     * isFocusTraversable reports.
     */
    public void setFocusTraversable(boolean traversable) {
        focusTraversable = traversable;
    }

    public boolean isFocusTraversable() {
        return focusTraversable;
    }

    public void setLengthFixed(boolean fixed) {
        lengthFixed = fixed;
    }
    
    public boolean isLengthFixed() {
        return lengthFixed;
    }

    /**
     * Does nothing unless the length is fixed. Backspace and undefined characters are always let
     * through, so the user can still delete.
     */
    final void this_keyTyped(KeyEvent e) {
        if ( ! isLengthFixed() ) {
            return;
        }
        char ch = e.getKeyChar();
        if (ch != KeyEvent.CHAR_UNDEFINED && ch != KeyEvent.VK_BACK_SPACE) {
            // Non-control (graphical) keys
            int start = this.getSelectionStart();
            int end = this.getSelectionEnd();
            // The selection is deleted first, so the length check below counts only the characters
            // that remain. For example, a full 4-column field with 2 characters selected drops to
            // 2 and accepts the key.
            if (end > start) {
                // Something are selected.
                // So, the input will replace the selection.
                replaceSelection(null);
            }
            // Example: with 4 columns, a caret at 3 is the last column, so the flag is set and
            // inserting this character will move focus.
            if (this.getCaretPosition() >= this.getColumns() - 1) {
                // isLengthFixed() == true
                // Current caret position is the last column (= number of char),
                // once the input is inserted, focus moves to the next field.
                typingAtLastColumn = true;
            }
            // Consuming the event stops the character from being inserted. With 4 columns and 4
            // characters already present, the key is refused.
            if (this.getPassword().length >= this.getColumns()) {
                // Reach the end of field
                e.consume();
                // A refused key fills no column, so it moves no focus.
                typingAtLastColumn = false;
                // Use beep to notice user that the field is full.
                Toolkit.getDefaultToolkit().beep();
            }
        }
    }

    private void this_changedUpdate(DocumentEvent event) {
    }

    private void this_removeUpdate(DocumentEvent event) {
    }

    private void this_insertUpdate(DocumentEvent event) {
        // Runs after every insertion, including pasted or programmatic text. Focus moves only when
        // the key listener flagged the last column, and auto-select is then set to whether the
        // field holds any characters.
        boolean doFocusNext = isLengthFixed() && typingAtLastColumn;
        if (doFocusNext) {
            FocusManager.getCurrentManager().focusNextComponent(this);
            // Clearing the flag keeps a later insertion from moving focus again.
            typingAtLastColumn = false;
        }

        // Set auto-select-all => true if there are inputs
        setAutoSelectAll( hasInputIn(this) );
    }

    /**
     * Returns false for a null or empty password and true otherwise.
     */
    private static boolean hasInputIn(GuiPasswordField passwordField) {
        // Check if the field is void
        char[] password = passwordField.getPassword();
        if (password == null || password.length == 0) {
            return false;
        }
        return true;
    } 
}
