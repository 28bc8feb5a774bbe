package calrira.gui;

import java.awt.Font;
import java.awt.Frame;

/** A dialog that chooses a font family, style and size. */
public class FontChooser {
   public FontChooser(Frame parent, Font font) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void showDialog() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the chosen font, or null if the dialog was cancelled. */
   public Font getFont() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
