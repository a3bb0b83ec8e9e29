package gui.tool;

public class StringField extends LimitField {
    /**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

	/**
	 * 构造函数
	 * 
	 * <p>Title: StringField</p> <p>Description: </p>
	 */
	public StringField(int length) {
		this(length, null);
	}

	/**
	 * 
	 * <p>Title: StringField</p> <p>Description: </p>
	 * 
	 * @param length
	 * @param text
	 */
	public StringField(int length, String text) {
		// The same length bounds the formatter's check and is also passed to LimitField.
		super(new StringFormatter(length), text, length);
	}

	private static class StringFormatter implements FieldFormatter {
		/**
		 * The default of 6 is always replaced by the constructor.
		 */
		private int length = 6;

		/**
		 * <p>Title: StringFormatter</p> <p>Description: </p>
		 * 
		 * @param length
		 */
		public StringFormatter(int length) {
			this.length = length;
		}

		/**
		 * <p>Description: </p>
		 * 
		 * @param str
		 * @return
		 */
		public boolean valid(String str) {
			// A string is valid up to exactly length characters, and the empty string is valid.
			if (str.length() > length) {
				return false;
			}
			return true;
		}

		/**
		 * <p>Description: </p>
		 * 
		 * @param str
		 * @return
		 */
		public String format(String str) {
			// Text is returned unchanged.
			return str;
		}
	}
}
