package calrira.gui;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.util.Date;

/** A modal dialog that offers the current date and time as editable text. */
public class TimeDialog extends Dialog {

   private TextField timeField = new TextField(30);
   private String time;

   public TimeDialog(Frame parent) {
      super(parent, "Insert Time", true);
      add(timeField, BorderLayout.CENTER);

      Panel buttons = new Panel();
      Button ok = new Button("OK");
      Button cancel = new Button("Cancel");
      buttons.add(ok);
      buttons.add(cancel);
      add(buttons, BorderLayout.SOUTH);

      // OK and Enter keep the text; Cancel and closing the window leave time null.
      ActionListener accept = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            time = timeField.getText();
            setVisible(false);
         }
      };
      ok.addActionListener(accept);
      timeField.addActionListener(accept);
      cancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            setVisible(false);
         }
      });
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            setVisible(false);
         }
      });
      pack();
   }

   /** Offers the current date and time, and returns when the dialog is closed. */
   public void showDialog() {
      time = null;
      timeField.setText(DateFormat.getDateTimeInstance().format(new Date()));
      setLocationRelativeTo(getParent());
      setVisible(true);
   }

   /** Returns the text, or null if the dialog was cancelled. */
   public String getTimeString() {
      return time;
   }
}
