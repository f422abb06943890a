package jalrolor.io;

import java.awt.Dimension;
import java.awt.FontMetrics;

import javax.swing.JLabel;

/**
 * A counter label which shows a positive number followed by some padding,
 * or nothing for other values.
 */

final class CounterLabel
{
   private JLabel  label;   // the label component itself
   private String  padding;
   private int     width;

   public CounterLabel(int digits, JLabel label)
   {
      super();
      this.padding = "";

      this.label = label;
      FontMetrics metrics = label.getFontMetrics(label.getFont());
      String string = "";
      // A run of as many nines as digits fixes the label width, so values up to that many digits
      // fit without resizing.
      for (int i = 0; i < digits; ++i)
         string += "9";   // output 9s
      width = metrics.stringWidth(string);
      // the padding must be enough to handle at least 3 digits
      final int paddingSize = 3 * width / digits;
      while (metrics.stringWidth(padding) < paddingSize / 2)
         padding += " ";

      setValue(1);
   }

   /**
    * Only positive values are shown; zero and negatives clear the text, keeping the last preferred
    * size.
    */
   public final void setValue(int value)
   {
      String string = "";
      if (value > 0)
      {
         string += Integer.toString(value);
         string = string + this.padding;
         label.setText(string);
         int height = label.getPreferredSize().height;
         label.setPreferredSize(new Dimension(width, height));
      }
      else
         label.setText("");
   }
}
