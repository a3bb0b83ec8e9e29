/*
 * Stops focus from leaving a text field or text area whose trimmed text is longer than a fixed
 * limit. It shows an error dialog and pulls focus back.
 */
package gui.common.types;

import gui.common.GuiOptionPane;
import gui.common.GuiTextField;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextArea;

public class LimitMaxLenInputVerifier extends InputVerifier {

    private boolean isVerifying = false;

    private int maxLength = 0;

    public LimitMaxLenInputVerifier(int maxLength) {
        this.maxLength = maxLength;
    }

    public boolean verify(JComponent input) {
        // Other component types keep the empty text and always pass.
        String text = "";
        if (input instanceof GuiTextField) {
            GuiTextField textField = (GuiTextField) input;
            text = textField.getText().trim();
        } else if (input instanceof JTextArea) {
            JTextArea textArea = (JTextArea) input;
            text = textArea.getText().trim();
        }
        // Any call that arrives while a check is still running, such as one triggered while the
        // dialog is shown, passes without opening a second dialog.
        if (!isVerifying) {
            isVerifying = true;
            try {
                // Leading and trailing spaces are not counted. With a limit of 5, the text "
                // abcdef " trims to length 6 and fails.
                if (text.length() > maxLength) {
                    GuiOptionPane.showUserError("winpowerDB0810", "至多输入 " + maxLength + " 个字符!", null, null);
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
