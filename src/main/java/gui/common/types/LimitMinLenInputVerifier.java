/*
 * Keeps focus in a text field or text area until its trimmed text reaches a minimum length. A
 * shortfall is reported in an error dialog.
 */
package gui.common.types;

import gui.common.GuiOptionPane;
import gui.common.GuiTextField;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class LimitMinLenInputVerifier extends InputVerifier {

    private boolean isVerifying = false;

    private int minLength = 0;

    public LimitMinLenInputVerifier(int minLength) {
        this.minLength = minLength;
    }

    public boolean verify(JComponent input) {
        // Other component types are checked as empty text, so they fail whenever minLength is 1 or
        // more.
        String text = "";
        if (input instanceof GuiTextField) {
            GuiTextField textField = (GuiTextField) input;
            text = textField.getText().trim();
        } else if (input instanceof JTextArea) {
            JTextArea textArea = (JTextArea) input;
            text = textArea.getText().trim();
        }
        // Nested calls that arrive while a check is running pass straight through, so only one
        // dialog is shown at a time.
        if (!isVerifying) {
            isVerifying = true;
            try {
                String promptMessage = "";
                // A minimum of 1 is reported as a required field rather than as a character count.
                if (minLength == 1) {
                    promptMessage = "输入不能为空！";
                } else {
                    promptMessage = "至少输入 " + minLength + " 个字符!";
                }
                // Because of trimming, whitespace-only input fails a minimum of 1, and with a
                // minimum of 3 the text " ab " fails.
                if (text.length() < minLength) {
                    GuiOptionPane.showUserError("winpowerDB0820", promptMessage, null, null);
                    input.requestFocus();
                    return false;
                } else {
                    return true;
                }
            } finally {
                isVerifying = false;
            }
        }
        return true;
    }
}
