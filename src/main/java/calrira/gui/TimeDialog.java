package calrira.gui;

import java.awt.Frame;
import java.text.DateFormat;
import java.util.Date;

/** Offers the current date and time as editable text, in the input dialog. */
public class TimeDialog {

   private InputHandler input;
   private String time;

   public TimeDialog(Frame parent) {
      input = new InputHandler(parent);
   }

   /** Offers the current date and time, and returns when the dialog is closed. */
   public void showDialog() {
      time = input.input("Insert Time", DateFormat.getDateTimeInstance().format(new Date()));
   }

   /** Returns the text, or null if the dialog was cancelled. */
   public String getTimeString() {
      return time;
   }
}
