package jalrolor.io;

import java.awt.event.KeyEvent;

import javax.swing.text.StyleContext;

///////////////////////////////////////////////////////////////////////////////
// InputPane
///////////////////////////////////////////////////////////////////////////////

 /**
  * This class extends the generic <tt>IOTextPane</tt>
  * implementing <em>Java JalroLor</em> input pane.
  */

final class InputPane extends IOTextPane
{
   public InputPane()
   {
      this(new StyleContext());
   }

   public InputPane(StyleContext styles)
   {
      super(new IODocument(styles));

      // Keeps the caret at the end of newly inserted text.
      document.addDocumentListener(new CaretFollower(this));
   }

   /**
    * Input panes do not handle keys themselves.
    */

   @Override
   final void handleKey(KeyEvent event)
   {}
}
