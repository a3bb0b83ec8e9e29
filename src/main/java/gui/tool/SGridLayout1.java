/*
 * Stacks a container's children in a single column, each at its own preferred size, placing the
 * first at the top-left insets plus a margin and each next one below the previous by its height
 * plus the vertical gap.
 */
package gui.tool;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

public class SGridLayout1 extends GridLayout {
    /**
     * @uml.property name="serialVersionUID"
     */
	private static final long serialVersionUID = 1L;

    private static final int COLS = 1;

	private int margin;

	/**
	 * 构造函数<p>Title: SGridLayout1</p> <p>Description: </p>
	 * 
	 * @param hgap
	 * @param vgap
	 * @param margin
	 */
	public SGridLayout1(int hgap, int vgap, int margin) {
		super(10, COLS, hgap, vgap);
		this.margin = margin;
	}

	/*
     * (non-Javadoc)<p>Description: 覆盖
     * </p> @param parent
     * 
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
	public void layoutContainer(Container parent) {
		layoutColumn(parent);
	}

	private void layoutColumn(Container parent) {
		synchronized (parent.getTreeLock()) {
			int ncomponents = parent.getComponentCount();
			if (ncomponents == 0) {
				return;
			}

			int vgap = getVgap();
			Insets insets = parent.getInsets();

			int y = insets.top + margin;
			int i;
			int x;

			// 逐个组件自上而下来layout
			for (i = 0; i < ncomponents; i++) {
				Dimension dim = parent.getComponent(i).getPreferredSize();
				x = insets.left + margin;
				parent.getComponent(i).setBounds(x, y, dim.width, dim.height);
				// Example: with top inset 0, margin 5, vgap 4 and heights 20 and 30, the children
				// land at y 5 and then 5+20+4 = 29.
				y += dim.height + vgap;
			}
		}
	}
}
