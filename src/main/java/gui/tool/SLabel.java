package gui.tool;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SLabel extends JLabel {
    /**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

    /**
     * A fixed width or height of 0 means not set, and the computed value is used instead.
     */
    private int fixwidth = 0;

	private int fixheight = 0;

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 */
	public SLabel() {
		super();
	}

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 * 
	 * @param text
	 */
	public SLabel(String text) {
		super(text);
	}

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 * 
	 * @param fixwidth
	 * @param fixheight
	 * @param text
	 */
	public SLabel(int fixwidth, int fixheight, String text) {
		// Only this constructor sets fixed sizes. The others size the label from its text.
		super(text);
		this.fixwidth = fixwidth;
		this.fixheight = fixheight;
	}

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 * 
	 * @param image
	 */
	public SLabel(Icon image) {
		super(image);
	}

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 * 
	 * @param text
	 * @param horizontalAlignment
	 */
	public SLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
	}

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 * 
	 * @param image
	 * @param horizontalAlignment
	 */
	public SLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
	}

	/**
	 * 构造函数<p>Title: SLabel</p> <p>Description: </p>
	 * 
	 * @param text
	 * @param icon
	 * @param horizontalAlignment
	 */
	public SLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
	}

	/*
     * (non-Javadoc)<p>Description: 覆盖
     * </p>@return
     * 
     * @see java.awt.Component#getPreferredSize()
     */
	public Dimension getPreferredSize() {
		// Without a fixed width, the width is the exact text width with no padding. The icon is
		// not counted, so an icon-only label gets width 0 unless a fixed width is set.
		int width;
		if (fixwidth != 0) {
			width = fixwidth;
		} else {
			String text = getText();
			// 只有图标的标签没有文本
			if (text == null) {
				width = 0;
			} else {
				FontMetrics fm = getFontMetrics(getFont());
				width = fm.stringWidth(text);
			}
		}
		// Height defaults to 22 when no fixed height is set.
		int height;
		if (fixheight != 0) {
			height = fixheight;
		} else {
			height = GuiSize.LABEL_H;
		}
		return new Dimension(width, height);
	}

	/*
     * (non-Javadoc)<p>Description: 覆盖
     * </p>
     * @return
     * 
     * @see java.awt.Component#getMaximumSize()
     */
	public Dimension getMaximumSize() {
		// Maximum and minimum both equal the preferred size, so layouts keep the label at this
		// size.
		return getPreferredSize();
	}

	/*
     * (non-Javadoc)<p>Description: 覆盖
     * </p>
     * @return
     * 
     * @see java.awt.Component#getMinimumSize()
     */
	public Dimension getMinimumSize() {
		return getPreferredSize();
	}

}
