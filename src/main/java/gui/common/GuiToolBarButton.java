package gui.common;

import java.awt.Insets;

import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**<B>GuiToolBarButton</B> is similar to a GuiButton, but with reduced margins,
rollover enabled and no focus painting. */
public class GuiToolBarButton extends GuiButton {

   /** Standard constructor. Initialization occurs in initBorder(). */
   public GuiToolBarButton() {
      initBorder();
   }

   /** Tests whether this component can get focus by using the TAB key.
   @return true if the component can get focus using the TAB key. */
   public boolean isFocusTraversable(
   ) {
      // Removed from Tab traversal; clicks and key bindings still work.
      return false;
   }

   /** Updates the UI for this button and reapplies the toolbar border.
   This method overrides the JButton updateUI() method. */
   public void updateUI(
   ) {
      super.updateUI();
      // A look-and-feel change replaces the border and margin, so the toolbar settings are applied
      // again afterwards.
      initBorder();
   }

   /** Initializes this button with the preferred border, if it exists.
   The UIManager tags this border with the name "Button.borderInToolBar";
   but if it is not defined, then the default button border is used. */
   protected void initBorder(
   ) {
      // The toolbar-specific border is preferred; the plain button border is the fallback.
      Border border = UIManager.getBorder("Button.borderInToolBar");
      if (border == null) {
         border = UIManager.getBorder("Button.border");
      }
      // The Metal look and feel gets 4-pixel margins on each side, others get 2.
      if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
         setMargin(new Insets(4,4,4,4));
      }
      else {
         setMargin(new Insets(2,2,2,2));
      }
      setFocusPainted(false);
      setRolloverEnabled(true);
      setBorder(border);
   }
}
