/*
 * Marks an ActionListener as the action GuiLabel fires on a click.
 */
package gui.common;

import java.awt.event.ActionListener;

public interface GuiLinkAction extends ActionListener {

}
