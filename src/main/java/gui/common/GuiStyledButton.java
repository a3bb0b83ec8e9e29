package gui.common;

import javax.swing.Action;
import javax.swing.Icon;

public class GuiStyledButton
    extends GuiButton {
    
    
    private GuiButtonStyle style = null;
    private boolean ellipsis = false;
    /**
     * Holds the caller's text without any added ellipsis, so setEllipsis can rebuild the label
     * from it. It has no initializer: the superclass constructor has already stored the caller's
     * text through setText when field initializers run.
     */
    private String text;
    
    
    
    public GuiStyledButton() {
    }
    public GuiStyledButton(Icon icon) {
        super(icon);
    }
    public GuiStyledButton(String text) {
        super(text);
    }
    public GuiStyledButton(Action action) {
        super(action);
    }
    public GuiStyledButton(String text, Icon icon) {
        super(text, icon);
    }
    
    
    /**
     * The old style is uninstalled before the new one is installed. Setting the same style again
     * does nothing, and null only removes the current style.
     */
    public void setStyle(GuiButtonStyle style) {
        if(this.style != style) {
            if(this.style != null) {
                this.style.uninstall(this);
            }
            
            this.style = style;
            
            if(this.style != null) {
                this.style.install(this);
            }
        }
    }
    public GuiButtonStyle getStyle() {
        return style;
    }
    
    
    public void setEllipsis(boolean hasEllipsis) {
        ellipsis = hasEllipsis;
        setText(text);
    }
    public boolean isEllipsis() {
        return ellipsis;
    }
    
    
    /**
     * Example: with ellipsis on, "Open" shows as "Open...", while "Save..." stays unchanged.
     * getText returns the shown text.
     */
    public void setText(String text) {
        this.text = text;
        
        boolean alreadyHasEllipsis = text != null && text.endsWith("...");
        boolean appendEllipsis = ellipsis && !alreadyHasEllipsis;
        String actualText = appendEllipsis
            ? (text != null ? text : "") + "..."
            : text;
        super.setText(actualText);
    }

}
