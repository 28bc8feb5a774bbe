package calrira.gui;

import calrira.expr.InputManager;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Asks for input in a modal dialog over a frame. */
public class InputHandler implements InputManager {

   private Frame parent;
   private String answer;

   public InputHandler(Frame parent) {
      this.parent = parent;
   }

   /**
    * Shows the prompt and the default text, and waits. OK and Enter return the text typed;
    * Cancel and closing the dialog return null.
    */
   public String input(String prompt, String defaultValue) {
      final Dialog d = new Dialog(parent, "Input", true);
      final TextField field = new TextField((defaultValue == null) ? "" : defaultValue, 40);
      d.add(new Label(prompt), BorderLayout.NORTH);
      d.add(field, BorderLayout.CENTER);

      Panel buttons = new Panel();
      Button ok = new Button("OK");
      Button cancel = new Button("Cancel");
      buttons.add(ok);
      buttons.add(cancel);
      d.add(buttons, BorderLayout.SOUTH);

      answer = null;
      ActionListener accept = new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            answer = field.getText();
            d.dispose();
         }
      };
      ok.addActionListener(accept);
      field.addActionListener(accept);
      cancel.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            d.dispose();
         }
      });
      d.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            d.dispose();
         }
      });
      d.pack();
      d.setLocationRelativeTo(parent);
      // Modal: returns when the dialog is closed.
      d.setVisible(true);
      return answer;
   }
}
