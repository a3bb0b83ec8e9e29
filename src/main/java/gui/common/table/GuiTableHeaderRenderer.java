/*
 * Renders JTable header cells whose text wraps onto several lines, with a small triangle after the
 * text that shows the column's sort direction and, when more than one column is sorted, its rank.
 * getTableCellRendererComponent resets this one reused label for each cell and, when the model is
 * a GuiSortableTableModel, picks the icon from its sorting spec. paintComponent draws the
 * background, splits the text into lines through getTextLayouts, measures them with
 * getTextLayoutSize, places the text block and the icon from the label's alignment and
 * text-position settings, and draws the lines through renderTextLayout. Text and icon are both
 * drawn 8 pixels right of their computed positions.
 */
package gui.common.table;

import gui.common.GuiBevelBorder;
import gui.common.GuiStyleConstants;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.text.CharacterIterator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
* A table header renderer that wraps the header text and shows sort order icons.
*/
public class GuiTableHeaderRenderer extends DefaultTableCellRenderer {

	//
	// Interface Methods
	//

	/**
	* @see TableCellRenderer
	*/
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// The text sits left of the icon. paintComponent then reserves the icon's width when it
		// sets the wrapping width.
		setHorizontalTextPosition(LEFT);
		setHorizontalAlignment(CENTER);
		setVerticalAlignment(TOP);
		setText(value==null ? "" : value.toString());
		// EMPTY_ICON is the default, so unsorted columns still reserve icon space in the layout.
		// The icon is reset on every call because one renderer instance paints every header cell,
		// and a sort icon from the previous cell would otherwise remain.
		setIcon(EMPTY_ICON);
		setFont(table.getFont());
		// A raised bevel with 2 pixels of padding inside it, so the insets used by paintComponent
		// include both.
		setBorder(DEFAULT_HEADER_CELL_BORDER);

		// Setup icon properly
		if (table != null) {
			JTableHeader header = table.getTableHeader();
			if (header != null) {
				setForeground(header.getForeground());
				setBackground(GuiStyleConstants.TABLE_HEADER_COLOR);
			}
			if (table.getModel() instanceof GuiSortableTableModel) {
				GuiSortableTableModel model = (GuiSortableTableModel) table.getModel();
				// The column argument is a view index; converting it to the model index keeps the
				// icon with its data column after the user drags columns around.
				int modelIndex = table.getColumnModel().getColumn(column).getModelIndex();
				// Each entry is {model column, order}; ASCENDING draws the ascending icon and any
				// other value the descending one.
				int[][] sortingSpec = model.getSortingSpec();
				// The position in the spec is the sort rank, with 0 for the primary sort column.
				int sortingPos = getSortingPosition(sortingSpec, modelIndex);
				if (sortingPos != -1) { // sorting active?
					int sortingOrder = getSortingOrder(sortingSpec, modelIndex);
					if (sortingOrder == GuiSortableTableModel.ASCENDING) {
						// A number is shown only when several columns are sorted: in a spec of
						// three entries, a column at index 1 gets the label "2". With a single
						// entry the label is null and no number is drawn.
						setIcon(new AscendingIcon(sortingSpec.length > 1 ? Integer.toString(sortingPos+1) : null));

					} else {
						setIcon(new DescendingIcon(sortingSpec.length > 1 ? Integer.toString(sortingPos+1) : null));
					}
				}
			}
		}
		return this;
	}

	/**
	 * Linear scan that returns the index of the first entry whose model column matches, or -1; an
	 * empty spec gives -1.
	 */
	private int getSortingPosition(int[][] sortingSpec, int column) {
		for (int p = 0; p < sortingSpec.length; p++) {
			if (sortingSpec[p][0] == column) {
				return p;
			}
		}
		return -1;
	}

	/**
	 * Same scan, returning the order of the matching entry. It is only called after
	 * getSortingPosition has found a match, so the fallback is not reached from this class.
	 */
	private int getSortingOrder(int[][] sortingSpec, int column) {
		for (int p = 0; p < sortingSpec.length; p++) {
			if (sortingSpec[p][0] == column) {
				return sortingSpec[p][1];
			}
		}
		return GuiSortableTableModel.ASCENDING; // should not happen...
	}

	/**
	* Paints the background, optionally as a gradient, followed by the
	* wrapped text and the icon.
	*/
	@Override
	public void paintComponent(Graphics g) {
		Dimension size = getSize();
		if (isOpaque()) {
			if (GuiStyleConstants.isGradientTableHeader()) {
				Color end = getBackground();
				// Moves each channel a third of the way toward white, so the gradient runs from a
				// lighter top to the background at the bottom: an end colour of (90,120,150) gives
				// a start colour of (145,165,185).
				Color start = new Color(end.getRed() + (255 - end.getRed())/3, end.getGreen() + (255 - end.getGreen())/3, end.getBlue() + (255 - end.getBlue())/3);
				GradientPaint gp = new GradientPaint(0.0f, 0, start, 0.0f, size.height, end, false);
				Graphics2D g2 = (Graphics2D) g;
				g2.setComposite(AlphaComposite.SrcOver);
				// The previous paint is saved and restored so later drawing with this Graphics
				// does not use the gradient.
				Paint oldPaint = g2.getPaint();
				g2.setPaint(gp);
				g2.fillRect(0, 0, size.width-1, size.height-1);
				g2.setPaint(oldPaint);

			} else {
					g.setColor(getBackground());
					g.fillRect(0, 0, size.width-1, size.height-1);

			}
		}

		Insets insets = getInsets();

		int iconWidth  = 0;
		int iconHeight = 0;
		int iconTextGap = getIconTextGap();
		Icon icon = getIcon();
		if (icon != null) {
			iconWidth  = icon.getIconWidth();
			iconHeight = icon.getIconHeight();
		}

		// The general case would require wrapping and positioning depending on the text direction...
		// at this place we consider only horizontal orientation of text and vertical orientation of icons
		int hTextPos = getHorizontalTextPosition();
		int vTextPos = getVerticalTextPosition();
		int wrappingWidth;
		if (hTextPos == CENTER) {
			// With the text position at CENTER, text and icon are stacked rather than side by
			// side, so the text may use the full inner width.
			wrappingWidth = (size.width - insets.left - insets.right);

		} else {
			// Reserves the icon, the gap and the 8-pixel shift. For example, a width of 100,
			// insets of 4 on each side, a 16-pixel icon and a gap of 4 give 100 - 8 - 16 - 4 - 8 =
			// 64.
			wrappingWidth = (size.width - insets.left - insets.right - iconWidth - iconTextGap - 8);

		}
		// A floor of 24 keeps the width positive in very narrow columns, so lines are still
		// produced.
		wrappingWidth = Math.max(wrappingWidth, 24);

		TextLayout[] textLayouts = getTextLayouts(getText(), (Graphics2D) g, wrappingWidth);
		Dimension textLayoutSize = getTextLayoutSize(textLayouts);
		int textWidth = textLayoutSize.width;
		int textHeight = textLayoutSize.height;

		int width  = size.width;
		int height = size.height;
		int textX = 0;
		int textY = 0;
		int iconX = 0;
		int iconY = 0;

		// The renderer sets CENTER alignment with the text LEFT of the icon, which selects the
		// CENTER / LEFT case below.
		switch (getHorizontalAlignment()) {
			case LEFT:
			case LEADING:
				{
					switch (hTextPos) {
						case CENTER:
							{
								int m = insets.left + Math.max(textWidth, iconWidth)/2;
								textX = m - textWidth/2;
								iconX = m - iconWidth/2;
							}
							break;

						case LEFT:
						case LEADING:
							textX = insets.left;
							iconX = insets.left + textWidth + iconTextGap;
							break;

						case RIGHT:
						case TRAILING:
							textX = insets.left + iconWidth + iconTextGap;
							iconX = insets.left;
							break;
					}
				}
				break;

			case RIGHT:
			case TRAILING:
				{
					switch (hTextPos) {
						case CENTER:
							{
								int m = width - insets.right - Math.max(textWidth, iconWidth)/2;
								textX = m - textWidth/2;
								iconX = m - iconWidth/2;
							}
							break;

						case LEFT:
						case LEADING:
							textX = width - insets.right - iconWidth - iconTextGap - textWidth;
							iconX = width - insets.right - iconWidth;
							break;

						case RIGHT:
						case TRAILING:
							textX = width - insets.right - textWidth;
							iconX = width - insets.right - textWidth - iconTextGap - iconWidth;
							break;
					}
				}
				break;

			case CENTER:
				{
					switch (hTextPos) {
						case CENTER:
							{
								int m = insets.left + (width - insets.left - insets.right)/2;
								textX = m - textWidth/2;
								iconX = m - iconWidth/2;
							}
							break;

						case LEFT:
						case LEADING:
							{
								// Centres text, gap and icon as one group. With insets of 4, a
								// width of 100, text 40, gap 4 and icon 16, m is 50 and the group
								// is 60 wide, so textX is 20 and iconX is 50 + 30 - 16 = 64.
								int m = insets.left + (width - insets.left - insets.right)/2;
								textX = m - (textWidth + iconTextGap + iconWidth)/2;
								iconX = m + (textWidth + iconTextGap + iconWidth)/2 - iconWidth;
							}
							break;

						case RIGHT:
						case TRAILING:
							{
								int m = insets.left + (width - insets.left - insets.right)/2;
								textX = m + (textWidth + iconTextGap + iconWidth)/2 - textWidth;
								iconX = m - (textWidth + iconTextGap + iconWidth)/2;
							}
							break;
					}
				}
				break;
		}

		// With TOP alignment and a CENTER text position, both are centred on half the taller of
		// the two. For text 27 high and icon 8, textY is insets.top and iconY is insets.top + 9.
		switch (getVerticalAlignment()) {
			case TOP:
				{
					switch (vTextPos) {
						case CENTER:
							{
								int m = insets.top + Math.max(textHeight, iconHeight)/2;
								textY = m - textHeight/2;
								iconY = m - iconHeight/2;
							}
							break;

						case TOP:
							textY = insets.top;
							iconY = insets.top + textHeight + iconTextGap;
							break;

						case BOTTOM:
							textY = insets.top + iconHeight + iconTextGap;
							iconY = insets.top;
							break;
					}
				}
				break;

			case BOTTOM:
				{
					switch (vTextPos) {
						case CENTER:
							{
								int m = height - insets.bottom - Math.max(textHeight, iconHeight)/2;
								textY = m - textHeight/2;
								iconY = m - iconHeight/2;
							}
							break;

						case TOP:
							textY = height - insets.bottom - iconHeight - iconTextGap - textHeight;
							iconY = height - insets.bottom - iconHeight;
							break;

						case BOTTOM:
							textY = height - insets.bottom - textHeight;
							iconY = height - insets.bottom - textHeight - iconTextGap - iconHeight;
							break;
					}
				}
				break;

			case CENTER:
				{
					switch (vTextPos) {
						case CENTER:
							{
								int m = insets.top + (height - insets.top - insets.bottom)/2;
								textY = m - textHeight/2;
								iconY = m - iconHeight/2;
							}
							break;

						case TOP:
							{
								int m = insets.top + (height - insets.top - insets.bottom)/2;
								textY = m - (textHeight + iconTextGap + iconHeight)/2;
								iconY = m + (textHeight + iconTextGap + iconHeight)/2 - iconHeight;
							}
							break;

						case BOTTOM:
							{
								int m = insets.top + (height - insets.top - insets.bottom)/2;
								textY = m + (textHeight + iconTextGap + iconHeight)/2 - textHeight;
								iconY = m - (textHeight + iconTextGap + iconHeight)/2;
							}
							break;
					}
				}
				break;
		}

		// Passes the block width, which is the widest line, so renderTextLayout can align each
		// line within it.
		renderTextLayout(textLayouts, (Graphics2D) g, textX, textY, textWidth, getHorizontalAlignment());
		// The icon gets the same 8-pixel shift as the text.
		icon.paintIcon(this, g, iconX+8, iconY);
	}

	/**
	 * Returns one TextLayout per line, breaking at the given width and at newline characters.
	 * Empty or null text gives an empty array, which getTextLayoutSize turns into 0 by 0.
	 */
	private TextLayout[] getTextLayouts(String text, Graphics2D g, int width) {
		// An empty text has no lines; attributes cannot be set on it.
		if (text == null || text.length() == 0) {
			return new TextLayout[0];
		}
		// The font and foreground attributes make the layouts measure and draw with the label's
		// own font and colour.
		Map attributes = new HashMap();
		attributes.put(TextAttribute.FONT, getFont());
		attributes.put(TextAttribute.FOREGROUND, getForeground());
		AttributedString attStr = new AttributedString(text, attributes);
		AttributedCharacterIterator styledText = attStr.getIterator();
		LineBreakMeasurer measurer = new LineBreakMeasurer(styledText, g.getFontRenderContext());

		ArrayList textLayouts = new ArrayList(10);
		TextLayout layout;

		int currLb    = 0;
		int lbc = 0;
		int[] lineBreakLocations = new int[30];
		char c;
		int x = 0;
		// First pass: records the index of each '\n' so the loop below can end lines there.
		for (c = styledText.first(); c != CharacterIterator.DONE; c = styledText.next()) {
			if (c == '\n') {
				lineBreakLocations[x++] = styledText.getIndex();
				lbc++;
			}
		}

		int wrapPos = 0;
		int maxPos = text.length();
		while (measurer.getPosition() < maxPos) {
			// While newline positions remain, the next one limits the line; after that the limit
			// is the end of the text.
			// Newlines the measurer has reached are passed over, so a segment wrapped before its
			// newline keeps that newline as the limit of its next line.
			while (currLb < lbc && lineBreakLocations[currLb] <= measurer.getPosition()) {
				currLb++;
			}
			if ((lbc > 0) && (currLb < lbc)) {
				wrapPos = lineBreakLocations[currLb];

			} else {
				wrapPos = maxPos;
			}
			// With requireNextWord set, nextLayout returns null when not even the first word fits
			// the width. For "Unit\nPrice" the newline is at 4: the first line is limited to 4,
			// then the limit passes on to the end of the text at 10.
			layout = measurer.nextLayout(width, wrapPos, true);
			if (layout == null) { // failed to wrap the text
				// force a layout so that the measurer position advances
				int p = measurer.getPosition();
				// Scans forward for the first start position from which some text fits the width,
				// probing with nextOffset.
				for (int i = p; i < maxPos; i++) {
					measurer.setPosition(i);
					int q = measurer.nextOffset(width, maxPos, true);
					if (q > i) {
						measurer.setPosition(p);
						// Lays out everything from the original position up to that offset with no
						// width limit, so the overlong word becomes one line and the measurer
						// moves on.
						layout = measurer.nextLayout(Float.MAX_VALUE, q, true);
						break;
					}
				}
			}
			textLayouts.add(layout);
		}

		return (TextLayout[]) textLayouts.toArray(new TextLayout[0]);
	}

	/**
	 * Width is the widest line's advance, truncated. Height sums ascent plus descent for each
	 * line, with leading only between lines: two lines of ascent 10, descent 3 and leading 1 give
	 * 13 + 1 + 13 = 27.
	 */
	private Dimension getTextLayoutSize(TextLayout[] textLayouts) {
		Dimension size = new Dimension(0,0);
		for (int i = 0; i < textLayouts.length; i++) {
			TextLayout layout = textLayouts[i];
			size.width = Math.max(size.width, (int) layout.getAdvance());
			size.height += (int) (layout.getAscent() + layout.getDescent());
			if (i < textLayouts.length - 1) {
				size.height += layout.getLeading();
			}
		}
		return size;
	}

	private void renderTextLayout(TextLayout[] textLayouts, Graphics2D g, int x, int y, int width, int alignment) {
		int x1 = x;
		int y1 = y;
		for (int i = 0; i < textLayouts.length; i++) {
			TextLayout layout = textLayouts[i];
			// Adding the ascent turns the top of the line into its baseline.
			y1 += layout.getAscent();
			x1 = x;
			switch (alignment) {
				case LEFT:
				case LEADING:
					break;

				case RIGHT:
				case TRAILING:
					x1 = x + width - (int) (layout.getAdvance());
					break;

				case CENTER:
					// Centres each line inside the block: for a block 60 wide and a line advance
					// of 40, x1 is x + 30 - 20 = x + 10.
					x1 = x + width/2 - (int) (layout.getAdvance()/2);
					break;
			}
			layout.draw(g, x1+8, y1);
			// Descent plus leading moves to the top of the next line, matching the height computed
			// in getTextLayoutSize.
			y1 += layout.getDescent() + layout.getLeading();
		}
	}

	//
	// Icon Handling
	//

	private static class AscendingIcon implements Icon{

		/**
		 * Null or empty means no rank number is drawn.
		 */
		private String label;

		public AscendingIcon(String label) {
			this.label = label;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color saveColor = g.getColor();
			g.setColor(Color.black);
			// Four rows of 1, 3, 5 and 7 pixels form an upward triangle in an 8-pixel column, with
			// its apex at y+3.
			g.drawLine(x+4,y+3,x+4,y+3);
			g.drawLine(x+3,y+4,x+5,y+4);
			g.drawLine(x+2,y+5,x+6,y+5);
			g.drawLine(x+1,y+6,x+7,y+6);
			if (label != null && label.length() > 0) {
				Font saveFont = g.getFont();
				// The rank is drawn right of the triangle at x+10 in an 8-point dialog font,
				// vertically centred on the 8-pixel icon height. With a font height of 10 and an
				// ascent of 8, y1 is y + (8 - 10)/2 + 8 = y + 7.
				g.setFont(new Font("dialog", Font.PLAIN, 8));
				FontMetrics fm = g.getFontMetrics();
				int h = fm.getHeight();
				int a = fm.getAscent();
				int x1 = x+10;
				int y1 = y + (getIconHeight() - h)/2 + a;
				g.drawString(label, x1, y1);
				// Font and colour are restored so the Graphics is left as it was received.
				g.setFont(saveFont);
			}
			g.setColor(saveColor);
		}

		public int getIconWidth()  {
			return 16;
		}

		public int getIconHeight() {
			return 8;
		}
	}

	private static class DescendingIcon implements Icon {

		private String label;

		public DescendingIcon(String label) {
			this.label = label;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			Color saveColor = g.getColor();
			g.setColor(Color.black);
			// The same four rows in reverse order, making a downward triangle.
			g.drawLine(x+1,y+3,x+7,y+3);
			g.drawLine(x+2,y+4,x+6,y+4);
			g.drawLine(x+3,y+5,x+5,y+5);
			g.drawLine(x+4,y+6,x+4,y+6);
			if (label != null && label.length() > 0) {
				Font saveFont = g.getFont();
				g.setFont(new Font("dialog", Font.PLAIN, 8));
				FontMetrics fm = g.getFontMetrics();
				int h = fm.getHeight();
				int a = fm.getAscent();
				int x1 = x+10;
				int y1 = y + (getIconHeight() - h)/2 + a;
				g.drawString(label, x1, y1);
				g.setFont(saveFont);
			}
			g.setColor(saveColor);
		}

		public int getIconWidth()  {
			return 16;
		}

		public int getIconHeight() {
			return 8;
		}
	}

	/**
	 * Paints nothing and only reserves 8 by 8 pixels, so the wrapping width and position of
	 * unsorted headers still account for an icon.
	 */
	private static final Icon EMPTY_ICON = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
		}

		public int getIconWidth()  {
			return 8;
		}

		public int getIconHeight() {
			return 8;
		}
	};

	//
	// Attributes
	//

	private static final Border DEFAULT_HEADER_CELL_BORDER = new CompoundBorder(new GuiBevelBorder(GuiBevelBorder.RAISED, 0), BorderFactory.createEmptyBorder(2, 2, 2, 2));


} // GuiTableHeaderRenderer
