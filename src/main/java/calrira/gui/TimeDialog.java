package calrira.gui;

import java.awt.Frame;

/** A modal dialog that offers the current date and time as editable text. */
public class TimeDialog {
   public TimeDialog(Frame parent) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void showDialog() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the text, or null if the dialog was cancelled. */
   public String getTimeString() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
