/*
 * Shows an exception as read-only text in a scrolling panel and runs the error dialog around it.
 * Construction fills the text area: application exceptions list each error message's code and
 * formatted pattern, others their class name and message; incident time, host and login name
 * follow, and with showStackTrace also memory figures and the stack trace. showException builds a
 * compact and a detailed pane for the same exception and reopens an option dialog in a loop,
 * swapping panes until a button other than Copy or Details/No Detail is chosen.
 */
package gui.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class GuiExceptionPane extends GuiPanel {
  private static final SimpleDateFormat DEFAULT_FORMAT = new SimpleDateFormat("dd/MM/yyyy-HH:mm:ss");
  /**
   * Static, so it applies to every pane; when false, showException offers application exceptions
   * only Copy and Close.
   */
  private static boolean enableAppExDetailButton = true;

  private Exception ex = null;
  private boolean showStackTrace;
  private GuiPanel guiPanel3 = new GuiPanel();
  private GuiTextArea guiTextArea2 = new GuiTextArea();
  private GuiScrollPane guiScrollPane1 = new GuiScrollPane();
  private BorderLayout borderLayout4 = new BorderLayout();
  private Border border1;

  private GridBagLayout gridBagLayout1 = new GridBagLayout();

  public GuiExceptionPane(Exception ex, boolean showStackTrace) {
    this.ex = ex;
    this.showStackTrace = showStackTrace;
    this.init();
  }

  public GuiExceptionPane(Exception ex) {
    this(ex, false);
  }

  /**
   * Only lays out the components; ex stays null and no message text is set.
   */
  private GuiExceptionPane() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initMessagePane() {
    StringBuffer sb = new StringBuffer(500);
    // If an application exception has no error messages, its message is used, or its class name
    // when the message is null.
    if (ex instanceof ApplicationException) {
      ApplicationErrorMessage[] msgs = ((ApplicationException)ex).getErrorMessages();
      if (msgs != null) {
        for (int i = 0; i < msgs.length; i++) {
          // Each line is the code, two spaces, then the pattern formatted with its arguments.
          sb.append(msgs[i].getCode()+"  "+GuiMessageFormat.format(msgs[i].getPattern(), msgs[i].getArguments())+"\n");
        }
      } else {
        String msg = ex.getMessage();
        if (msg != null) {
          sb.append(msg+"\n");
        } else {
          sb.append(ex.getClass().getName()+"\n");
        }
      }
    } else {
      // For other exceptions a null message still produces a line, because string concatenation
      // turns null into the text "null".
      sb.append(ex.getClass().getName()+"\n");
      sb.append(ex.getMessage()+"\n");
    }
    // Incident lines are always added; memory figures and the stack trace only appear in the
    // detailed form.
    String s = sb.toString() + getIncidentLines();
    if (showStackTrace) {
      s = s + getMemoryLines()+ getLinesOf(ex);
    }
    guiTextArea2.setText(s);
  }

  private void init() {
    try {
      // The compact form uses the label font so it reads like a message; the detailed form keeps
      // the text area's own font for the trace.
      if (!showStackTrace) {
        guiTextArea2.setFont((Font)UIManager.get("Label.font"));
      }
      jbInit();
      initMessagePane();
      // Runs after initMessagePane so the preferred height already reflects the final text.
      setPanel3PreferredSize();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void setPanel3PreferredSize() {
    Dimension pSize = guiPanel3.getPreferredSize();
    Dimension nSize = null;
    Dimension halfScreenSize = calculateHalfSize();

    // Width is always the computed half width, height the smaller of the text's preferred height
    // and half the screen; on a 1920x1080 screen a long trace gives 960x540.
    nSize = new Dimension(halfScreenSize.width,Math.min( pSize.height,halfScreenSize.height));

    guiPanel3.setPreferredSize(nSize);
  }

  private Dimension calculateHalfSize() {
    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    int halfScreenWidth = d.width / 2;
    // check for wide desktops
    boolean wideDesktop = (halfScreenWidth >= d.height);
    // A screen whose half width is at least its height, such as 3840x1080, halves the width again:
    // 1920 becomes 960.
    if (wideDesktop) {
      halfScreenWidth = halfScreenWidth / 2;
    }
    return new Dimension(halfScreenWidth, d.height / 2);
  }

  private void jbInit() throws Exception {
    border1 = BorderFactory.createLineBorder(Color.black,1);
    setLayout(gridBagLayout1);

    guiTextArea2.setText("     ");
    guiTextArea2.setBackground(UIManager.getColor("Panel.background"));
    guiTextArea2.setEditable(false);
    guiPanel3.setLayout(borderLayout4);
    guiScrollPane1.setView(guiTextArea2);
    guiPanel3.add(guiScrollPane1, BorderLayout.CENTER);
    guiScrollPane1.add(guiTextArea2, null);
    guiScrollPane1.setView(guiTextArea2);
    // The panel fills the only grid cell with 4-pixel insets and weight 1.0, so it grows with the
    // dialog.
    add(guiPanel3,              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 4, 4), 0, 0));
  }


  private String getIncidentLines() {
    String timeText;
    try {
      timeText = DEFAULT_FORMAT.format(new Date());
    } catch (Exception e) {
      timeText = DEFAULT_FORMAT.format(new Date());
    }

    String workstationText;
    try {
      // The address's toString combines host name and IP; any failure to resolve the local host
      // gives "Unknown".
      workstationText = InetAddress.getLocalHost().toString();
    } catch (Exception e) {
      workstationText = "Unknown";
    }

    String staffText;
    try {
      // Falls back to "Unknown" both when the property is unset and when reading it throws.
      staffText = System.getProperty("user.name", "Unknown");
    } catch (Exception e) {
      staffText = "Unknown";
    }
    return "\nIncident time: \t" + timeText + "\nWorkstation: \t" + workstationText +
      "\nLogin staff: \t" + staffText;
  }

  private String getMemoryLines() {
    Runtime app = Runtime.getRuntime();
    long totalMem = app.totalMemory();
    long freeMem = app.freeMemory();
    long usedMem = totalMem - freeMem;
    long m = 1024 * 1024;
    DecimalFormat format = new DecimalFormat("#,###.##");
    String memUsed = null;
    String memAlloc = null;
    // Above 1 MiB the figure is shown in megabytes, otherwise in kilobytes, with at most two
    // decimals: 3,670,016 bytes gives 3.5M, 524,288 gives 512K.
    if (usedMem > m) {
      memUsed = format.format((double)usedMem / m) + 'M';
    } else {
      memUsed = format.format((double)usedMem / 1024) + 'K';
    }
    if (totalMem > m) {
      memAlloc = format.format((double)totalMem / m) + 'M';
    } else {
      memAlloc = format.format((double)totalMem / 1024) + 'K';
    }
    return "\nMemory used: \t" + memUsed + "\nMemory alloc: \t" +
      memAlloc + "\n****************************************\n";
  }


  private String getLinesOf(Exception ex) {
    String lineString;
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    PrintStream ps = new PrintStream(byteStream);
    // The trace is captured in memory and turned into text with the platform default charset.
    ex.printStackTrace(ps);
    lineString = byteStream.toString();
    try {
      byteStream.close();
      ps.close();
    } catch (IOException ignore) {
      ignore.printStackTrace();
    }
    lineString += '\n' + "****************************************";
    return lineString;
  }

  private void copyToClipboard() {
    // Selecting all and copying puts the whole text on the clipboard; the view is then scrolled
    // back to the top-left corner.
    guiTextArea2.selectAll();
    guiTextArea2.copy();
    guiTextArea2.scrollRectToVisible(new Rectangle(0, 0, 2, 2));
  }

  protected static void showException(Exception inEx, Component parentComponent) {
    Object[] compactOptions;
    Object detailsOption = null;
    Object compactPane = null;
    Object[] detailOptions;
    Object noDetailOption = null;
    Object closeOption = null;
    Object copyOption = null;
    String title = null;
    GuiExceptionPane detailPane = null;
    Object shownPane;
    boolean done;
    Object[] shownOptions;
    boolean detailButtonEnable = true;

    // for application exceptions the "Details" button depends on enableAppExDetailButton
    if (inEx instanceof ApplicationException) {
      title = "Application Error";
      detailButtonEnable = enableAppExDetailButton;
    } else {
      title = "System Error";
    }

    // Copy always copies from the detailed pane, so the clipboard gets the full trace even while
    // the compact form is shown.
    detailPane = new GuiExceptionPane(inEx, true);
    compactPane = new GuiExceptionPane(inEx);
    noDetailOption = "No Detail";
    detailsOption = "Details";
    copyOption = "Copy";
    closeOption = "Close";
    detailOptions = new Object[] {copyOption, noDetailOption, closeOption};
    compactOptions = new Object[] {copyOption, detailsOption, closeOption};
    // With both arrays reduced to Copy and Close, index 1 is Close; the detailButtonEnable test
    // below then makes it end the loop.
    if (!detailButtonEnable) {
      detailOptions = new Object[] {copyOption, closeOption};
      compactOptions = detailOptions;
    }
    shownPane = compactPane;
    shownOptions = compactOptions;
    done = false;
    while (!done) {
      // The loop relies on r being the index of the pressed button in shownOptions, so the three
      // option arrays must keep Copy at index 0.
      int r = GuiOptionPane.showOptionDialog(parentComponent, shownPane, title,
              JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE,
              null, shownOptions, closeOption);
      // Copy does not end the loop, so the same pane is shown again afterwards.
      if (r == 0) { // pressed Copy button
        detailPane.copyToClipboard();
      } else if ( (r == 1) && detailButtonEnable) { // pressed Details/No details button
        // Toggles pane and button labels together, so Details always pairs with the compact pane
        // and No Detail with the detailed one.
        if (shownPane == compactPane) {
          shownPane = detailPane;
          shownOptions = detailOptions;
        } else {
          shownPane = compactPane;
          shownOptions = compactOptions;
        }
      } else {
        // any other button or the cross, exit
        done = true;
      }
    }
  }

}
