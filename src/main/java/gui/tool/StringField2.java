package gui.tool;

import java.awt.Dimension;

public class StringField2 extends StringField {
    /**
     * @uml.property name="serialVersionUID"
     */
    private static final long serialVersionUID = 1L;

    /**
     * <p>Represents the inner field <tt>width</tt></p>
     * @uml.property name="width"
     */
    private int width=-1;
    
    /**
     * Setter of the property <tt>width</tt>
     * 
     * @param width to set Width
     * used to set property width
     * @uml.property name="width"
     */
    public void setWidth(int width) {
        // A width of -1 means no fixed width, and the inherited preferred size applies.
        this.width = width;
    }

    /**
     * 构造函数<p>Title: StringField2</p> <p>Description: </p>
     * 
     * @param length
     */
    public StringField2(int length) {
        super(length);
    }

    /**
     * 构造函数<p>Title: StringField2</p> <p>Description: </p>
     * 
     * @param length
     * @param text
     */
    public StringField2(int length, String text) {
        super(length, text);
    }
    
    /**
     * <p>Description: </p>
     * 
     * @return
     * @see javax.swing.JComponent#getPreferredSize()
     */
    public Dimension getPreferredSize() {
        // A set width gives a fixed height of 22. Otherwise the size comes from StringField's
        // parent classes.
        if(width!=-1)
            return new Dimension(width,GuiSize.FIELD_H);
        return super.getPreferredSize();
    }
}
