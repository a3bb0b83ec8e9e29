package gui.common;

import gui.common.types.DataFilter;
import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * A combo box extension of JComboBox supporting data policy
 * augmentation through the GuiDataAware interface.  Please refer to
 * the GuiDataHandler JavaDoc for additional information about
 * data policy augmentation of components.  Also, 2 custom
 * client properties are used by this class.
 * 
 * <table border="1" ><caption>GuiComboBox Client Properties</caption>
 * 
 * <tr>
 * <td><code>dataFilter</code>
 * </td><td>the data filter set by {@link gui.common.GuiComboBox#setDataFilter(DataFilter)}</td>
 * </tr>
 * <tr>
 * <td><code>inputMode</code>
 * </td><td>see {@link gui.common.GuiComboBox#setInputMode(int)}, this integer
 * flag controls the state of the component - ie. enabled, disabled or mandatory</td>
 * </tr>
 * </table>
 */
public class GuiComboBox extends JComboBox implements GuiDataAware
{
   //------------------------------------------------------------------------------
   // Class Data Member(s)
   //------------------------------------------------------------------------------
 
   public static boolean isJDK13Compatible = true;     ///< when set, "comboBoxEdited" action events are not fired
   public static final int OPTIONAL_INPUT = 0;         ///< input mode indicating that optional data entry should be supported
   public static final int MANDATORY_INPUT = 1;        ///< input mode indicating that mandatory data entry should be supported
   public static final int READONLY = 2;               ///< input mode indicating that input to the field should be disabled
                                                       
	/**
	 * This is read once when the class is initialized. Boolean parsing accepts "true" in any case,
	 * and anything else means false. Individual boxes can override it through
	 * setNonEditableTyping.
	 */
	private static final boolean NON_EDITABLE_TYPING;
	static {
		  /**
		   * System property <code>-Drose.jdk1_3.compatible</code> controls the behavior of GuiComboBox
		   * on compatibility issues between jdk1.3 and jdk1.4.
		   */
		String sJDK13Compatible = System.getProperty("rose.jdk1_3.compatible", "true");
      // Only the exact string "true" enables compatibility mode, and an absent property also
      // enables it. The flag is static and non-final, so changing it affects every combo box.
      isJDK13Compatible = "true".equals(sJDK13Compatible);
		
		 /**
		   * System property <code>-Drose.gui.comboBox.nonEditableTyping</code>
		   *  makes JComboBox which is not editable accept text typing key event.
		   */
		NON_EDITABLE_TYPING = new Boolean(System.getProperty("rose.gui.comboBox.nonEditableTyping", "true")).booleanValue();
		
      // Create a GuiTextField so that its class is initialized before any combo box is used.
		new GuiTextField();
	}
	
   //------------------------------------------------------------------------------
   // Instance Data Member(s)
   //------------------------------------------------------------------------------
   private GuiDataHandler dataHandler;
   private int inputMode = OPTIONAL_INPUT;
	
	/**
	 * Field initializers run after the JComboBox constructor, so any overridden method it calls
	 * sees nonEditableTyping and thisEditable as false. Both are set before guiInit runs.
	 */
	private boolean nonEditableTyping = NON_EDITABLE_TYPING;
	/**
	 * With non-editable typing, the Swing editable flag stays true. This field holds the editable
	 * state callers asked for, and isEditable reports it to non-javax callers.
	 */
	private boolean thisEditable = false;  // default state of the component is non-editable
	
	//------------------------------------------------------------------------------
	/**
	 * Constructor GuiComboBox
	 *
	 */
   public GuiComboBox() {
      super();
      guiInit();
   }

   //------------------------------------------------------------------------------
	/**
	 * Constructor GuiComboBox
	 *
	 * @param aModel 
	 */
   public GuiComboBox(ComboBoxModel aModel) {
      super(aModel);
      guiInit();
   }

   //------------------------------------------------------------------------------
	/**
	 * Constructor GuiComboBox
	 *
	 * @param items 
	 */
   public GuiComboBox(Object[] items) {
      super(items);
      guiInit();
   }

   //------------------------------------------------------------------------------
	/**
	 * Constructor GuiComboBox
	 *
	 * @param items 
	 */
   public GuiComboBox(Vector items) {
      super(items);
      guiInit();
   }

   //------------------------------------------------------------------------------
   /**
    * Additional initialization activities for the constructor(s)
    */
   protected void guiInit() {
		  
     // Disable F4 and let Alt+Down toggle the popup.
     InputMap tableInputMap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
     // The map applies while a descendant such as the editor field has focus, so the keys work
     // while typing.
     tableInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0, false), "none");
     tableInputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, KeyEvent.ALT_MASK, false), "togglePopup");
	   
	   // This turns on the real Swing editable flag so an editor field exists to take typed keys,
	   // even when the box reports itself as non-editable.
	   if( nonEditableTyping == true ) {
		   super.setEditable(true) ;
	   }

	   // The editor is a GuiTextField, which gives the typing, completion and input hints.
	   setEditor(new BasicComboBoxEditor() {
		   protected JTextField createEditorComponent() {
			   GuiTextField field = new GuiTextField();
			   field.setBorder(BorderFactory.createEmptyBorder());
			   return field;
		   }
	   });
	   new GuiComboBoxHintSupport(this);
   }

	//------------------------------------------------------------------------------
	  protected void fireActionEvent()
	  {
		// In JDK 1.3 compatible mode, "comboBoxEdited" action events are suppressed.
		if( isJDK13Compatible ) {
		       // JComboBox uses the command "comboBoxEdited" for events coming from the editor.
		       // Only those are dropped; selection changes still fire.
		       String eventToBeFired = this.getActionCommand() ;
		       if( "comboBoxEdited".equals(eventToBeFired) ) {
		          return;
		       }
	
		}
	
		super.fireActionEvent() ;
	  }

   //------------------------------------------------------------------------------
   /**
    * Get the preferred size for this component.
    * @return this component's preferred size.
    */
   public Dimension getPreferredSize() {
      Dimension psize = super.getPreferredSize();
		
      Dimension msize = super.getMinimumSize();
			if (psize != null && msize != null) {
      psize.width = Math.max(psize.width, msize.width);
      psize.height = Math.max(psize.height, msize.height);
			return psize;
			}
      return psize;
   }
   
   /**
    * Set the data policy to be used for value edit, display, input mask, etc. for this component.
    * @param dataPolicy new gui data policy.
    */
   public void setDataPolicy(DataPolicy dataPolicy) {
      getDataHandler().setDataPolicy(dataPolicy);
   }

   /**
    * Get the data policy currently in effect for this component.
    * @return appropriate policy, else null if not found.
    */
   public DataPolicy getDataPolicy() {
      return getDataHandler().getDataPolicy();
   }

   /**
    * Set Data Policy Manager to handle changes to available
    * DataPolicies.
    * @param policyMgr new policy manager.
    */
   public void setDataPolicyManager(DataPolicyManager policyMgr) {
      getDataHandler().setDataPolicyManager(policyMgr);
   }

   /**
    * Get current Data Policy Manager.
    */
   public DataPolicyManager getDataPolicyManager() {
      return getDataHandler().getDataPolicyManager();
   }

   /**
    * Specify which data policy is to be used for data validation, formatting, etc.
    * The specified string is looked up in the {@link DataPolicyManager}.
    * @param policyName new policy name.
    */
   public void setDataPolicyName(String policyName) {
      getDataHandler().setDataPolicyName(policyName);
   }

   /**
    * Get the name of the data policy (see {@link #setDataPolicyName(java.lang.String)}).
    */
   public String getDataPolicyName() {
      return getDataHandler().getDataPolicyName();
   }

   /**
    * Set the data object for validation, formatting, etc.
    * This method calls this component's {@link GuiDataHandler} which uses any assigned
    * {@link DataPolicy} to display this value in the component.
    * @param dataValue new object.
    */
   public void setDataValue(Object dataValue) {
      getDataHandler().setDataValue(dataValue);
   }

   /**
    * Call the {@link GuiDataHandler} delegate getDataValue for this component.
    * @return value taken from component (subject to data policy).
    */
   public Object getDataValue() {
      return getDataHandler().getDataValue();
   }

   /**
    * Store the data filter under the client property key <code>dataFilter</code>.
    * @param dataFilter the filter to apply to this host component.
    */
   public void setDataFilter(DataFilter dataFilter) {
      this.putClientProperty("dataFilter", dataFilter);
   }

   /**
    * Fetch the DataFilter previously attached to this component.
    * @return the result of a component client property query for the key <code>dataFilter</code>
    */
   public DataFilter getDataFilter() {
      return (DataFilter)this.getClientProperty("dataFilter");
   }

   /**
    * Set whether data input is mandatory, optional, or read-only.
    * When READONLY the entry control is disabled.  When MANDATORY or OPTIONAL,
    * the entry control is enabled (ie. <code>setEnabled(true)</code>).
    * In all cases the input mode is stored in the component client property
    * <code>inputMode</code>.
    * @param inputMode new input mode setting.
    */
   public void setInputMode(int inputMode) {
      this.inputMode = inputMode;
      // Values other than the three constants are stored and published, but they leave the enabled
      // state unchanged.
      switch (inputMode) {
         case OPTIONAL_INPUT : {
            this.setEnabled(true);
            break;
         }
         case MANDATORY_INPUT : {
            this.setEnabled(true);
            break;
         }
         case READONLY : {
            this.setEnabled(false);
            break;
         }
      }
      this.putClientProperty("inputMode", new Integer(inputMode));
   }

   /**
    * Get the input mode previously set by <code>setInputMode</code>
    * @return input mode flag previously set by <code>setInputMode</code>.
    */
   public int getInputMode() {
      return inputMode;
   }
	
	public void requestFocus() {
		// Whenever typing is possible, including non-editable typing, focus goes to the editor
		// field so keystrokes land there.
		if( !isEditable() && !isNonEditableTyping() ) {	
         super.requestFocus();
		} else {
         getEditor().getEditorComponent().requestFocus();
		}
	}
	
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent ke, int condition, boolean pressed) {

		// Only the bare keys count. Enter or Escape with any modifier falls through to the normal
		// handling.
		boolean isEscape = (ke.getKeyCode() == KeyEvent.VK_ESCAPE && ke.getModifiers() == 0 );
		boolean isEnter    = (ke.getKeyCode() == KeyEvent.VK_ENTER  && ke.getModifiers() == 0 );
		
		if( (isEnter || isEscape ) && isPopupVisible() ) {
         // Enter or escape while the popup is visible is not handled here.
			return false;
		}

		if( !isEditable() && !isNonEditableTyping() ) {	
         return super.processKeyBinding(ks, ke, condition, pressed);
		} else {
			Component comp = getEditor().getEditorComponent();
         // Keys are forwarded to the editor field only while it lacks focus. When the field has
         // focus, it already receives its own events.
         if( comp instanceof GuiTextField && !comp.hasFocus() ){
	         return ((GuiTextField)comp).processKeyBinding(ks, ke, condition, pressed);	
			} else {
			   return super.processKeyBinding(ks, ke, condition, pressed);
			}
		}
	}
	
	public void setNonEditableTyping(boolean eFlag) {
		// This does not touch the Swing editable flag set in guiInit. Call setEditable afterwards
		// to bring the flag in line with the new mode.
		nonEditableTyping = eFlag;
	}
	
	public boolean isNonEditableTyping() {
		return nonEditableTyping;
	}
	
	public void setEditable(boolean eFlag) {
		// In this mode, Swing always sees the box as editable, and eFlag is only remembered.
		if( nonEditableTyping ) {
			super.setEditable(true) ;
			thisEditable = eFlag;
		} else {
			super.setEditable(eFlag);
		}
	}
	
	public boolean isEditable() {
		// With non-editable typing, callers from javax packages (the Swing UI)
		// always see the combo box as editable; other callers see the flag set by setEditable.
		if( nonEditableTyping ) {

			// A new stack trace is built and printed on every call. The exception must be created
			// directly in this method, because isJavaxCall inspects the frame two below it.
			Exception ex = new Exception() ;

   		if( isJavaxCall(ex) == true ) {
				return true;
			}

	      if( thisEditable ) {
				return true;
			}

			return false;
		}
		
		return super.isEditable();
	}
	
	private static boolean isJavaxCall(Exception ex) {
		// The third line of the printed stack trace is the caller of the method
		// that created the exception; check whether it belongs to a javax package.
		String lines = getLinesOf(ex) ;
	   // Example: "java.lang.Exception\n\tat gui.common.GuiComboBox.isEditable(...)\n\tat
	   // javax.swing.plaf...". Text after the second newline up to the third is the caller of
	   // isEditable.
	   int n1 = lines.indexOf('\n', 0) ;
	   int n2 = lines.indexOf('\n', n1 + 1) ;
	
	   int n3 = lines.indexOf('\n', n2 + 1) ;
	   if( n3 < 0 ) {
		   System.out.println("Exception printStackTrace Invalid Format") ; 
		}
	
	   String callerLine = lines.substring(n2 + 1, n3) ;
		// A subclass that overrides isEditable and calls super puts its own frame here, so the
		// caller is never seen as javax. Since JDK 9 the line names the module first, as in
		// "at java.desktop/javax.swing...".
		if( callerLine.indexOf("at javax") >= 0 || callerLine.indexOf("/javax.") >= 0 ) {
		   return true;
		}
		
		return false;
		
	}
	
	private static String getLinesOf(Exception ex) {
		String lineString = "";
		
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		PrintStream ps = new PrintStream(byteStream);
		// The trace goes to memory, and toString decodes it with the platform default charset.
		ex.printStackTrace(ps) ;

      lineString = lineString + byteStream.toString();
		
		try {
			byteStream.close();
			ps.close();
		} catch(IOException ioe) {}

		return lineString;
	}
 
   //------------------------------------------------------------------------------
   //
   // Note: since we implement GuiDataAware, we do nothing here but delegate
   //       everything to an appropriate delegate object.
   //
   private GuiDataHandler getDataHandler() {
      // The handler is created lazily on first data call.
      if (dataHandler == null) {
         dataHandler = new GuiDataHandler(this);
      }
      return (dataHandler);
   }

}
