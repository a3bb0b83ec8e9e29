package gui.common.application;

import java.awt.Image;

/**
 * A GuiFunction is normally presented through a menu or a toolbar button.
 * It provides some basic GUI elements like a title, descriptions, and an icon.
 */
public interface GuiFunction
{
    /** Get the internal function short-name. */
    String getName();

    /** Get the function title (a text for menu items etc). */
    String getTitle();

    /** Get the function description. */
    String getDescription();

    /** Get a mouse-over text (normally a shortened description or the title). */
    String getToolTipText();

    /**
     * Get the menu/toolbar icon for this function.
     * Returns null if no icon images are available.
     */
    Image getIcon();

    /**
     * Menu items built earlier keep the old text, since FunctionMenuItem reads the title only when
     * it is constructed.
     */
    void setTitle(String newTitle);

    /**
     * FunctionMenuItem ignores the result.
     */
    boolean show();
}
