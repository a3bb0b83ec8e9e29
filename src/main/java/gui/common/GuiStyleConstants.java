/*
 * Holds the colours shared by tables and panels as constants. It also reads a system property
 * once, when the class loads, to choose a gradient or a flat fill for table header cells;
 * isGradientTableHeader returns that cached flag.
 */
package gui.common;

import java.awt.Color;

/**
 * The colours and styles shared by the Gui components.
 */
public class GuiStyleConstants {
    /**
     * The colour of the grid lines of a table.
     */
    public static final Color TABLE_GRID_COLOR = new Color(192, 192, 192);

    /**
     * The background colour of a table's viewport and row header.
     */
    public static final Color TABLE_BACKGROUND_COLOR = new Color(236, 236, 236);

    /**
     * The colour of the table header cells.
     */
    public static final Color TABLE_HEADER_COLOR = new Color(184, 200, 224);

    /**
     * The general background colour of panels.
     */
    public static final Color GENERAL_BACKGROUND_COLOR = new Color(224, 228, 236);

    /**
     * System property <code>-Drose.gui.table.gradientHeader</code>
     * selects a gradient (true, the default) or a flat fill of the table header cells.
     */
    private static final boolean GRADIENT_TABLE_HEADER =
        new Boolean(System.getProperty("rose.gui.table.gradientHeader", "true")).booleanValue();

    /**
     * Returns whether table header cells are filled with a gradient.
     *
     * @return true for a gradient, false for a flat fill.
     */
    public static boolean isGradientTableHeader() {
        // The flag is fixed at class load, so setting the property later changes nothing. An
        // absent property gives true, and any value other than true, ignoring case, gives a flat
        // fill.
        return GRADIENT_TABLE_HEADER;
    }
}
