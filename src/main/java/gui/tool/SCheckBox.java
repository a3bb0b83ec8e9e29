package gui.tool;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JCheckBox;

/**
 * <p>
 * Description: 主要是调整宽度
 * </p>
 * 
 */

public class SCheckBox extends JCheckBox {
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
	 * 构造函数<p>Title: SCheckBox</p> <p>Description: </p>
	 * 
	 * @param text
	 */
	public SCheckBox(String text) {
		super();
		setText(text);
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		int width;
		int height = 22;
		String text = getText();
		FontMetrics fm = getFontMetrics(getFont());
		// The width is the text width plus 35 pixels for the box, so 60-pixel text gives 95.
		// Height defaults to 22.
		width = fm.stringWidth(text) + 35;

		// A nonzero sdim value replaces the computed size outright, even when it is narrower than
		// the text.
		if (sdim.width != 0) {
			width = sdim.width;
		}
		if (sdim.height != 0) {
			height = sdim.height;
		}
		return new Dimension(width, height);
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getMaximumSize()
	 */
	public Dimension getMaximumSize() {
		// Maximum and minimum both equal the preferred size.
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
