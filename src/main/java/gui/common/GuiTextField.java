/*
 * A JTextField that adds input modes controlling editability, an optional link action that turns a
 * read-only field into an underlined clickable link, sizing and truncation based on the column
 * count, and helpers for input hints and focus. Data policy and value calls go to a GuiDataHandler
 * created on first use, and the focus flags and reflective 1.4 focus calls work as set up in the
 * static block. Each constructor runs guiInit, which sets the optional input mode, installs the
 * mouse listener that drives link hover and click, and creates the focus support.
 * processKeyBinding coordinates each key binding with the focus support and, once setInputHint has
 * created it, the hint support, deferring ENTER inside a combo box.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** 
 * 
 * see also gui.common.GuiTextArea.getPreferredSize
 */
public class GuiTextField extends JTextField implements GuiDataAware, GuiLinkActionable {

	private static boolean isJDK14orAbove = true;
	private static Map jdk14_methods = new HashMap();
	static {
		String jsversion = System.getProperty("java.specification.version");
		// The comparison is lexicographic, so "1.3" counts as older than 1.4 while "1.8" and "11"
		// count as 1.4 or later.
		if (jsversion != null && jsversion.compareTo("1.4") < 0) {
			isJDK14orAbove = false;
		} else {
			isJDK14orAbove = true;
			// try setting focusable property for JDK 1.4
			try {
				Method method = GuiTextField.class.getDeclaredMethod("setFocusable",
						new Class[]{boolean.class});
						jdk14_methods.put("setFocusable", method);
			} catch (NoSuchMethodException e) {
			}

			//	 try setting nextFocusableComponent for JDK 1.4
			try {
				// call EnhancedLayoutFocusTraversalPolicy.setNextFocusableComponent
				Class supportTraversalPolicyClass = Class
				.forName("HK.com.hit.rosesupt.gui.EnhancedLayoutFocusTraversalPolicy");
				// Reached only if the class loads; exceptions from either step are swallowed, so
				// the entry stays absent and setNextFocusableComponent uses JComponent.
				Method method = supportTraversalPolicyClass
				.getDeclaredMethod(
						"setNextFocusableComponent",
						new Class[] {
						Component.class,
						Component.class });
				jdk14_methods.put("setNextFocusableComponent", method);

			} catch (Exception e) {
				// do nothing

			}
		}}

	//--------------------------------------------------------------------------

	public final static int OPTIONAL_INPUT = 0;
	/**
	 * setInputMode switches on these values and also publishes the chosen mode as the client
	 * property "inputMode".
	 */
	public final static int MANDATORY_INPUT = 1;
	public final static int CONDITIONAL_READONLY = 2;
	public final static int ALWAYS_READONLY = 3;
	private GuiDataHandler dataHandler;

	private boolean autoSelectAll = true;
	// editing-mode-controlling variables
	private int inputMode = OPTIONAL_INPUT;
	private boolean lengthFixed = false;
	private GuiLinkAction linkAction = null;
	private boolean focusTraversable = true;
	private boolean focusable = true;
	
	/**
	 * Not null only while the hover look is applied, so it also marks that the look was applied
	 * and makes restoring happen only once.
	 */
	private Cursor originalCursor;
	private Color originalForeground;
	private boolean settingText = false;		// true while this field is performing setText()
	
	
	//--------------------------------------------------------------------------
	// input hint related variables
	private List inputHint;
	/**
	 * Created by the first setInputHint call; while it is null, processKeyBinding skips every hint
	 * step.
	 */
	private GuiTextFieldHintSupport hintSupport = null;
	private GuiTextFieldFocusSupport focusSupport = null;
	/**
	 * Setting this true also tells the focus support that editing has started.
	 */
	private boolean isDerivedFromTableCellEditor = false;
	
	
	//--------------------------------------------------------------------------

	
	private InputVerifier inputVerifier = new InputVerifier() {
		private boolean isVerifying = false;
		public boolean verify(JComponent comp) {
			// Delegate to the assigned input verifier, guarding against re-entry
			if (isVerifying) {
				return true;
			}
			try {
				isVerifying = true;
				// Reads super.getInputVerifier because this class's getInputVerifier returns this
				// wrapper at run time; with no verifier stored, the input passes.
				InputVerifier verifier = GuiTextField.super.getInputVerifier();
				return verifier == null || verifier.verify(comp);
			} finally {
				// Cleared in finally so that an exception from the delegate cannot leave the guard
				// stuck and make every later check pass.
				isVerifying = false;
			}
		}
	};

	/**
	 * Creates a new GuiTextField.
	 */
	public GuiTextField() {
		super();
		guiInit();
	}

	public GuiTextField(String text) {
		super(text);
		guiInit();
	}

	public GuiTextField(int columns) {
		super(columns);
		guiInit();
	}

	public GuiTextField(String text, int columns) {
		super(text, columns);
		guiInit();
	}

	public GuiTextField(Document doc, String text, int columns) {
		super(doc, text, columns);
		guiInit();
	}

    /**
     * Check the preferred size of super (JComponent).
     * It is grown to at least the minimum size of super.
     */
    public Dimension getPreferredSize() {
    	Dimension psize = super.getPreferredSize();
		Dimension msize = super.getMinimumSize();
		
		/*
		 * Width is derived from the column count when it is defined
		 */
		if (getColumns() > 0) {
			// Replaces the inherited width. Example: 10 columns of width 7, insets 2+2 and margins
			// 1+1 give 70+6 = 76.
			psize.width = getColumns() * getColumnWidth();				
			Insets insets = getInsets();
			Insets margin = getMargin();

			logDebug("insets.left, insets.right, margin.left, margin.right:"+
					insets.left+","+insets.right+","+margin.left+","+margin.right);
			
			psize.width += insets.left + insets.right + margin.left + margin.right;
		}		
		
		// Then clamps to the minimum: a width of 76 against a minimum of 80 gives 80, and the
		// heights take the larger of the two in the same way.
		if (psize != null && msize != null) { 
			psize.width = Math.max(psize.width, msize.width);
			psize.height = Math.max(psize.height, msize.height);
			return psize;
        }
		return psize;		
    }

	
    /**
     * Just like {@link gui.common.GuiTextField#getPreferredSize()}
     */
    public Dimension getMinimumSize() {
        // Takes the AWT tree lock, the lock Component itself uses for its size queries.
        synchronized (getTreeLock()) {
        	Dimension size = super.getMinimumSize();

        	/*
        	 * Width is derived from the column count when it is defined
        	 */
        	if (getColumns() > 0) {
        		// Uses the same column formula as getPreferredSize, so the two widths agree when
        		// columns are set.
        		size.width = getColumns() * getColumnWidth();
        		Insets insets = getInsets();
        		Insets margin = getMargin();
        		size.width += insets.left + insets.right + margin.left + margin.right;
        	}      	
            return size;
        }
    }
    
	//-----------------------------------------------------------------
	// Implementation of GuiDataAware interface
	
    /**
     * GuiDataAware interface.
     */
    public void setDataPolicy(DataPolicy policy) {
        getDataHandler().setDataPolicy(policy);
    }

	/** GuiDataAware interface. */
	public DataPolicy getDataPolicy() {
		return getDataHandler().getDataPolicy();
	}

	/** GuiDataAware interface. */
	public void setDataPolicyManager(DataPolicyManager policyMgr) {
		getDataHandler().setDataPolicyManager(policyMgr);
	}

	/** GuiDataAware interface. */
	public DataPolicyManager getDataPolicyManager() {
		return getDataHandler().getDataPolicyManager();
	}

	/** GuiDataAware interface. */
	public void setDataPolicyName(String name) {
		getDataHandler().setDataPolicyName(name);
	}

	/** GuiDataAware interface. */
	public String getDataPolicyName() {
		return getDataHandler().getDataPolicyName();
	}

	/** GuiDataAware interface. */
	public void setDataValue(Object object) {
		getDataHandler().setDataValue(object);
	}

	/** GuiDataAware interface. */
	public Object getDataValue() {
		return getDataHandler().getDataValue();
	}

    /** Lazy instance of GuiDataHandler. */
	private GuiDataHandler getDataHandler() {
		if (dataHandler == null) {
			dataHandler = new GuiDataHandler(this);
		}
		return dataHandler;
	}

    /**
     * Stores the verifier in JComponent; the wrapper reads it back through super.getInputVerifier.
     */
    public void setInputVerifier(InputVerifier verifier) {
    	super.setInputVerifier(verifier);
    }

    public InputVerifier getInputVerifier() {
		// Design-time tools get the plain Swing verifier; at run time Swing receives the wrapper,
		// which guards against re-entry and passes the check to the stored verifier.
		if (Beans.isDesignTime()) {
			// use default inputVerifier 
			return super.getInputVerifier();
		} else {
			return inputVerifier;
		}
    }
    
	/**
	 * Initialization method.
	 */
	protected void guiInit() {
		// Checked exceptions are wrapped in SystemRuntimeException, and runtime exceptions are
		// rethrown unchanged.
		try {
			setInputMode(OPTIONAL_INPUT);
			jbInit();
			getFocusSupport();
		} catch (RuntimeException rtex) {
			throw rtex;
		} catch (Exception ex) {
			throw new SystemRuntimeException(ex);
		}
	}

	private void jbInit() throws Exception {
		// Sends hover and release events to the link handlers below.
		addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				this_mouseEntered(e);
			}

			public void mouseExited(MouseEvent e) {
				this_mouseExited(e);
			}

			public void mouseReleased(MouseEvent e) {
				this_mouseReleased(e);
			}
		});
	}

	public void setAutoSelectAll(boolean auto) {
		this.autoSelectAll = auto;
	}

	public boolean getAutoSelectAll() {
		return autoSelectAll;
	}

	public void setInputMode(int inputMode) {
		this.inputMode = inputMode;

		// The two input modes behave the same here, as do the two read-only modes; any other value
		// changes neither editability nor traversability but is still stored and published.
		switch (inputMode) {
		case OPTIONAL_INPUT:
			setEditable(true);
			setFocusTraversable(true);
			break;

		case MANDATORY_INPUT:
			setEditable(true);
			setFocusTraversable(true);
			break;

		case CONDITIONAL_READONLY:
			setEditable(false);
			setFocusTraversable(false);
			break;

		case ALWAYS_READONLY:
			setEditable(false);
			setFocusTraversable(false);
			break;
		}

		// Expose the input mode as a client property
		putClientProperty("inputMode", new Integer(inputMode));
	}

	public int getInputMode() {
		return inputMode;
	}

	public void setLinkAction(GuiLinkAction action) {
		GuiLinkAction oldAction = this.linkAction;
		this.linkAction = action;
		// A bound property change; Component fires no event when the old and new values are equal
		// and not null.
		firePropertyChange("linkAction", oldAction, action);
	}

	public GuiLinkAction getLinkAction() {
		return this.linkAction;
	}

	public void setLengthFixed(boolean fixed) {
		this.lengthFixed = fixed;
	}

	public boolean isLengthFixed() {
		return lengthFixed;
	}


	/**
	 * The capital-letter setting is ignored, and isCapitalLetter always reports true.
	 */
	public void setCapitalLetter(boolean capitalOnly) {
		// do nothing
	}

	public boolean isCapitalLetter() {
		return true;
	}

	public void setFocusTraversable(boolean traversable) {
		this.focusTraversable = traversable;
	}

	public boolean isFocusTraversable() {
		return focusTraversable;
	}


	public boolean isFocusable() {
		return focusable;
	}

	public void setFocusable(boolean isFocusable) {
		this.focusable = isFocusable;
		
		// Passes the value to the Swing setFocusable only when the static lookup found the method;
		// otherwise only the local flag changes.
		Method meth = (Method) jdk14_methods.get("setFocusable");
		if (meth != null) {
			super.setFocusable(isFocusable);
		}
	}

	public void setNextFocusableComponent(Component aComponent) {
		// Tries the cached static method first and returns if it succeeds; any failure or a
		// missing entry falls through to the JComponent call.
		if (isJDK14orAbove) { // jdk 1.4
			Method method = (Method) jdk14_methods.get("setNextFocusableComponent");
			if (method != null) {
				try {
					method.invoke(null, new Object[] { this, aComponent });
					return;
				} catch (IllegalAccessException e) {
				} catch (InvocationTargetException e) {
				}
			}
		}
		// jdk 1.3
		super.setNextFocusableComponent(aComponent);
	}

	/**
	 * Paints text with underlines if not editable and a LinkAction is defined
	 */
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);

		// Only a read-only field that has a link action gets the underline.
		if (!isEditable() && getLinkAction() != null) {
			String s = getText();
			FontMetrics fm = g.getFontMetrics();
			int yy;
			int x1, x2;

			try {
				// Maps offsets 0 and the text length to pixels; text from x=3 to x=50 is
				// underlined from 3 to 49, one pixel below the baseline.
				Rectangle r1 = modelToView(0);
				Rectangle r2 = modelToView(s.length());

				x1 = r1.x;
				x2 = r2.x - 1;
				yy = r1.y + fm.getAscent() + 1;

			} catch (BadLocationException blex) {
				// If an offset cannot be mapped, the whole width is underlined at 80 percent of
				// the height, so a height of 20 gives y=16.
				Rectangle rr = getBounds();
				x1 = 0;
				x2 = rr.width;
				yy = rr.height * 8 / 10;
			}

			// Restores the Graphics colour so that later painting is not affected.
			Color oldC = g.getColor();
			g.setColor(getForeground());
			g.drawLine(x1, yy, x2, yy);
			g.setColor(oldC);
		}
	}

	void this_mouseEntered(MouseEvent e) {
		GuiLinkAction action = getLinkAction();
		if (action != null) {
			// The hover look applies only while the field is read-only; the null check stops a
			// second enter event from saving the hand cursor as the original.
			if ( !isEditable() ) { 
				if (originalCursor == null) {
					originalCursor = getCursor();
					originalForeground = getForeground();
					setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
					setForeground(Color.blue);
				}
			}
		}
	}

	void this_mouseExited(MouseEvent e) {
		// Restores the look only if a mouse-enter saved the original values.
		if (originalCursor != null) {
			setCursor(originalCursor);
			setForeground(originalForeground);
			originalCursor = null;		// release for GC
			originalForeground = null;	// release for GC
		}
	}

	void this_mouseReleased(MouseEvent e) {
		// Only a left click follows the link, as on a link label.
		if (!SwingUtilities.isLeftMouseButton(e)) return;
		Dimension size = getSize();
		Point p = e.getPoint();
		// The release point is in the field's own coordinates, so a drag that ends outside the
		// field does not fire the link.
		if (p.x >= 0 && p.x < size.width && p.y >= 0 && p.y < size.height) {
			if ( !isEditable() ) {
				fireLinkAction();
			}
		}
	}

	public void fireLinkAction() {
		GuiLinkAction action = getLinkAction();
		if (action != null) {
			// The event's command string is the current text, so the action receives the field's
			// value.
			ActionEvent evt = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getText());
			action.actionPerformed(evt);
		}
	}

    private static void logDebug(Object msg) {
    }


    /**
     * Sets the text of this field, truncated to the column count
     * when a column count is defined.
     */
	public void setText(String t) {
		// isSettingText reports true only during this call; finally clears the flag even if
		// super.setText throws.
		settingText = true;
		try {
			if (t != null) {
				int idx = getColumns();
				// With 5 columns, "abcdefgh" becomes "abcde"; zero columns or null text is passed
				// on as given.
				if ( idx > 0 ) {
					if (  t.length() > idx ) {
						t = t.substring(0, idx);
					}
				}
			}

			super.setText(t);

		} finally {
			settingText = false;
		}
	}

	public boolean isSettingText() {
		return settingText;
	}
	

	
	/**
	 * Sets the input hint items and enables the input hint support.
	 */
	public void setInputHint(List hint) {
		// The hint support is created only once and is kept even if a later call passes null.
		if (hintSupport == null) {
			hintSupport = new GuiTextFieldHintSupport(this);
		}
		
		inputHint = hint;
	}

	public void setInputHintArray(String [] sa) {
		Vector v = new Vector();
		// Copies the array elements into a Vector in order.
		for (int i = 0; i < sa.length; i++) {
			v.add(sa[i]);
		}
		setInputHint(v);
	}

	
	public List getInputHint() {
		return inputHint;
	}
	
	
	public boolean isManagingFocus() {
		return true;
	}
	

	public boolean isDerivedFromTableCellEditor() {
		return isDerivedFromTableCellEditor;
	}
	

	public void setDerivedFromTableCellEditor(boolean bset) {
		isDerivedFromTableCellEditor = bset;
		// Only a true value notifies the focus support; clearing the flag makes no call.
		if (bset) {
			getFocusSupport().editingStarted();
		}
	}	
	
	
	/**
	 * Handles key bindings for the Input Hint features.
	 * When inside a combo box, a pressed ENTER is deferred until the
	 * hint support has been notified.
	 */
	protected boolean processKeyBinding(KeyStroke ks, KeyEvent ke, int condition, boolean pressed) {
		
		// ENTER counts only on a press with no modifiers, while the TAB checks ignore the pressed
		// flag and so match both press and release.
		boolean isPressEnter = (ke.getKeyCode() == KeyEvent.VK_ENTER && ke.getModifiers() == 0) && pressed;
		boolean isTabOnly = (ke.getKeyCode() == KeyEvent.VK_TAB && ke.getModifiers() == 0);
		boolean isShiftTab = (ke.getKeyCode() == KeyEvent.VK_TAB && ke.getModifiers() == InputEvent.SHIFT_MASK);
		// A plain key typed just after a cell edit started puts the caret at the end on the next
		// focus gain instead of selecting all.
		getFocusSupport().processKeyBinding(ks, ke, condition, pressed);
		// Flag the hint support while this field processes the key binding
		if (hintSupport != null) {
			// typing1 and typing2 bracket the binding call so the hint support knows this field is
			// handling the key.
			hintSupport.nonEditableComboBox_typing1();
		}

		boolean result = false;
		boolean pressEnterDeferred = false;
		// defer the enter event when inside a combo box
		if (isPressEnter && hintSupport != null && hintSupport.isInsideComboBox()) {
			// super is not called yet, so the ENTER binding waits until the hint support has seen
			// the key and been told that focus was lost.
			pressEnterDeferred = true;
			result = false;
		} else {
			result = super.processKeyBinding(ks, ke, condition, pressed);
		}

		if (hintSupport != null) {
			hintSupport.nonEditableComboBox_typing2();
		}

		// ENTER, TAB and Shift+TAB end input inside a combo box, so the hint support is told that
		// focus is lost.
		if (isPressEnter || isTabOnly || isShiftTab) {
			if (hintSupport != null && hintSupport.isInsideComboBox()) {
				hintSupport.nonEditableComboBox_focusLost();
			}
		}		
		
		// process the deferred ENTER only if any ActionListener was added
		if (pressEnterDeferred && hasEffectiveActionListener()) {
			// The deferred ENTER binding runs only here; otherwise result stays false.
			result = super.processKeyBinding(ks, ke, condition, pressed);
		}
		
		return result;
	}
	
	
	
	
	private GuiTextFieldFocusSupport getFocusSupport() {
		if (focusSupport == null) {
			focusSupport = new GuiTextFieldFocusSupport(this);
		}
		
		return focusSupport;
	}

	
	// Returns false if no hint support exists.
	private boolean isComboPopupVisible() {
		if (hintSupport == null) {
			return false;
		}
		// True only when the hint support has a combo box whose popup is showing.
		GuiComboBox cBox = hintSupport.getComboBox();
		if (cBox != null && cBox.isPopupVisible() ) {
			return true;
		} else {
			return false;
		}
	}

	private boolean hasEffectiveActionListener() {
		EventListener[] el = listenerList.getListeners(ActionListener.class);
		// More than one ActionListener is required: two listeners return true, one or none return
		// false.
		int effectiveLimit = 1;
		if (el != null && el.length > effectiveLimit) {
			return true;
		} else {
			return false;
		}
		
	}
	
	public void requestFocusToSubField(int index) {
		// Because isManagingFocus always returns true, this always requests focus on the field
		// itself; index is not used.
		if (isManagingFocus()) {
			requestFocus();
		}
	}
	
	
}
