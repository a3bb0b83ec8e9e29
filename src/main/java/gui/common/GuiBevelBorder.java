/*
 * A bevel border that stores an int style beside the raised or lowered type handed to BevelBorder;
 * the constructor and the setter only record the style.
 */
package gui.common;

import javax.swing.border.BevelBorder;

/**
 * A GuiBevelBorder draws a simple raised or lowered bevel.
 */
public class GuiBevelBorder extends BevelBorder {
    /**
     * The style of the bevel; 0 is the plain style.
     */
    private int bevelStyle;

    /**
     * Creates a raised GuiBevelBorder object.
     */
    public GuiBevelBorder () {
        // The no-argument form delegates with RAISED and style 0, the plain style.
        this(RAISED, 0);
    }

    /**
     * Creates a GuiBevelBorder object.
     *
     * @param bevelType the type of bevel, BevelBorder.RAISED or BevelBorder.LOWERED.
     * @param bevelStyle the style of the bevel.
     */
    public GuiBevelBorder (int bevelType, int bevelStyle) {
        super(bevelType);
        this.bevelStyle = bevelStyle;
    }

    /**
     * Sets the style of the bevel.
     *
     * @param bevelStyle the style of the bevel.
     */
    public void setBevelStyle(int bevelStyle) {
        this.bevelStyle = bevelStyle;
    }
}
