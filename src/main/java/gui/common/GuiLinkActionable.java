/*
 * Lets a label borrow a component's link action through setLabelFor.
 */
package gui.common;

public interface GuiLinkActionable {
  public void setLinkAction(GuiLinkAction link);
  public GuiLinkAction getLinkAction();
  public void fireLinkAction();
}
