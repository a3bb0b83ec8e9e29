/*
 * Menu item built from a GuiFunction: it copies the function's title, tooltip and optional icon
 * once, then calls show on every click and ignores the returned boolean.
 */
package gui.common.application;

import gui.common.GuiMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

public class FunctionMenuItem extends GuiMenuItem implements ActionListener
{
    private GuiFunction function;

    public FunctionMenuItem(GuiFunction function)
    {
        this.function = function;
        setText(function.getTitle());
        setToolTipText(function.getToolTipText());
        if (function.getIcon() != null)
            setIcon(new ImageIcon(function.getIcon()));
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent evt)
    {
        function.show();
    }
}
