package gui.tool;

import java.awt.Dimension;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;

/**
 * Text field whose content must pass the formatter's valid check; a key edit that fails it is
 * undone.
 */
public class LimitField extends JTextField {
    private static final long serialVersionUID = 1L;
    private FieldFormatter format;
    private int width = -1;
    
    
    /**
     * Constructs a new <code>LimitField</code>.
     */
    public LimitField(FieldFormatter format) {
        this(format, null, 0);
    }

    /**
     * Constructs a new <code>LimitField</code> initialized with
     * the specified text.
     *
     * @param text the text to be displayed, or <code>null</code>
     */
    public LimitField(FieldFormatter format, String text) {
        this(format, text, 0);
    }

    /**
     * Constructs a new <code>LimitField</code> that has the specified
     * number of columns.
     *
     * @param columns  the number of columns to use to calculate
     *   the preferred width; must be equal to or greater than zero
     */
    public LimitField(FieldFormatter format, int columns) {
        this(format, null, columns);
    }

    /**
     * Constructs a new <code>LimitField</code> initialized with
     * the specified text and columns.
     *
     * @param text the text to be displayed, or <code>null</code>
     * @param columns  the number of columns to use to calculate
     *   the preferred width; must be equal to or greater than zero
     */
    public LimitField(FieldFormatter format, String text, int columns) {
        // Null text keeps the super constructor from calling the overridden setText while format
        // is still unset.
        super(null, columns);
        this.format = format;
        // the text is set only once the formatter is available
        if (text != null)
            setText(text);
    }
	   /**
	    * set the text of the field.
	    */ 
		public void setText(String t) {
			// Invalid text is dropped silently and the old text stays; what is shown is
			// format.format(t), not t.
			if ( format.valid(t))
			  super.setText(format.format(t));
		}
		
		/**
		 * process the content of textfield if key event happened.
		 */
		protected void processKeyEvent(KeyEvent e) {
			// Snapshots text and caret before the key is applied so a rejected edit can be
			// restored.
			String old = getText();
			int pos = getCaretPosition();
			super.processKeyEvent(e);
			// Only edits that changed the text are checked; arrows and similar keys pass straight
			// through.
			if (!old.equals(getText()))
			  process(old,pos);
		}

		private void process(String old,int pos) {
			String text = getText();
			if (!format.valid(text)) {
				// Restores through setText, which checks valid again and reformats the old text.
				setText(old);
				setCaretPosition(pos);
			}
		}
		
		/**
		 * format the text of the field if focus is lost.
		 */
		protected void processFocusEvent(FocusEvent e) {
          // On focus loss the formatted text must itself pass valid, and it is formatted once more
          // before being shown.
          super.processFocusEvent(e);
          int id = e. getID();
          if ( id == FocusEvent.FOCUS_LOST)
          	 setText(format.format(getText()));
		}

        /**
         * Get the size of the textfield.
         */
		public Dimension getPreferredSize() {
			// An explicit width wins; otherwise 7 pixels per column with an 80-pixel floor, e.g.
			// 15 columns give 105 and 5 give 80.
			int charlen = this.getColumns();
			if ( width > 0 )
			    return new Dimension(width, GuiSize.FIELD_H);
			else
			    return new Dimension(Math.max(charlen * GuiSize.CHAR_W, GuiSize.DEFAULT_W), GuiSize.FIELD_H);
		}
	   
	   /**
	    * Aquire the maxiumn size of the text field.
	    * 
	    * @return The maxiumn size of the field.
	    */
	   public Dimension getMaximumSize() {
	   		   // Maximum and minimum equal the preferred size, so layouts keep the field at that
	   		   // size.
	   		   return this.getPreferredSize();
	   }
	   
	   /**
	    * Aquire the minimum size of the text field.
	    * 
	    * @return The minimum size of the field.
	    */
	   public Dimension getMinimumSize() {
	   		   return this.getPreferredSize();
	   }
	   
	   /** 
	    * Set the width of the field.
	    */
	   public void setWidth(int width) {
	   	  // A value of zero or below falls back to the column-based width.
	   	  this.width = width;
	   }
}
