/*
 * Writes status messages into a wrapped label: commit states in the look-and-feel's normal label
 * colour, errors in a dark red. Each call replaces both text and colour, so the latest call
 * decides what is shown.
 */
package jalrolor.io;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.UIManager;

///////////////////////////////////////////////////////////////////////////////
// StatusLabel
///////////////////////////////////////////////////////////////////////////////

final class StatusLabel
{
   private JLabel  label;   // the label component itself

   public StatusLabel(JLabel label)
   {
      super();
      this.label = label;
      showState(0);
   }

   public final void showState(int value)
   {
      // Reset first because an earlier error call may have left the label red.
      label.setForeground(UIManager.getColor("Label.foreground"));
      switch (value)
      {
         case 0:
            label.setText(" not committed");
            break;

         case 1:
            label.setText(" successfully committed");
            break;

         default:
            label.setText(" Internal Error: undefined parser state");
      }
   }

   public final void showSyntaxError(String message, int column, int line)
   {
      label.setForeground(Color.getHSBColor(0.0f, 1.0f, 0.75f));
      label.setText(" Syntax Error: " + message +
                    " at line " + line + ", column " + column);
   }

   public final void showError(String message)
   {
      label.setForeground(Color.getHSBColor(0.0f, 1.0f, 0.75f));
      label.setText(" Error: " + message);
   }
}
