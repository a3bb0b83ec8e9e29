/*
 * A text field whose document is a DigitalTextDocument. The maximum length and maximum value
 * settings are forwarded to that document, and the value is written and read as decimal text.
 */
package gui.tool;

import javax.swing.JTextField;

/**
 * Text field that takes only digits, through a DigitalTextDocument.
 */
public class DigitalText extends JTextField {

	/**
	 * The field keeps its own reference, so the length and value setters always act on this
	 * document instance.
	 */
	private DigitalTextDocument document = new DigitalTextDocument();

	public DigitalText() {
		setDocument(document);
	}

	public void setMaxLength(int maxLen) {
		document.setMaxLength(maxLen);
	}

	public int getMaxLength() {
		return document.getMaxLength();
	}

	public void setMaxValue(int value) {
		document.setMaxValue(value);
	}

	/**
	 * Shows the number as the text.
	 */
	public void setValue(int value) {
		setText(Integer.toString(value));
	}

	/**
	 * Parses the trimmed text; an empty text throws NumberFormatException.
	 */
	public int getValue() {
		return Integer.parseInt(getText().trim());
	}
}
