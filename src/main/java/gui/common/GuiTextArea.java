/*
 * A JTextArea that passes the GuiDataAware policy and value calls to a GuiDataHandler, which it
 * creates on first use, and that keeps its own focusable and focus-traversable flags. A static
 * initializer reads the java.specification.version property and, on 1.4 or later, caches
 * reflective Method objects under string keys. setFocusable and setNextFocusableComponent look in
 * that cache to choose between the newer focus calls and the JComponent path. getPreferredSize
 * never reports less than the minimum size in either dimension.
 */
package gui.common;

import gui.common.types.DataPolicy;
import gui.common.types.DataPolicyManager;
import gui.common.types.GuiDataAware;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class GuiTextArea extends JTextArea implements GuiDataAware {

	
    /**
     * Stays true when the version property is missing; only a version string that compares below
     * "1.4" clears it.
     */
    private static boolean isJDK14orAbove = true;
    /**
     * Keys are the method names; a key is absent when its lookup failed, and the focus methods
     * treat an absent key as "not available".
     */
    private static Map jdk14_methods = new HashMap();
	static {
		String jsversion = System.getProperty("java.specification.version");
		// The comparison is lexicographic on strings: "1.3" is below "1.4", while "11" compares
		// above it because '1' sorts after '.'.
		if (jsversion != null && jsversion.compareTo("1.4") < 0) {
			isJDK14orAbove = false;
		} else {
			isJDK14orAbove = true;
			// try setting focusable property for JDK 1.4
			try {
				// Later code uses only whether this entry exists, in setFocusable; a failed lookup
				// leaves the entry out without any error.
				Method method = GuiTextField.class.getDeclaredMethod("setFocusable",
						new Class[]{boolean.class});
						jdk14_methods.put("setFocusable", method);
			} catch (NoSuchMethodException e) {
			}

			try {
				// Loads a focus traversal policy class by name; any failure, whether the class or
				// the method is absent, leaves the setNextFocusableComponent entry unset, so the
				// JComponent fallback is used.
				Class supportTraversalPolicyClass = Class
						.forName("HK.com.hit.rosesupt.gui.EnhancedLayoutFocusTraversalPolicy");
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
	
    /**
     * Created on the first policy or value call through getDataHandler.
     */
    private GuiDataHandler dataHandler;
    /**
     * Returned by isFocusTraversable in place of the Swing value; it starts false here.
     */
    private boolean focusTraversable = false;
    private boolean focusable = true;	
    
    /**
     * Creates a new GuiTextArea.
     */
    public GuiTextArea() {
        super();
        guiInit();
    }

    /**
     * Creates a new GuiTextArea.
     */
    public GuiTextArea(Document doc) {
        super(doc);
        guiInit();
    }

    /**
     * Creates a new GuiTextArea.
     */
    public GuiTextArea(Document doc, String text, int rows, int columns) {
        super(doc, text, rows, columns);
        guiInit();
    }

    /**
     * Creates a new GuiTextArea.
     */
    public GuiTextArea(int rows, int columns) {
        super(rows, columns);
        guiInit();
    }

    /**
     * Creates a new GuiTextArea.
     */
    public GuiTextArea(String text) {
        super(text);
        guiInit();
    }

    /**
     * Creates a new GuiTextArea.
     */
    public GuiTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
        guiInit();
    }

    /**
     * Others Initialization method.
     */
    protected void guiInit() {
    }
    
    
    /** 
     * Check the preferred size of super (JComponent).
     * It is grown to at least the minimum size of super.
     * 
     * Just like {@link gui.common.GuiTextField#getPreferredSize()}
     */
    public Dimension getPreferredSize() {
    	// Example: a preferred size of 100x16 and a minimum size of 120x20 give 120x20, since each
    	// dimension takes the larger value.
    	Dimension psize = super.getPreferredSize();
		Dimension msize = super.getMinimumSize();
		
		// When either size is null, the preferred size is returned unchanged.
		if (psize != null && msize != null) { 
			psize.width = Math.max(psize.width, msize.width);
			psize.height = Math.max(psize.height, msize.height);
			return psize;
        }
		return psize;		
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

	public void setFocusTraversable(boolean traversable) {
		this.focusTraversable = traversable;
	}

	public boolean isFocusTraversable() {
		return focusTraversable;
	}

	
	/**
	 * Reports only the local flag, which setFocusable updates whether or not the Swing call is
	 * made.
	 */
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
		// First tries the cached static method, invoked with a null target, and returns if it
		// succeeds; a pre-1.4 version, a missing entry, or an access or invocation failure falls
		// through to the JComponent call.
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
}
