package jalrolor.io;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

///////////////////////////////////////////////////////////////////////////////
// CaretFollower
///////////////////////////////////////////////////////////////////////////////

 /**
  * A class implementation of
  * {@linkplain DocumentListener document listener} interface,
  * which is attached to the input pane in order to move the caret
  * to the end of inserted text, unless a component update is in progress.
  */

final class CaretFollower implements DocumentListener
{
   private InputPane input;

   CaretFollower(InputPane _input)
   {
      super();
      this.input = _input;
   }

   @Override
   public final void changedUpdate(DocumentEvent event) {}

   @Override
   public final void insertUpdate(DocumentEvent event)
   {
      if (!input.document.isComponentUpdateInProgress())
         input.setCaretPosition(event.getOffset() + event.getLength());
   }

   @Override
   public final void removeUpdate(DocumentEvent event) {}
}
