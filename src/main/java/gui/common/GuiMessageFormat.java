/*
 * A MessageFormat subclass that adds only a pattern-taking constructor.
 */
package gui.common;

import java.text.MessageFormat;

public class GuiMessageFormat extends MessageFormat {

  public GuiMessageFormat(String pattern)
  {
    super(pattern);
  }
}
