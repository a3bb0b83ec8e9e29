/*
 * Lays out a container's children in rows of two, with even-indexed ones in a left column and
 * odd-indexed ones in a right column, each at its preferred size. The right column starts after
 * the widest left child, or leftwidth if that is larger, plus the horizontal gap. Rows are a fixed
 * GuiSize.GRID_H plus the vertical gap apart, whatever the children's own heights.
 */
package gui.tool;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class SGridLayout2 extends GridLayout {
    /**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

    private static final int HGAP = 4, VGAP = 8, COLS = 2;

	private int inset;

	private int leftwidth;

	/**
	 * 构造函数<p>Title: SGridLayout2</p> <p>Description: </p>
	 * 
	 * @param leftwidth
	 */
	public SGridLayout2(int leftwidth) {
		super(10, COLS, HGAP, VGAP);
		this.leftwidth = leftwidth;
		// The one-argument form offsets the whole grid from the insets by the horizontal gap, 4.
		this.inset = HGAP;
	}

	/**
	 * 构造函数<p>Title: SGridLayout2</p> <p>Description: </p>
	 * 
	 * @param leftwidth
	 * @param inset
	 */
	public SGridLayout2(int leftwidth, int inset) {
		super(10, COLS, HGAP, VGAP);
		this.leftwidth = leftwidth;
		this.inset = inset;
	}

	/*
     * (non-Javadoc)<p>Description: 覆盖
     * </p> @param parent
     * 
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
	public void layoutContainer(Container parent) {
		layoutRowsOfTwo(parent);
	}

	private void layoutRowsOfTwo(Container parent) {
		synchronized (parent.getTreeLock()) {
			int ncomponents = parent.getComponentCount();
			if (ncomponents == 0) {
				return;
			}

			int hgap = getHgap();
			int vgap = getVgap();

			int lw = 0, rw = 0, row, col;
			int i;
			for (i = 0; i < ncomponents; i++) {
				if (i % 2 == 0) {
					lw = Math.max(lw, parent.getComponent(i)
							.getPreferredSize().width);
				} else {
					rw = Math.max(rw, parent.getComponent(i)
							.getPreferredSize().width);
				}
			}

			lw = Math.max(lw, leftwidth);

			Insets insets = parent.getInsets();
			int x;
			int y;

			// 逐个组件按行列来layout
			for (i = 0; i < ncomponents; i++) {
				Dimension dim = parent.getComponent(i).getPreferredSize();

				row = i / 2;
				col = i % 2;

				// lw和rw是所有相关列的最大宽度
				x = (col) * (lw + hgap) + insets.left + inset;
				// Example: with zero insets, inset 4 and lw 80, child 3 is row 1, col 1, so x is
				// 1*(80+4)+4 = 88 and y is 1*(GRID_H+8)+4.
				y = (row) * (GuiSize.GRID_H + vgap) + insets.top
						+ inset;

				parent.getComponent(i).setBounds(x, y, dim.width, dim.height);

			}
		}
	}

}
