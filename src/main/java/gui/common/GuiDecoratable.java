package gui.common;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLayeredPane;
import javax.swing.JMenuBar;

/**
 * Decoratable frame interface.
 * 
 * <p>
 * This interface allows a frame to be decorated with title bars, tool bars, panes, ...
 * Only common functionality is declared; non-applicable methods are
 * handled by each implementing class.
 */
public interface GuiDecoratable
{
  // orientation and location flags
  public static final int HORIZONTAL = 0;     ///< horizontal tool bar orientation
  /**
   * HORIZONTAL (0) and VERTICAL (1) share values with the edge flags, for example VERTICAL equals
   * NORTH. An orientation passed as a position cannot be told apart by value, so keep the two
   * parameters distinct.
   */
  public static final int VERTICAL = 1;       ///< vertical tool bar orientation
  /**
   * Each edge flag is a separate bit (1, 2, 4, 8), so the flags never collide with each other and
   * could be tested with a bitwise AND.
   */
  public static final int NORTH = 0x0001;     ///< north edge location flag
  public static final int WEST = 0x0002;      ///< west edge location flag
  public static final int SOUTH = 0x0004;     ///< south edge location flag
  /**
   * EAST is the highest flag. A new edge flag must take the next unused bit, 0x0010, to stay
   * distinct from the four existing ones.
   */
  public static final int EAST = 0x0008;      ///< east edge location flag

	// Windows methods
	/**
	* Change the text to be used for the title in the title bar.
	* @param title the new title value
	*/
	void setTitle(String title);
	/**
	* Get the text to be used for the title in the title bar.
	* @return the title currently used for the bar.
	*/
	String getTitle();

  // TitleBar methods

	/**
	 * Return the label used to display the current title value.
	 * @return the title label.
	 * @see #setTitle
	 */
	GuiLabel getTitleLabel();

  /**
  * Set title bar visibility.
  * @param tbarvisible new visibility setting
  * @see #getTitleBar
  */
  void setTitleBarVisible(boolean tbarvisible);
	/**
	 * Fetch title bar visibility.
   * @return title bar visibility setting
	 * @see #setTitleBarVisible
	 * @see #getTitleBar
	 */
	boolean isTitleBarVisible();
  /**
   * Get the title bar currently associated.
   * @return the title bar
   * @see #setTitleBarVisible
   */
  GuiPanel getTitleBar();

	/**
	* Set whether this window can be closed.
	* @param closeable new closeable state
	*/
	void setCloseable(boolean closeable);
	/**
	* Fetch whether this window can be closed.
	* @return closeable state
	* @see #setCloseable
	*/
	boolean isCloseable();
	/**
	* Fetch the closed setting.
	* @return closed setting
	* @see #setClosed
	*/
	boolean isClosed();
	/**
	* Set the closed setting.
	* @param closed new closed value
	* @see #isClosed
	*/
	void setClosed(boolean closed);
	/**
	 * Handle to the close button so the application can set a
   * font, cursor, mouse listener, etc.
	 * @return the button instance
	 */
	GuiButton getCloseButton();

	// JToolBar(s) container methods.
	/**
	 * Add a tool bar to the container.
   * @param toolBar the tool bar to add
	 * @param position attachment edge (NORTH, WEST, SOUTH, EAST)
	 * @param orientation requested toolbar orientation (HORIZONTAL, VERTICAL)
	 */
	void addToolBar(GuiToolBar toolBar, int position, int orientation);
	/**
	 * Remove a previously added tool bar.
	 * @param toolBar the tool bar to remove.
	 */
	void removeToolBar(GuiToolBar toolBar);
	/**
	 * Retrieve housing pane for tool bars.
	 * @return the tool bar pane.
	 */
	GuiToolBarPane getToolBarPane();

	// JInternalFrame methods

	/**
	 * Return a handle to this GUI component's content pane.
   * @return this frame's content pane.
	 */
	Container getContentPane();

	/**
	* Return a handle to the layered pane.
	* @return the layered pane.
	*/
	JLayeredPane getLayeredPane();


	/**
	* Return a handle to the JMenuBar that might have been associated with this GUI component.
	*/
	JMenuBar getJMenuBar();

	/**
	* Return a handle to the glass pane.
	* @return the glass pane.
	*/
	Component getGlassPane();

  /**
   * Return a reference to this component as an AWT Component.
   */
  public Component getComponent();


  // ---------------------------------------------------------------
  //      Attaching and detaching frames
  // ---------------------------------------------------------------

  /**
   * Test this frame to determine if is detachable.
   * @return true if detachable, else false.
   */
  public boolean isDetachable();


  /**
  * Test this frame to determine if its detached or attached.
  * @return true if detached, else false.
  */
  public boolean isDetached();


  /**
  * Detach or attach the frame.
  * @param value true if detached, else false
  */
  public void setDetached(boolean value);


  /**
  * Minimize the frame.
  * @param minimized a flag requesting the minimize state.
  */
  public void setMinimized(boolean minimized);


  /**
  * Make the frame minimizable.
  * @param value true if minimizable, else false.
  */
  public void setMinimizable(boolean value);


  /**
  * Check whether the frame can be minimized.
  * @return true if minimizable, else false.
  */
  public boolean isMinimizable();

	/**
	 * Returns the button used to minimize this window.
	 * @return the minimize button
	 */
	GuiButton getMinimizeButton();
  /**
	* Check minimized state.
	* @return true if minimized, else false.
	*/
	boolean isMinimized();
}
