/*
 * Opens a small window with a text field above an InsertButtonPanel, which reaches the field
 * through a lambda and also gets the frame; closing the window ends the program.
 */
import calrira.gui.InsertButtonPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Shows an InsertButtonPanel under a TextField: each button inserts at the field's caret. */
public class InsertButtonPanelExample {
   public static void main(String[] args) {
      Frame frame = new Frame("InsertButtonPanel");
      TextField field = new TextField("3 feet + 2 inch", 40);
      frame.add(field, BorderLayout.NORTH);
      // The lambda returns the same field each time the panel asks for its target.
      frame.add(new InsertButtonPanel(() -> field, frame), BorderLayout.CENTER);
      frame.addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            System.exit(0);
         }
      });
      frame.pack();
      frame.setVisible(true);
   }
}
