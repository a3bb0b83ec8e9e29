/*
 * Text field whose formatter accepts only strings of digits and commas up to a set length; decimal
 * is used only to widen that length.
 */
package gui.tool;

public class ValueField extends LimitField {
    /**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

	public ValueField(int length) {
		this(length, 0, null);
	}

	public ValueField(int length, String text) {
		this(length, 0, text);
	}

	public ValueField(int length, int decimal) {
		this(length, decimal, null);
	}

	public ValueField(int length, int decimal, String text) {
		super(new NumericFormatter(length, decimal), text);
	}

	

	private static class NumericFormatter implements FieldFormatter {
		private int length = 6;

		public NumericFormatter(int length, int decimal) {
			if (length <= 0) {
				length = 6;
			}
			if (decimal < 0) {
				decimal = 0;
			}

			// Example: length 2 with decimal 3 gives a limit of 5.
			if (length < decimal) {
				length = decimal + 2;
			}
			this.length = length;

		}

		public boolean valid(String str) {
			return validdecimal(str);
		}

		private boolean validdecimal(String str) {

			if (str == null || str.length() == 0) {
				return true;
			}
			if (str.length() > length) {
				return false;
			}
			char[] num = str.toCharArray();
			for (int i = 0; i < num.length; i++) {
				// A char above '9', or below '0' other than ',', fails, so '.', '-' and spaces are
				// rejected; a null or empty string has already passed above.
				if (num[i] > '9'||(num[i] < '0'&&num[i]!=',')) {
					return false;
				}
			}
			return true;
		}

		public String format(String str) {
			return str;
		}
	}

}
