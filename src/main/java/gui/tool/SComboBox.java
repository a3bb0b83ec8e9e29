package gui.tool;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * <p>
 * Title: 主要是调整宽度
 * </p>
 * 
 */

public class SComboBox extends JComboBox {
	/**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

    /**
     * <p>Represents the inner field <tt>columns</tt></p>
     * @uml.property name="columns"
     */
    private int columns;

	/**
     * Setter of the property <tt>columns</tt>
     * 
     * @param columns
     * used to set property columns
     * @uml.property name="columns"
     */
    public void setColumns(int columns) {
		this.columns = columns;
	}

	/**
	 * 构造函数<p>Title: SComboBox</p> <p>Description: </p>
	 * 
	 * @param columns
	 */
	public SComboBox(int columns) {
		super();
		// Only this constructor sets columns. The others leave it at 0, so their width comes from
		// the items and the 80-pixel floor.
		this.columns = columns;
		init();
	}

	/**
	 * 构造函数<p>Title: SComboBox</p> <p>Description: </p>
	 * 
	 * @param model
	 */
	public SComboBox(ComboBoxModel model) {
		super(model);
		init();
	}

	/**
	 * 构造函数<p>Title: SComboBox</p> <p>Description: </p>
	 * 
	 * @param items
	 */
	public SComboBox(Object[] items) {
		super(items);
		init();
	}

	/**
	 * 构造函数<p>Title: SComboBox</p> <p>Description: </p>
	 * 
	 * @param items
	 */
	public SComboBox(Vector items) {
		super(items);
		init();
	}

	private void init() {
	}

	/**
	 * <p>Description: </p>
	 * 
	 * @return
	 * @see javax.swing.JComponent#getPreferredSize()
	 */
	public Dimension getPreferredSize() {
		// The base width is 7 pixels per column. It grows to the widest item plus 35 pixels, with
		// a floor of 80 and a fixed height of 22. For example, 10 columns with a 60-pixel item
		// gives max(70, 95) = 95. With no items and 0 columns it gives 80.
		int width = columns * GuiSize.CHAR_W;
		FontMetrics fm = getFontMetrics(getFont());
		for (int i = 0; i < getItemCount(); i++) {
			String text = getItemAt(i).toString();
			int textWidth = fm.stringWidth(text) + 35;
			if (width < textWidth) {
				width = textWidth;
			}
		}
		return new Dimension(Math.max(width, GuiSize.DEFAULT_W), GuiSize.FIELD_H);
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
