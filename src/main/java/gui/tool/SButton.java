package gui.tool;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * <p>
 * Title: 按钮
 * </p>
 * <p>
 * Description: 主要是调整宽度
 * </p>
 * 
 */

public class SButton extends JButton {
	/**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

    /**
     * @uml.property name="sdim"
     */
	private Dimension sdim = new Dimension(0, 0);

    /**
     * Setter of the property <tt>sdim</tt>
     * 
     * @param sdim
     * used to set property sdim
     * @uml.property name="sdim"
     */
    public void setSDim(Dimension sdim) {
		this.sdim = sdim;
	}

	/**
     * Getter of the property <tt>sdim</tt>
     * 
     * @return Returns the sdim.
     * @uml.property name="sdim"
     */
    public Dimension getSDim() {
		return sdim;
	}

	/**
	 * 构造函数<p>Title: SButton</p> <p>Description: </p>
	 */
	public SButton() {
		super();
		init();
	}

	/**
	 * 构造函数<p>Title: SButton</p> <p>Description: </p>
	 * 
	 * @param icon
	 */
	public SButton(Icon icon) {
		super(icon);
		init();
	}

	/**
	 * 构造函数<p>Title: SButton</p> <p>Description: </p>
	 * 
	 * @param text
	 */
	public SButton(String text) {
		super(text);
		init();
	}

	/**
	 * 构造函数<p>Title: SButton</p> <p>Description: </p>
	 * 
	 * @param a
	 */
	public SButton(Action a) {
		super(a);
		init();
	}

	/**
	 * 构造函数<p>Title: SButton</p> <p>Description: </p>
	 * 
	 * @param text
	 * @param icon
	 */
	public SButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	/**
	 * Every constructor ends here, so each button gets a 2-pixel margin on all sides.
	 */
	private void init() {
		setMargin(new Insets(2, 2, 2, 2));
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// Default size is 95 by 24. A nonzero sdim width or height replaces that part, and zero
		// means not set.
		int width = GuiSize.BUTTON_W;
		int height = GuiSize.BUTTON_H;
		
		if (sdim.width != 0) 
			width = sdim.width;
		if (sdim.height != 0) 
			height = sdim.height;
		
		// The width is then raised to fit the text plus 8 pixels, so a set width can only widen
		// the button. For example, text measuring 100 pixels gives 108 instead of 95.
		FontMetrics fm = getFontMetrics(getFont());
		String text = getText();
		int textWidth = fm.stringWidth(text) + 8;

		if (width < textWidth) 
			width = textWidth;
		return new Dimension(width, height);
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		// Maximum and minimum both equal the preferred size, so layouts that honor them keep the
		// button at this size.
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
