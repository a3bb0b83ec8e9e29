/*
 * Two static helpers. One paints an icon into an offscreen ARGB image and greys it to make a
 * disabled icon. The other searches the screen devices for the one whose bounds hold a point and
 * returns that screen's origin.
 */
package gui.common;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Static helpers shared by the Gui components.
 */
public class GuiUtilities {
    /**
     * Returns a greyed copy of an icon, for use as a disabled icon. It needs
     * neither the component's UI nor a display.
     *
     * @param c the component the icon is painted for.
     * @param icon the icon to grey.
     * @return the greyed icon, or null for a null icon.
     */
    public static Icon createDisabledIcon(Component c, Icon icon) {
        if (icon == null) {
            return null;
        }
        // Each side is at least 1 because BufferedImage rejects zero or negative sizes, so an icon
        // that reports 0 by 0 gives a blank 1 by 1 image.
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()),
            Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        // The icon paints at (0, 0), the image's corner, and the graphics is disposed before the
        // image is filtered.
        Graphics g = image.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return new ImageIcon(GrayFilter.createDisabledImage(image));
    }

    /**
     * Returns the top-left corner of the screen that holds a point.
     *
     * @param screenPoint a point in screen coordinates.
     * @return the screen's top-left corner, or (0,0) when no screen holds the point.
     */
    public static Point getScreenOffset(Point screenPoint) {
        GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
        // Devices are tried in the order the environment lists them, and the first whose bounds
        // contain the point wins. For a second screen at x 1920, the point (2000, 100) gives
        // (1920, 0).
        for (int i = 0; i < devices.length; i++) {
            Rectangle bounds = devices[i].getDefaultConfiguration().getBounds();
            if (bounds.contains(screenPoint)) {
                return bounds.getLocation();
            }
        }
        // A point on no screen falls back to the origin rather than null.
        return new Point(0, 0);
    }
}
