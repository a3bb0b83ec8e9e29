/*
 * Draws a numbered column beside a JTable: one bevelled cell per table row, with its 1-based
 * number right-aligned and, for a GuiListTableModel, a small corner marker for updated, inserted
 * or deleted rows. It listens to the table's model. A change in row count calls revalidate, so
 * getPreferredSize is asked again; that width comes from the digits of the count and the height is
 * the row count times the row height. Every change repaints the visible area, and painting covers
 * only the rows that meet the clip rectangle.
 */
package gui.common.table;

import gui.common.GuiBevelBorder;
import gui.common.GuiLabel;
import gui.common.GuiPanel;
import gui.common.GuiStyleConstants;
import gui.common.SystemRuntimeException;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class GuiTableRowHeader extends JComponent {

	// 
	// Attributes
	//
	
	private static final int LEFT_INSET = 3;
	private static final int RIGHT_INSET = 3;
	
	/**
	 * The row count seen at the last model event, compared with the new count to decide whether
	 * layout must be redone.
	 */
	private int previousRowCount = 0;
	
	private JTable table;
	private TableModel tableModel1;
	private GuiLabel rowNumberLabel = new GuiLabel("");
    private GuiBevelBorder guiBevelBorder1 = new GuiBevelBorder();
    private GuiPanel guiPanel1 = new GuiPanel();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    
	//
	// Constructors
	//
	
	public GuiTableRowHeader(JTable table) {
		this.table = table;
		try {
			updateFontAndColor();
			jbInit();
		} catch (RuntimeException rtex) {
			throw rtex;
		} catch (Exception ex) {
			throw new SystemRuntimeException(ex);
		}
	}
	
	private void jbInit() throws Exception {
		tableModel1 = table.getModel();
		tableModel1.addTableModelListener(new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					tableModel1_tableChanged(e);
				}
			});
		guiBevelBorder1.setBevelStyle(0);
        guiPanel1.setBorder(guiBevelBorder1);
        guiPanel1.setLayout(gridBagLayout1);
		// rowNumberLabel only serves to measure the width of the row number text in getPreferredSize.
		rowNumberLabel.setText("9999");
        guiPanel1.add(rowNumberLabel, new GridBagConstraints(0, 0, 0, 0, 1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, LEFT_INSET, 0, RIGHT_INSET), 0, 0));
	}
	
	private static void logDebug(Object msg) {
	}
	
	/**
	 * Returns the table which owns this component.
	 * @return JTable
	 */
	private JTable getTable() {
		return table;
	}
	
	/**
	 * @see JComponent#getPreferredSize
	 */
	@Override
	public Dimension getPreferredSize() {
		JTable t = getTable();
		int rowCount = t.getRowCount();
		rowNumberLabel.setText(Integer.toString(rowCount));
		// Uses the label's preferred width for the largest number, the count itself, plus both
		// insets and one pixel.
		int w = rowNumberLabel.getPreferredSize().width + 1 + LEFT_INSET + RIGHT_INSET;
		int h = t.getRowHeight();
		return new Dimension(w, rowCount*h);
	}
	
	/**
	 * @see JComponent#paint
	 */
	@Override
	public void paint(Graphics g) {
		// Painting uses a copy of the Graphics because paintInternal translates it row by row;
		// disposing the copy leaves the caller's origin unchanged.
		Graphics g2 = g.create();
		try {
			paintInternal(g2);
			
		} finally {
			g2.dispose();
		}
	}
	
	private void paintInternal(Graphics g) {
		Rectangle clipRectangle = g.getClipBounds();
		int h = getTable().getRowHeight();
		Dimension prefSize = getPreferredSize();
		Dimension panelSize = new Dimension(prefSize.width, h);
		
		// fill background with default color
		g.setColor(getBackground());
		g.fillRect(clipRectangle.x, clipRectangle.y, clipRectangle.width, clipRectangle.height);
		
		// general initialization
		Font font = getFont();
		g.setFont(font);
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		// The baseline within one row: with a row height of 20, font size 12 and descent 3 it is
		// 20 + 1 - 4 - 3 = 14.
		int textY = h + 1 - (h - font.getSize())/2 - fm.getDescent();
		
		// iterate over rows
		int startI = 1 + clipRectangle.y/h;
		int rowCount = getTable().getRowCount();
		int clipY = clipRectangle.y + clipRectangle.height; // ymax
		int testY = h*(startI - 1);
		g.translate(0, testY - h);
		for (int i = startI; i <= rowCount; i++) {
			boolean out = testY >= clipY;
			if (out) {
				return;
			}
			testY += h;
			g.translate(0, h);
			// The Graphics has been translated to the row's top, so the border is drawn at 0,0
			// with the preferred width rather than the component width.
			guiBevelBorder1.paintBorder(this, g, 0, 0, panelSize.width, panelSize.height);
			String text = Integer.toString(i);
			int w = fm.stringWidth(text);
			int textX = panelSize.width - RIGHT_INSET - w;
			g.drawString(text, textX, textY);
			// The model lookup takes the zero-based row index.
			checkAndPaintMarker(g, panelSize, i-1);
		}
	}
	
	private void checkAndPaintMarker(Graphics g, Dimension panelSize, int rowNumber) {
		if (!(tableModel1 instanceof GuiListTableModel)) {
			return;
		}
		GuiListTableModel mutableTable = (GuiListTableModel) tableModel1;
		// An updated row draws a slash, an inserted one a filled corner triangle and a deleted one
		// a cross; other values draw nothing.
		int mark = mutableTable.getRowMarker(rowNumber);
		switch (mark) {
			case GuiMutableTableModel.MARK_UPDATED:
				g.drawLine(0, 5, 5, 0);
				break;
				
			case GuiMutableTableModel.MARK_INSERTED:
				int pxx[] = {0, 0, 4, 0};
				int pyy[] = {0, 4, 0, 0};
				g.fillPolygon(pxx, pyy, pxx.length);
				break;
				
			case GuiMutableTableModel.MARK_DELETED:
				g.drawLine(0, 5, 5, 0);
				g.drawLine(0, 0, 5, 5);
				break;
		}
		
	}
	
	void tableModel1_tableChanged(TableModelEvent e) {
		int newRowCount = table.getRowCount();
		// The height follows the row count and the width its digit count, so any change of the
		// row count lays the header out again.
		if (newRowCount != previousRowCount) {
			revalidate();
		}
		// Only the visible area is repainted.
		Rectangle visibleRect = getVisibleRect();
		logDebug("visibleRect:" + visibleRect);
		repaint(visibleRect);
		previousRowCount = newRowCount;
	}

	/**
	 * @see JComponent#updateUI
	 */
	@Override
	public void updateUI() {
		super.updateUI();
		updateFontAndColor();
	}
	
	/**
	 * Updates the row header look to make font and colors consistent with table header.
	 */
	private void updateFontAndColor() {
		// Each property prefers the TableRowHeader key and falls back to the TableHeader key. Font
		// and foreground also go to the measuring label so its width matches the painted numbers.
		Font  font  = UIManager.getFont ("TableRowHeader.font");
		if (font == null) {
			font  = UIManager.getFont ("TableHeader.font");
		}
		setFont(font);
		rowNumberLabel.setFont(font);
		
		Color background  = UIManager.getColor("TableRowHeader.background"); 
		if (background == null) {
			background = UIManager.getColor("TableHeader.background");
		}
		// The background used is always GuiStyleConstants.TABLE_BACKGROUND_COLOR, whatever the
		// UIManager lookups returned.
		background = GuiStyleConstants.TABLE_BACKGROUND_COLOR;
		setBackground(background);
		rowNumberLabel.setBackground(background);
		
		Color foreground  = UIManager.getColor("TableRowHeader.foreground"); 
		if (foreground == null) {
			foreground = UIManager.getColor("TableHeader.foreground");
		}
		setForeground(foreground);
		rowNumberLabel.setForeground(foreground);
	}

} // GuiTableRowHeader
