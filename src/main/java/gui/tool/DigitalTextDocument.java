/*
 * Keeps the document's text a parsable integer by dropping any insertion whose result
 * Integer.parseInt rejects, and stores a length limit and value range behind accessors.
 */
package gui.tool;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class DigitalTextDocument extends PlainDocument {

	private int maxLength;

	private int maxValue;

	private int minValue;

	public DigitalTextDocument() {
		maxLength = 2;
		minValue = 1;
		maxValue = 99;
	}

	public DigitalTextDocument(int maxlen) {
		maxLength = maxlen;
		minValue = 1;
		// This is the largest value with maxlen digits; for example, maxlen 3 gives 1000 - 1 =
		// 999.
		maxValue = (int) Math.pow(10.0, maxlen) - 1;
	}

	public DigitalTextDocument(int maxlen, int min, int max) {
		maxLength = maxlen;
		// The minimum is raised to at least 1 and the maximum is capped by the digit limit; for
		// example, maxlen 2 with max 500 gives 99.
		minValue = Math.max(min, 1);
		maxValue = Math.min(max, (int) Math.pow(10.0, maxlen) - 1);
	}

	public void setMaxLength(int maxLen) {
		maxLength = maxLen;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxValue(int value) {
		maxValue = value;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMinValue(int value) {
		minValue = value;
	}

	public int getMinValue() {
		return minValue;
	}

	public void insertString(int offset, String str, AttributeSet attr)
			throws BadLocationException {

		String strBeforeInsert = getText(0, getLength());
		// Builds the text as it would read after the insertion; for example, "12" with "5" at
		// offset 1 gives "152".
		String strAfterInsert = strBeforeInsert.substring(0, offset) + str
				+ strBeforeInsert.substring(offset);
		// only accept insertions that keep the document a parsable integer
		try {
			Integer.parseInt(strAfterInsert);
		} catch (NumberFormatException e) {
			return;
		}

		super.insertString(offset, str, attr);
	}

	private boolean isValid(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

}
