package gui.tool;

import gui.common.GuiStyleConstants;

import javax.swing.JPanel;

/**
 * <p>
 * 
 * Tool Panel in the background
 * </p>
 */
public class BackgroundPanel extends JPanel {

	/**
	 * Uses the shared general background color so tool panels match the rest of the GUI.
	 */
	public BackgroundPanel() {
		super();
		setBackground(GuiStyleConstants.GENERAL_BACKGROUND_COLOR);
	}

}
