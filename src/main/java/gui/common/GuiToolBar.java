package gui.common;

import javax.swing.JToolBar;

/**<B>GuiToolBar</B> is a subclass of <B>JToolBar</B>, with an added
capability to specify a title. The toolbar is not floatable and has a
bevel border. */
public class GuiToolBar extends JToolBar {

   /** Title (optional). */
   private String title;

   /** Standard constructor. The toolbar has horizontal layout. */
   public GuiToolBar(
   ) {
      this(HORIZONTAL);
   }

   /** Standard constructor. The toolbar has horizontal or vertical layout.
   @param orientation the toolbar orientation; either HORIZONTAL or VERTICAL. */
   public GuiToolBar(
      int orientation
   ) {
      // A null name leaves the toolbar unnamed.
      this(null,orientation);
   }

   /** Standard constructor. The toolbar has horizontal layout.
   @param name the name property of this component. */
   public GuiToolBar(
      String name
   ) {
      this(name,HORIZONTAL);
   }

   /** Standard constructor. The toolbar has horizontal or vertical layout.
   @param name the name property of this component.
   @param orientation the toolbar orientation; either HORIZONTAL or VERTICAL. */
   public GuiToolBar(
      String name,
      int    orientation
   ) {
      super(name,orientation);
      // Every constructor ends here, so all toolbars are non-floatable and share the same bevel
      // border.
      setFloatable(false);
      setBorder(new GuiBevelBorder(GuiBevelBorder.RAISED,0));
   }

   /** Sets a title to be associated with this component.
   @param title the title of this toolbar. */
   public void setTitle(
      String title
   ) {
      String oldTitle = this.title;
      // Null is treated as a value of its own, so only a real change updates the field and fires
      // an event. Setting an equal title, or null twice, does nothing.
      if ((oldTitle!=null && !oldTitle.equals(title)) ||
          (oldTitle==null && title!=null)) {
         this.title = title;
         // Listeners for "title" receive both the old and the new title.
         firePropertyChange("title",oldTitle,title);
      }
   }

   /** Returns the title associated with this component.
   @return title the title of this toolbar. */
   public String getTitle(
   ) {
      return title;
   }
}
