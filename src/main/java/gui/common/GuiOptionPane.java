package gui.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class GuiOptionPane extends JOptionPane {
  
  public GuiOptionPane()
  {
    super();
    guiInit();
  }

  public GuiOptionPane(Object message)
  {
    super(message);
    guiInit();
  }
  
  public GuiOptionPane(Object message,
                       int messageType)
  {
    super(message, messageType);
    guiInit();
  }


  public GuiOptionPane(Object message,
                       int messageType,
                       int optionType)
  {
    super(message, messageType, optionType);
    guiInit();
  }


  public GuiOptionPane(Object message,
                       int messageType,
                       int optionType,
                       Icon icon)
  {
    super(message, messageType, optionType, icon);
    guiInit();
  }

  public GuiOptionPane(Object message,
                       int messageType,
                       int optionType,
                       Icon icon,
                       Object[] options)
  {
    super(message, messageType, optionType, icon, options);
    guiInit();
  }


  public GuiOptionPane(Object message,
                       int messageType,
                       int optionType,
                       Icon icon,
                       Object[] options,
                       Object initialValue)
  {
    super(message, messageType, optionType, icon, options, initialValue);
    guiInit();
  }
  
  
  protected void guiInit()
  {
    
  }
  

  private static void logDebug(Object msg)
  {
  }
  
  private static void logDebug(Object msg, Exception ex)
  {
  }

  
  
  /**
   * messageCode is not used here; only pattern and arguments shape the text. Example: pattern
   * "File {0} missing" with arguments {"a.txt"} gives "File a.txt missing".
   */
  protected static String formatMessage(String messageCode,
                                        String pattern,
                                        Object[] arguments)
  {
    // In this implementation, we'll use the base message-bundle message (pattern),
    // format it and return it...
    return GuiMessageFormat.format(pattern, arguments);
  }


  public static void showUserError(ApplicationErrorMessage message,
                                   Component parentComponent)
  {
    showUserError(message.getCode(),
                  message.getPattern(),
                  message.getArguments(),
                  parentComponent);
  }
  
  public static void showUserError(String messageCode,
                                   String pattern,
                                   Object[] arguments,
                                   Component parentComponent)
  {
    String message = GuiOptionPane.formatMessage(messageCode,
                                                 pattern,
                                                 arguments);
    // The title is "User Error " followed by the code, so code "E12" gives "User Error E12".
    JOptionPane.showMessageDialog(parentComponent, message,
                                  "User Error " + messageCode,
                                  JOptionPane.ERROR_MESSAGE);
  }


  public static void showUserWarning(ApplicationErrorMessage message,
                                     Component parentComponent)
  {
    showUserWarning(message.getCode(),
                    message.getPattern(),
                    message.getArguments(),
                    parentComponent);
  
  }
  
  public static void showUserWarning(String messageCode,
                                     String pattern,
                                     Object[] arguments,
                                     Component parentComponent)
  {
    String message = GuiOptionPane.formatMessage(messageCode,
                                                 pattern,
                                                 arguments);
    JOptionPane.showMessageDialog(parentComponent,
                                  message, 
                                  "User Warning " + messageCode,
                                  JOptionPane.WARNING_MESSAGE);
  }


  public static void showUserInfo(ApplicationErrorMessage message,
                                  Component parentComponent)
  {
    showUserInfo(message.getCode(),
                 message.getPattern(),
                 message.getArguments(),
                 parentComponent);
  }
  
  public static void showUserInfo(String messageCode,
                                  String pattern,
                                  Object[] arguments,
                                  Component parentComponent)
  {
    String message = GuiOptionPane.formatMessage(messageCode,
                                                 pattern,
                                                 arguments);
    JOptionPane.showMessageDialog(parentComponent,
                                  message,
                                  "User Information " + messageCode,
                                  JOptionPane.INFORMATION_MESSAGE);
  }


  public static void showException(Exception inEx,
                                   Component parentComponent)
  {
    GuiExceptionPane.showException(inEx, parentComponent);
  }



  //*****************************************************************
  // showOptionDialog(..)
  //*****************************************************************
  public static int showOptionDialog(Component parentComponent,
                                     Object message,
                                     String title,
                                     int optionType,
                                     int messageType,
                                     Icon icon,
                                     Object[] options,
                                     Object initialValue)
  {
    // Same as the nine-argument form, with keyboard hot keys and the initial button enabled.
    return showOptionDialog(parentComponent,
                            message,
                            title,
                            optionType,
                            messageType,
                            icon,
                            options,
                            initialValue,
                            false);
                            
  }

  
  //*****************************************************************
  // showOptionDialog(..)
  //*****************************************************************
  public static int showOptionDialog(Component parentComponent,
                                     Object message,
                                     String title,
                                     int optionType,
                                     int messageType,
                                     Icon icon,
                                     Object[] options,
                                     Object initialValue,
                                     boolean noKeyboard)
  {
    // Returns the index of the clicked option, or -1 if the dialog closes without a click. options
    // must be non-null, and an empty array counts as all GuiButtons. With noKeyboard, buttons
    // leave focus traversal, no initial button is set and no hot keys are assigned.
    boolean allGuiButtons = true;
    int optionIndex = 0;
    while (allGuiButtons  &&
           (optionIndex < options.length))
    {
      allGuiButtons &= (options[optionIndex] instanceof GuiButton);
      optionIndex++;
    }
    boolean allStrings = false;
    if (allGuiButtons == false)
    {
      // if all options aren't GuiButton objects, we'll try for a set of strings...
      allStrings = true;
      int index = 0;
      while (allStrings  &&
             (index < options.length))
      {
        allStrings &= (options[index] instanceof String);
        index++;
      }
    }

    // if options are NOT GuiButton objects, NOT String objects, or a mixture,
    // then we just call the JOptionPane implementation of this method, and get outta here.
    if ((allGuiButtons == false) &&
        (allStrings == false))
    {
      // Any other mix of option types goes to the plain JOptionPane, whose return value is passed
      // through unchanged.
      return JOptionPane.showOptionDialog(parentComponent,
                                          message,
                                          title,
                                          optionType,
                                          messageType,
                                          icon,
                                          options,
                                          initialValue);
    }
    
    // Case: We got all strings...
    // transform them into GuiButton's...
    if (allStrings == true)
    {
      // Each string becomes a new button. initialValue is matched with equals; with duplicate
      // strings the last match wins, and with no match the initial button becomes null.
      GuiButton[] buttonOptions = new GuiButton[options.length];
      GuiButton initialButton = null;
      // convert arrays from String to GuiButton objects...
      for (int index = 0; index < options.length; index++)
      {
        String option = (String)options[index];
        buttonOptions[index] = new GuiButton(option);
        if (option.equals(initialValue))
        {
          initialButton = buttonOptions[index] ;
        }
      }
      initialValue = initialButton;
      options = buttonOptions;
    }
    // Case: The options should be GuiButton objects...
    // lets build our own array...
    else
    {
      // Copied into a real GuiButton[] so the (GuiButton[])options cast for the key listener
      // succeeds; an Object[] holding buttons would throw ClassCastException there.
      GuiButton[] buttonOptions = new GuiButton[options.length];
      
      for (int index = 0; index < options.length; index++)
      {
        buttonOptions[index] = (GuiButton)options[index];
      }
      options = buttonOptions;
    }

    GuiPanel panel = new GuiPanel(new BorderLayout());
    ButtonActionListener actionListener = new ButtonActionListener(panel);
    // now we know we are definitely dealing only with GuiButton objects...
    Dimension fixedDim = new Dimension();
    for (int index = 0; index < options.length; index++)
    {
      GuiButton button = (GuiButton)options[index];
      // The index travels as the action command and is parsed back by ButtonActionListener as the
      // return value. Caller-supplied buttons keep this command and the minimum size set below;
      // the listener is removed once the dialog is done.
      button.setActionCommand(Integer.toString(index));
      button.addActionListener(actionListener);
      Dimension minDim = button.getMinimumSize();
      // fixedDim ends up with the largest minimum width and height taken separately, e.g. 60x20
      // and 80x18 give 80x20 for every button.
      fixedDim.width = Math.max(fixedDim.width, minDim.width);
      fixedDim.height = Math.max(fixedDim.height, minDim.height);
      if (noKeyboard)
      {
        button.setFocusTraversable(false);
      }
    }
    
    // now lets go back through and set all buttons to the
    // size of the largest button...
    for (int index = 0; index < options.length; index++)
    {
      GuiButton button = (GuiButton)options[index];
      button.setMinimumSize(fixedDim);
    }

    if (noKeyboard)
    {
      // clear this - we don't want a "defaultable" button without
      // also attaching a key-listener...
      initialValue = null;
    }
    else
    {
      if ( (noKeyboard == false) &&
           (initialValue != null) &&
           (initialValue instanceof GuiButton) )
      {
        GuiButton firstButton = (GuiButton)options[0];
        GuiButton initialButton = (GuiButton)initialValue;
        // when the dialog shows, or the first button gets focus after the component is
        // drawn, pass the focus on to the initial button...
        new InitialValueRequestFocus(firstButton, initialButton);
      }
    }

    if (message instanceof String)
    {
      // A plain string message is shown through a GuiLabel.
      message = new GuiLabel((String)message);
    }
    // Because the options are components, JOptionPane places these buttons themselves, so clicks
    // reach actionListener rather than setting the pane's value.
    JOptionPane optionPane = new JOptionPane(message,
                                             messageType,
                                             optionType,
                                             icon,
                                             options,
                                             initialValue);
    panel.add(optionPane, BorderLayout.CENTER);
    PrivateKeyListener keyListener = null;
    if (noKeyboard == false)
    {
      keyListener = new PrivateKeyListener((GuiButton[])options);
    }
    // Shown modal; the hot keys are released and the result read once this call returns.
    GuiDialog dialog = panel.activateAsDialog(title, false, parentComponent, true);
    if (keyListener != null)
    {
      // detach the key listener from the buttons once the dialog is done
      keyListener.unassignHotKeys();
    }
    for (int index = 0; index < options.length; index++)
    {
      ((GuiButton)options[index]).removeActionListener(actionListener);
    }
    dialog.dispose();
    return actionListener.getResult();
  }
  
  
  //*****************************************************************
  // ButtonActionListener
  //*****************************************************************
  private static class ButtonActionListener
    implements ActionListener
  {
    /**
     * Stays -1 when the dialog closes without any button firing.
     */
    private int result = -1;
    private GuiPanel panel;
    
    private ButtonActionListener(GuiPanel p)
    {
      this.panel = p;
    }
    
    public void actionPerformed(ActionEvent evt)
    {
      String command = evt.getActionCommand();
      // The last button fired decides the result; deactivate then closes the dialog.
      this.result = Integer.parseInt(command);
      
      this.panel.deactivate();
    }
    
    private int getResult()
    {
      return this.result;
    }
    
  }
  
  
  
  //*****************************************************************
  // InitialValueRequestFocus class
  //*****************************************************************
  private static class InitialValueRequestFocus
    implements FocusListener, HierarchyListener
  {
    /**
     * Moves focus from the first button to the initial button once, then unregisters itself. The
     * initial button also asks for the focus in its window as the dialog shows, so it gets it when
     * the window is focused, even when the message holds a focusable component.
     */
    private JComponent firstOptionComponent;
    private JComponent initialValueComponent;
    
    private InitialValueRequestFocus(JComponent firstOption,
                                    JComponent initialValue)
    {
      this.firstOptionComponent = firstOption;
      this.initialValueComponent = initialValue;
      
      // Registering here keeps the instance alive through the button's listener list; the creator
      // keeps no reference.
      this.firstOptionComponent.addFocusListener(this);
      this.initialValueComponent.addHierarchyListener(this);
    }

    public void hierarchyChanged(HierarchyEvent e)
    {
      if (this.initialValueComponent.isShowing())
      {
        // The hand-off is done once: the first button keeps the focus the user gives it later.
        this.initialValueComponent.removeHierarchyListener(this);
        this.firstOptionComponent.removeFocusListener(this);
        this.initialValueComponent.requestFocusInWindow();
      }
    }
    
    
    public void focusGained(FocusEvent e)
    {
      logDebug("focusGained:" + e.getComponent());
        
      if (e.getComponent() == this.firstOptionComponent )
      {
        this.initialValueComponent.requestFocus();
        
        // Removed after the first handoff so later focus on the first button stays there.
        this.firstOptionComponent.removeFocusListener(this);
      }
    }

    public void focusLost(FocusEvent e)
    {
    }

  }



  //*****************************************************************
  //  PrivateKeyListener class
  //*****************************************************************
  private static class PrivateKeyListener
    implements KeyListener
  {
    /**
     * Clicks the button whose hot key matches the pressed key, comparing uppercased characters.
     */
    private GuiButton[] buttons;
    private char[] hotKeys;
    
    private PrivateKeyListener(GuiButton[] buttons)
    {
      this.buttons = buttons;
      this.assignHotKeys();
    }

    //*****************************************************************
    // "assignHotKeys()" method, used for assigning 
    // suitable HotKey Mnemonic Character's for buttons.
    // tolerates collisions, (ie: button-answered by first-found or
    // first-registered...)
    //*****************************************************************
    private void assignHotKeys()
    {
      // First pass: explicit mnemonics are key codes, which for A-Z equal the uppercase characters
      // compared in keyCheck. Buttons without a mnemonic hold 0.
      this.hotKeys = new char[this.buttons.length];
      Set keySet = new HashSet();  // collision check before entering new codes...
      
      for (int i = 0; i < this.buttons.length; i++)
      {
        this.hotKeys[i] = (char)this.buttons[i].getMnemonic();
        keySet.add(new Character(this.hotKeys[i]));
        this.buttons[i].addKeyListener(this);
      }
      
      // sweep through a second time and assign HotKeys
      // where the mnemonic was not specified...
      
      for (int i = 0; i < this.buttons.length; i++)
      {
        // Candidates are the first character of the text and each character after a space,
        // uppercased, tried in order. Example: with 'S' already taken, "Save All" gets 'A'. If
        // every candidate is taken, the hot key stays 0.
        if (this.hotKeys[i] == 0)  // no Hot-Key Assigned...
        {
          String tx = this.buttons[i].getText();
          int si = 0;
          while (si >= 0)
          {
            if (si > 0)
            {
              si++;  // increment one-char so we don't find the same space again...
            }
            if (si >= tx.length())
            {
              break;
            }
            char ch = tx.charAt(si);
            ch = Character.toUpperCase(ch);
            Character cx = new Character(ch);
            if (keySet.contains(cx) == false)
            {
              // Stored only in hotKeys; the button's own mnemonic is left unchanged.
              this.hotKeys[i] = ch;
              keySet.add(cx);
              break;
            }
            
            // indexOf returns -1 when no further space exists, which ends the search.
            si = tx.indexOf(' ', si);
          }
        }
      }
    }
    
    
    //*****************************************************************
    // De-Assign HotKeys - removes the key listener from the buttons,
    // so the buttons no longer reference this listener.
    //*****************************************************************
    private void unassignHotKeys()
    {
      for (int i=0; i < this.buttons.length; i++)
      {
        // Called after the dialog closes so caller-supplied buttons no longer hold this listener.
        this.hotKeys[i] = 0;
        this.buttons[i].removeKeyListener(this);
      }
    }
    

    public void keyTyped(KeyEvent keyEvent)
    {
    }

    public void keyPressed(KeyEvent keyEvent)
    {
      keyCheck(keyEvent);
    }
    
    public void keyReleased(KeyEvent keyEvent)
    {
    }
    
    private void keyCheck(KeyEvent keyEvent)
    {
      // Buttons are checked in order, so on a collision the first matching button is clicked.
      char inputKey = keyEvent.getKeyChar();
      inputKey = Character.toUpperCase(inputKey);
      
      for (int i = 0; i < this.buttons.length; i++)
      {
        if (inputKey == this.hotKeys[i])
        {
          // Shows the button pressed for 100 ms before firing its action.
          this.buttons[i].doClick(100);
          return;
        }
      }
    }

    
  }

  
}
