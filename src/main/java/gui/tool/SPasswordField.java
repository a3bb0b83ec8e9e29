package gui.tool;

import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.swing.JPasswordField;

/**
 * <p>
 * Description: 主要是调整宽度
 * </p>
 * 
 */
public class SPasswordField extends JPasswordField {
	/**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

	private int length;

	/**
	 * 构造函数<p>Title: SPasswordField</p> <p>Description: </p>
	 * 
	 * @param columns
	 */
	public SPasswordField(int columns) {
		super(columns);
		// The character limit is taken from the initial columns and does not follow later
		// setColumns calls.
		length = columns;
	}

	/*
     * (non-Javadoc)<p>Description: 覆盖
     * </p>@param e
     * 
     * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
	protected void processKeyEvent(KeyEvent e) {
		// The text and caret are captured before the key is handled, so an edit that runs past the
		// limit can be reverted.
		String old = getText();
		int pos = getCaretPosition();
		super.processKeyEvent(e);

		// 如果按键改变了字段则判断
		if (!old.equals(getText())) {
			process(old, pos);
		}
	}

	/**
	 * 设置合适的输入文本
	 * 
	 * @param old
	 * @param pos
	 */
	private void process(String old, int pos) {
		String str = getText();
		if (str.length() > length) {
			// The key edit is undone and the caret put back where it was. Only text changed
			// through key events is checked.
			setText(old);
			setCaretPosition(pos);
		}
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Width is 7 pixels per column with a floor of 80, and height is fixed at 22. For example,
		// 8 columns gives 80 and 20 columns gives 140.
		int charlen = getColumns();
		return new Dimension(Math.max(charlen * GuiSize.CHAR_W, GuiSize.DEFAULT_W), GuiSize.FIELD_H);
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		return getPreferredSize();
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getMinimumSize()
	 */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
