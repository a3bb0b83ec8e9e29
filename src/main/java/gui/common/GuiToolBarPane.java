package gui.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/** A pane that makes a row of GuiToolBars.
Use the addToolBar(GuiToolBar,int, int) method to add a toolbar to the pane.<br><br>

The row and cell indexes are used to determine which toolbars are placed on what row.
For example, if the toolbar orientation is vertical, then the rows are placed in
columns.
 */
public class GuiToolBarPane extends JPanel
{
	/** do not change these values */
	public static final int HORIZONTAL = 0;
	/** do not change these values */
	public static final int VERTICAL = 1;
	/** do not change these values */
	public static final int NORTH = 0;
	/** do not change these values */
	public static final int WEST = 1;
	/** do not change these values */
	public static final int SOUTH = 2;
	/** do not change these values */
	public static final int EAST = 3;

	private int orientation = HORIZONTAL;
	private int anchor;
	private boolean resizable;
	/**
	 * Has no layout constraints, so Layout never files it as a toolbar; it is only placed at the
	 * end of layoutContainer, in the strip that getInsets reserves.
	 */
	private ResizeHandlePane resizeHandlePane = new ResizeHandlePane(this);
	/**
	 * -1 means no drag size is in force and getPreferredSize uses the layout's value;
	 * ResizeHandlePane sets these while dragging and puts -1 back on release.
	 */
	private int resizedWidth = -1;
	private int resizedHeight = -1;

	public GuiToolBarPane()
	{
		this(HORIZONTAL);
	}

	public GuiToolBarPane(int orientation)
	{
		// A horizontal pane defaults to the top edge and a vertical one to the left edge.
		this(orientation, orientation == HORIZONTAL ? NORTH : WEST);
	}

	public GuiToolBarPane(int orientation, int anchor)
	{
		this.orientation = orientation;
		this.anchor = anchor;
		setLayout(new Layout());
		// Added with no constraints, which Layout.addLayoutComponent ignores, so the handle is
		// never part of any row.
		add(resizeHandlePane);
		setResizable(true);
	}

	/**
	Returns the side the pane is anchored to: NORTH, WEST, SOUTH or EAST.
	@see #getOrientation
	*/
	public int getAnchor()
	{
		return anchor;
	}

	/**
	Returns HORIZONTAL or VERTICAL.
	@see #getAnchor
	*/
	public int getOrientation()
	{
		return orientation;
	}

	/**
	Add a new toolbar at the given row,cell.
	The row index will increase in the vertical direction.
	The cell index will increase in the horizontal direction.
	*/
	public void addToolBar(GuiToolBar toolBar, int row, int cell)
	{
		add(toolBar, new Constraints(row, cell));
	}

	/**
	Returns null if no toolbars are present.
	*/
	public Border getBorder()
	{
		// The handle is always a child, so it is left out of the count; otherwise an empty pane
		// would still draw its border.
		int visibleComponents = 0;
		int count = getComponentCount();
		for (int i = 0; i < count; ++i)
		{
			Component comp = getComponent(i);
			if (comp.isVisible() && !(comp instanceof ResizeHandlePane))
				++visibleComponents;
		}

		if (visibleComponents <= 0)
			return null;

		return super.getBorder();
	}

	public void setResizable(boolean b)
	{
		boolean old = resizable;
		if (old != b)
		{
			resizable = b;
			this.firePropertyChange("resizable", new Boolean(old), new Boolean(b));
		}
	}

	public boolean isResizable()
	{
		return resizable;
	}

	public Insets getInsets()
	{
		// Must count the same way as getBorder, so an empty pane gets neither border nor inset
		// space and takes up no room.
		int visibleComponents = 0;
		int count = getComponentCount();
		for (int i = 0; i < count; ++i)
		{
			Component comp = getComponent(i);
			if (comp.isVisible() && !(comp instanceof ResizeHandlePane))
				++visibleComponents;
		}

		// if no toolbars are visible, return zero insets
		if (visibleComponents <= 0)
			return new Insets(0,0,0,0);

		// if toolbar is resizable, add 2 pixels to anchor side
		Insets insets = super.getInsets();
		if (isResizable())
		{
			// The 2 extra pixels go on the side facing away from the anchored edge.
			// layoutContainer puts the resize handle in exactly this strip.
			switch (anchor)
			{
			case NORTH: ++insets.bottom;++insets.bottom; break;
			case WEST:  ++insets.right; ++insets.right; break;
			case SOUTH: ++insets.top; ++insets.top; break;
			case EAST:  ++insets.left; ++insets.left; break;
			}
		}
		return insets;
	}

	public Dimension getPreferredSize()
	{
		// A dragged size replaces only the dimensions that have been set; the other stays at the
		// layout's preferred value.
		Dimension size = super.getPreferredSize();
		if (resizedWidth != -1)
			size.width = resizedWidth;
		if (resizedHeight != -1)
			size.height = resizedHeight;

		return size;
	}

	protected void addImpl(Component comp, Object cons, int index)
	{
		if (comp instanceof JToolBar)
			// give the toolbar the orientation of this pane
			((JToolBar) comp).setOrientation(getOrientation());

		super.addImpl(comp, cons, index);
	}

	static public class Constraints
		extends Object
		implements Cloneable
	{
		private int row;
		private int cell;

		public Constraints(int row, int cell)
		{
			this.row = row;
			this.cell = cell;
		}

		public int getRow()
		{
			return row;
		}

		public int getCell()
		{
			return cell;
		}

		/**
		 * Equal constraints always give equal hashes. A cell of 65536 or more, or a negative cell,
		 * overlaps the row bits, so different constraints can share a hash.
		 */
		public int hashCode()
		{
			return (row<<16) | cell;
		}

		public boolean equals(Object o)
		{
			if ((o instanceof Constraints) &&
				row == ((Constraints) o).row &&
				cell == ((Constraints) o).cell)
				return true;

			return false;
		}

		public Object clone()
		{
			return new Constraints(row, cell);
		}
	}

	private static class ComparatorByRowCol
			implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			GuiToolBarPane.Entry e1 = (GuiToolBarPane.Entry) o1;
			GuiToolBarPane.Entry e2 = (GuiToolBarPane.Entry) o2;

			// Sorts by row, then by cell. Entries with the same row and cell keep the order the
			// HashMap hands them over in, which is not defined.
			int result = e1.row - e2.row;
			return (result == 0 ? e1.cell - e2.cell : result);
		}

		public boolean eqauls(Object o)
		{
			return (o instanceof ComparatorByRowCol);
		}
	}

	private static class Entry
		extends Object
	{
		int row;
		int cell;
		Component component;

		public Entry(int row, int cell, Component comp)
		{
			this.row = row;
			this.cell = cell;
			component = comp;
		}
	}

	protected class Layout
		implements LayoutManager2
	{
		/**
		 * Maps each toolbar to its own Constraints copy. Layout passes rewrite these row and cell
		 * indexes in place.
		 */
		private Map table = new HashMap(30);

		public Layout()
		{
		}

		public Constraints getConstraints(Component comp)
		{
			return (Constraints) table.get(comp);
		}

		public void addLayoutComponent(String name, Component comp)
		{
		}

		public void removeLayoutComponent(Component comp)
		{
			table.remove(comp);
		}

		public void addLayoutComponent(Component comp, Object constraints)
		{
			if (constraints == null)
				return;

			if ((constraints instanceof Constraints) == false)
			{
				throw new IllegalArgumentException(
					"Constraints for GuiToolBarPane.Layout must be of type GuiToolBarPane.Constraints");
			}

			// A copy is stored so renumbering during layout never changes the caller's Constraints
			// object.
			table.put(comp, ((Constraints) constraints).clone());
		}

		public float getLayoutAlignmentX(Container target)
		{
			return 0.5f;
		}

		public float getLayoutAlignmentY(Container target)
		{
			return 0.5f;
		}

		/**
		 * Nothing is cached; every size or layout call rebuilds the rows from table.
		 */
		public void invalidateLayout(Container target)
		{
			// do nothing
		}

		public Dimension preferredLayoutSize(Container parent)
		{
			return getLayoutSize(parent, new SizeGetter()
				{
					public Dimension getSize(Component comp)
					{
						return comp.getPreferredSize();
					}
				});
		}

		public Dimension minimumLayoutSize(Container parent)
		{
			return getLayoutSize(parent, new SizeGetter()
				{
					public Dimension getSize(Component comp)
					{
						return comp.getMinimumSize();
					}
				});
		}

		public Dimension maximumLayoutSize(Container parent)
		{
			return getLayoutSize(parent, new SizeGetter()
				{
					public Dimension getSize(Component comp)
					{
						return comp.getMaximumSize();
					}
				});
		}

		private int getOrientation(Container parent)
		{
			// if parent is a toolbarpane, get its orientation
			// otherwise, set to horizontal
			if (parent instanceof GuiToolBarPane)
				return ((GuiToolBarPane) parent).getOrientation();
			else
				return GuiToolBarPane.HORIZONTAL;
		}

		/**
		 * Order matters: rows come from the stored indexes, reshuffleComponents then fits them to
		 * the pane's size, and only after that are the final indexes written back.
		 */
		public void layoutContainer(Container parent)
		{
			int orientation = getOrientation(parent);

			ArrayList rowList = getRowList();
			if (rowList.size() <= 0)
				return; // no components

			reshuffleComponents(parent, rowList);

			// set up bounds variables
			Insets insets = parent.getInsets();
			int x = insets.left;
			int y = insets.top;

			// set up the bounds of all toolbars
			int rowCount = rowList.size();
			for (int row = 0; row < rowCount; ++row)
			{
				// initialize x,y to starting position for row
				if (orientation == GuiToolBarPane.HORIZONTAL)
					x = insets.left;
				else
					y = insets.top;

				// get list of cells in the current row
				ArrayList cellList = (ArrayList) rowList.get(row);

				// go through columns to find tallest/widest component in a row/column
				int cellCount = cellList.size();
				int rowWidth = 0;
				int rowHeight = 0;
				for (int cell = 0; cell < cellCount; ++cell)
				{
					Entry entry = (Entry) cellList.get(cell);
					if (entry.component.isVisible() == false)
						// don't consider components that aren't visible
						continue;

					Dimension size = entry.component.getPreferredSize();
					if (orientation == GuiToolBarPane.HORIZONTAL)
					{
						// track the tallest component in the row
						rowHeight = Math.max(rowHeight, size.height);
					}
					else // orientation == VERTICAL
					{
						// track the widest component in the column
						rowWidth = Math.max(rowWidth, size.width);
					}
				}

				// go through all cells in the grid row and set the component's bounds
				for (int cell = 0; cell < cellCount; ++cell)
				{
					Entry entry = (Entry) cellList.get(cell);
					// Writing back the compacted indexes keeps the reshuffled arrangement for the
					// next layout, and closes gaps; rows 0, 5 and 9 become 0, 1 and 2.
					Constraints cons = (Constraints) table.get(entry.component);
					if (cons != null)
					{
						// set the toolbar's new row and column
						cons.row = row;
						cons.cell = cell;
					}

					if (entry.component.isVisible() == false)
						// skip this component if it isn't visible
						// but continue so we can adjust its row,col
						continue;

					Dimension size = entry.component.getPreferredSize();
					if (orientation == GuiToolBarPane.HORIZONTAL)
					{
						// Every toolbar in a row is stretched to the row's tallest height but
						// keeps its preferred width.
						entry.component.setBounds(x, y, size.width, rowHeight);
						x += size.width;
					}
					else
					{
						entry.component.setBounds(x, y, rowWidth, size.height);
						y += size.height;
					}
				}

				// increment x,y location to start next row
				if (orientation == GuiToolBarPane.HORIZONTAL)
					y += rowHeight;
				else
					x += rowWidth;
			}

			// resize the resizeHandlePane
			Dimension size = GuiToolBarPane.this.getSize();
			// The handle sits on the edge opposite the anchor, in the inset strip. With zero
			// insets, for example when no toolbar is visible, it gets zero size.
			switch (GuiToolBarPane.this.anchor)
			{
			case GuiToolBarPane.SOUTH:
				// top edge
				GuiToolBarPane.this.resizeHandlePane.setBounds(0, 0, size.width, insets.top);
				break;
			case GuiToolBarPane.EAST:
				// left edge
				GuiToolBarPane.this.resizeHandlePane.setBounds(0, 0,
					insets.left, size.height);
				break;
			case GuiToolBarPane.NORTH:
				// bottom edge
				GuiToolBarPane.this.resizeHandlePane.setBounds(0,
					size.height - insets.bottom, size.width, insets.bottom);
				break;
			case GuiToolBarPane.WEST:
				// right edge
				GuiToolBarPane.this.resizeHandlePane.setBounds(size.width - insets.right, 0,
					insets.right, size.height);
				break;
			default:
				GuiToolBarPane.this.resizeHandlePane.setBounds(0, 0, 0, 0);
				break;
			}
		}

		/**
		Returns the preferred or minimum or maximum size, depending
		on what sizeGetter returns.
		*/
		private Dimension getLayoutSize(Container parent, SizeGetter sizeGetter)
		{
			// Horizontal: width is the widest row and height is the sum of the rows. Rows of
			// 100+50 wide by 20 high and 80 wide by 24 high give 150 by 44, plus insets.
			int orientation = getOrientation(parent);

			ArrayList rowList = getRowList();

			int width = 0;
			int height = 0;

			int rowCount = rowList.size();
			for (int row = 0; row < rowCount; ++row)
			{
				// sum the total widths and heights of a row
				int rowWidth = 0;
				int rowHeight = 0;
				ArrayList cellList = (ArrayList) rowList.get(row);
				int cellCount = cellList.size();
				for (int cell = 0; cell < cellCount; ++cell)
				{
					Entry entry = (Entry) cellList.get(cell);
					Constraints cons = (Constraints) table.get(entry.component);
					if (cons != null)
					{
						// set the component's new row and column
						cons.row = row;
						cons.cell = cell;
					}

					if (entry.component.isVisible() == false)
						// don't include invisible components
						continue;

					Dimension size = sizeGetter.getSize(entry.component);
					if (orientation == GuiToolBarPane.HORIZONTAL)
					{
						rowWidth += size.width;
						rowHeight = Math.max(rowHeight, size.height);
					}
					else
					{
						rowWidth = Math.max(rowWidth, size.width);
						rowHeight += size.height;
					}
				}

				// add up all the widths and heights of the rows
				if (orientation == GuiToolBarPane.HORIZONTAL)
				{
					width = Math.max(width, rowWidth);
					height += rowHeight;
				}
				else
				{
					width += rowWidth;
					height = Math.max(height, rowHeight);
				}
			}

			Insets insets = parent.getInsets();

			// add insets to dimension
			return new Dimension(
				(width + insets.left + insets.right),
				(height + insets.top + insets.bottom));
		}

		/**
		Organize the components by rows and columns.
		Each ArrayList in the rowList contains Entries.
		Use the Entry class to get the Component, row, and column.
		The row and column returned might not reflect the current
		grid row and column, since it's based on where the component
		was added.
		*/
		private ArrayList getRowList()
		{
			// Row and cell numbers here are the stored ones, from when the toolbar was added or
			// from the last layout.
			ArrayList list = new ArrayList(table.size());

			// convert the constraints table into a list of Entries
			Iterator it = table.keySet().iterator();
			while (it.hasNext())
			{
				Component comp = (Component) it.next();
				Constraints cons = (Constraints) table.get(comp);
				Entry entry = new Entry(cons.row, cons.cell, comp);
				list.add(entry);
			}

			// sort list of entries
			Collections.sort(list, new GuiToolBarPane.ComparatorByRowCol());

			// divide components into rows and columns using the sorted entries
			int count = list.size();
			ArrayList rowList = new ArrayList(count);
			ArrayList cellList = null;
			// Row indexes are expected to be 0 or more, so that the first sorted entry always
			// opens a row.
			int row = -1;
			for (int i = 0; i < count; ++i)
			{
				Entry entry = (Entry) list.get(i);
				// Input is sorted by row, so every new row index opens a new cell list. Gaps
				// between row numbers vanish.
				if (entry.row > row)
				{
					cellList = new ArrayList(count);
					rowList.add(cellList);
					row = entry.row;
				}
				cellList.add(entry);
			}

			return rowList;
		}

		/**
		Get the height of the row pointed to by rowList.get(row).
		@param rowList contains a list of rows of toolbars.
		*/
		private int getRowHeight(Container parent, ArrayList rowList, int row)
		{
			int orientation = getOrientation(parent);
			int rowHeight = 0;

			int rowCount = rowList.size();
			if (row < rowCount)
			{
				ArrayList cellList = (ArrayList) rowList.get(row);
				int cellCount = cellList.size();
				for (int cell = 0; cell < cellCount; ++cell)
				{
					Entry entry = (Entry) cellList.get(cell);
					if (entry.component.isVisible() == false)
						// don't consider components that aren't visible
						continue;

					Dimension size = entry.component.getPreferredSize();
					if (orientation == GuiToolBarPane.HORIZONTAL)
					{
						// track the tallest component in the row
						rowHeight = Math.max(rowHeight, size.height);
					}
					else // orientation == VERTICAL
					{
						// sum the heights of the components in the column
						rowHeight += size.height;
					}
				}
			}

			return rowHeight;
		}

		/**
		Get the width of the row pointed to by rowList.get(row).
		@param rowList contains a list of rows of toolbars.
		*/
		private int getRowWidth(Container parent, ArrayList rowList, int row)
		{
			int orientation = getOrientation(parent);
			int rowWidth = 0;

			int rowCount = rowList.size();
			if (row < rowCount)
			{
				ArrayList cellList = (ArrayList) rowList.get(row);
				int cellCount = cellList.size();
				for (int cell = 0; cell < cellCount; ++cell)
				{
					Entry entry = (Entry) cellList.get(cell);
					if (entry.component.isVisible() == false)
						// don't consider components that aren't visible
						continue;

					Dimension size = entry.component.getPreferredSize();
					if (orientation == GuiToolBarPane.HORIZONTAL)
					{
						// sum the widths of the components in the row
						rowWidth += size.width;
					}
					else // orientation == VERTICAL
					{
						// track the widest component in the column
						rowWidth = Math.max(rowWidth, size.width);
					}
				}
			}

			return rowWidth;
		}

		/**
		Fit the rows to the parent's size.
		While the pane is too tall (horizontal) or too wide (vertical), the last
		row is merged into the row before it.
		Then, as long as the pane still fits, the trailing components of the last
		row with more than one visible component are moved into a new row.
		*/
		private void reshuffleComponents(Container parent, ArrayList rowList)
		{
			int orientation = getOrientation(parent);

			// get totals
			Dimension prefSize = preferredLayoutSize(parent);
			Dimension parentSize = parent.getSize();
			int prefWidth = prefSize.width;
			int prefHeight = prefSize.height;

			// merge the last rows while the pane does not fit
			while (rowList.size() >= 2)
			{
				// check if there is still room in the parent
				if (orientation == HORIZONTAL && prefHeight <= parentSize.height)
				{
					break;
				}
				else if (orientation == VERTICAL && prefWidth <= parentSize.width)
				{
					break;
				}

				// get the last row in the list
				int rowCount = rowList.size();
				int d1 = 0;
				int d2 = 0;
				if (orientation == HORIZONTAL)
				{
					d1 = getRowHeight(parent, rowList, rowCount-1);
					d2 = getRowHeight(parent, rowList, rowCount-2);
				}
				else
				{
					d1 = getRowWidth(parent, rowList, rowCount-1);
					d2 = getRowWidth(parent, rowList, rowCount-2);
				}

				ArrayList cellList1 = (ArrayList) rowList.get(rowCount-1);
				ArrayList cellList2 = (ArrayList) rowList.get(rowCount-2);
				cellList2.addAll(cellList1);
				rowList.remove(rowCount-1);

				if (orientation == HORIZONTAL)
				{
					// This estimates that the merged row is as tall as the taller of the two. With
					// 100 in total and last rows of 24 and 30, that gives 100 - 24 - 30 + 30 = 76.
					// The merged row's length is not checked against the parent.
					prefHeight = (prefHeight
						- d1 // subtract the height of the removed last row
						- d2 // subtract the height of the 2nd to last row
						+ Math.max(d1, d2)); // add the larger of the two
				}
				else
				{
					prefWidth = (prefWidth
						- d1 // subtract the width of the removed last column
						- d2 // subtract the width of the 2nd to last column
						+ Math.max(d1, d2)); // add the larger of the two
				}
			}

			// split rows as long as the pane still fits
			while (true)
			{
				// find the right-most or bottom-most row which has more than one visible component
				// don't worry about rows with no visible components, leave those alone
				int rowCount = rowList.size()-1;
				ArrayList cellList = null;
				// Ends up as the index of the last visible cell in the row that is picked.
				int lastVisibleCol = 0;
				for (; rowCount >= 0; --rowCount)
				{
					cellList = (ArrayList) rowList.get(rowCount);
					// count how many visible components this column/row has
					int cellCount = cellList.size();
					int visibleCount = 0;
					for (int cell = 0; cell < cellCount; ++cell)
					{
						Entry entry = (Entry) cellList.get(cell);
						if (entry.component.isVisible())
						{
							++visibleCount;
							lastVisibleCol = cell;
						}
					}

					if (visibleCount > 1)
					{
						// this row has more than 1 visible component so
						// continue with this row
						break;
					}
				}
				if (rowCount < 0)
					// stop because no more rows can be split
					break;

				// d0 = size of the row, d1 = size of the components staying,
				// d2 = size of the components being moved
				int d0 = 0;
				int d1 = 0;
				int d2 = 0;
				if (orientation == HORIZONTAL)
				{
					d0 = getRowHeight(parent, rowList, rowCount); // height of the row
				}
				else
				{
					d0 = getRowWidth(parent, rowList, rowCount); // width of the column
				}
				ArrayList cellList2 = new ArrayList(10);
				for (int cell = 0; cell < cellList.size(); ++cell)
				{
					Entry entry = (Entry) cellList.get(cell);
					Component comp = entry.component;
					// Moves the last visible toolbar and any hidden ones after it. The new row
					// then holds one visible toolbar, so the next pass peels off the next toolbar
					// from the same row.
					if (cell >= lastVisibleCol)
					{
						// components from the last visible component on
						cellList2.add(entry);
						if (entry.component.isVisible())
						{
							if (orientation == HORIZONTAL)
							{
								// d2 = largest height of the components being moved
								d2 = Math.max(d2, comp.getPreferredSize().height);
							}
							else
							{
								// d2 = largest width of the components being moved
								d2 = Math.max(d2, comp.getPreferredSize().width);
							}
						}
					}
					else if (entry.component.isVisible())
					{
						if (orientation == HORIZONTAL)
						{
							// d1 = largest height of the components staying
							d1 = Math.max(d1, comp.getPreferredSize().height);
						}
						else
						{
							// d1 = largest width of the components staying
							d1 = Math.max(d1, comp.getPreferredSize().width);
						}
					}
				}
				// stop if the split would make the pane larger than the parent
				if (orientation == HORIZONTAL)
				{
					// With a row 30 high, toolbars staying 24 high and the moved one 30 high, the
					// total grows by 24.
					prefHeight = prefHeight - d0 + d1 + d2;
					if (prefHeight > parentSize.height)
					{
						break;
					}
				}
				else
				{
					prefWidth = prefWidth - d0 + d1 + d2;
					if (prefWidth > parentSize.width)
						break;
				}

				// move the trailing components into a new row/column after this one
				cellList.removeAll(cellList2);
				// The new row goes directly after the row that was split, so the order along the
				// row is kept.
				rowList.add(rowCount+1, cellList2);
			}
		}
	}

	private interface SizeGetter
	{
		public Dimension getSize(Component comp);
	}

	private static class ResizeHandlePane
		extends JComponent
		implements MouseListener, MouseMotionListener
	{
		/**
		 * Kept in screen coordinates because the handle itself moves as the pane resizes.
		 * Coordinates relative to the component would shift under the mouse.
		 */
		private Point dragOrigin;
		private Rectangle bounds;
		final GuiToolBarPane pane;

		public ResizeHandlePane(GuiToolBarPane pane)
		{
			this.pane = pane;
			addMouseListener(this);
			addMouseMotionListener(this);
		}

		public int getDirection()
		{
			switch (pane.anchor)
			{
			case GuiToolBarPane.NORTH: return Cursor.S_RESIZE_CURSOR;
			case GuiToolBarPane.WEST:  return Cursor.E_RESIZE_CURSOR;
			case GuiToolBarPane.SOUTH: return Cursor.N_RESIZE_CURSOR;
			case GuiToolBarPane.EAST:  return Cursor.W_RESIZE_CURSOR;
			}

			return Cursor.DEFAULT_CURSOR;
		}

		public void mouseClicked(MouseEvent e)
		{
		}

		public void mousePressed(MouseEvent e)
		{
			if (pane.isResizable() == false)
				return;

			dragOrigin = new Point(e.getX(), e.getY());
			SwingUtilities.convertPointToScreen(dragOrigin, this);
			// Every drag event applies the full offset from the press point to these bounds, so
			// the deltas do not add up.
			bounds = pane.getBounds();
		}

		public void mouseReleased(MouseEvent e)
		{
			if (pane.isResizable() == false)
				return;

			// drop the dragged size so the pane goes back to its layout's preferred size
			dragOrigin = null;
			pane.resizedWidth = -1;
			pane.resizedHeight = -1;
			this.revalidate();
			this.repaint();
		}

		public void mouseEntered(MouseEvent e)
		{
			if (pane.isResizable() == false)
				return;

			this.setCursor(Cursor.getPredefinedCursor(getDirection()));
		}

		public void mouseExited(MouseEvent e)
		{
			// Not guarded by isResizable, so a cursor set before resizing was turned off is still
			// cleared.
			this.setCursor(Cursor.getDefaultCursor());
		}

		public void mouseDragged(MouseEvent e)
		{
			if (pane.isResizable() == false)
				return;

			int x = bounds.x;
			int y = bounds.y;
			int width = bounds.width;
			int height = bounds.height;

			Point p = new Point(e.getX(), e.getY());
			SwingUtilities.convertPointToScreen(p, this);
			switch (getDirection())
			{
			case Cursor.SW_RESIZE_CURSOR:
				x += p.x - dragOrigin.x;
				width -= p.x - dragOrigin.x;

				height += p.y - dragOrigin.y;
				break;
			case Cursor.SE_RESIZE_CURSOR:
				width += p.x - dragOrigin.x;

				height += p.y - dragOrigin.y;
				break;
			case Cursor.NW_RESIZE_CURSOR:
				x += p.x - dragOrigin.x;
				y += p.y - dragOrigin.y;
				width -= p.x - dragOrigin.x;
				height -= p.y - dragOrigin.y;
				break;
			case Cursor.NE_RESIZE_CURSOR:
				y += p.y - dragOrigin.y;
				height -= p.y - dragOrigin.y;

				width += p.x - dragOrigin.x;
				break;
			case Cursor.N_RESIZE_CURSOR:
				y += p.y - dragOrigin.y;
				height -= p.y - dragOrigin.y;
				break;
			case Cursor.S_RESIZE_CURSOR:
				height += p.y - dragOrigin.y;
				break;
			case Cursor.W_RESIZE_CURSOR:
				x += p.x - dragOrigin.x;
				width -= p.x - dragOrigin.x;
				break;
			case Cursor.E_RESIZE_CURSOR:
				width += p.x - dragOrigin.x;
				break;
			}

			// Both dimensions are pinned for the drag. The axis that is not dragged keeps its size
			// from the press, and negative sizes are clamped to 0.
			pane.resizedWidth = Math.max(0, width);
			pane.resizedHeight = Math.max(0, height);
			// Revalidating the handle also lays out its parent pane again, so the new preferred
			// size takes effect.
			this.revalidate();
			this.repaint();
		}

		public void mouseMoved(MouseEvent e)
		{
		}
	}
}
