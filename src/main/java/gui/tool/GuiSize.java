package gui.tool;

/**
 * <p>
 * The Global Size for specific Components
 * </p>
 */
public interface GuiSize {

	// Button Size
	public static final int BUTTON_H = 24;
	
	public static final int BUTTON_W = 95;
	
	// Label Size
	public static final int LABEL_H = 22;
	
	// Field Size
	public static final int FIELD_H = 22;
	
	public static final int GRID_H = 22;
	
	/**
	 * Pixel width per character, e.g. 10 columns give 70 pixels.
	 */
	public static final int CHAR_W = 7;
	
	public static final int DEFAULT_W = 80;
	
	public static final int DIVIDERSIZE = 4;
}
