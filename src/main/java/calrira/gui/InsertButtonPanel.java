/*
 * Shows a left-aligned, gapless row of buttons that insert text into whichever field the
 * ActiveFieldProvider reports as active at click time. The Time button opens a shared TimeDialog
 * and inserts the string it returns at the caret. The other buttons are InsertTextButton instances
 * built from a label, fixed strings and the same provider.
 */
package calrira.gui;

import java.awt.Button;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**  This panel shows a set of buttons to allow insertion of arbitrary
     text into an associated text component.
*/
public class InsertButtonPanel extends Panel {

   private ActiveFieldProvider activeFieldSource;
   private Frame parent;
   private TimeDialog timeDialog;


   public InsertButtonPanel(ActiveFieldProvider source, Frame parent) {
      super();
      FlowLayout flow = new FlowLayout(FlowLayout.LEFT);
      flow.setVgap(0);
      flow.setHgap(0);
      setLayout(flow);

      this.activeFieldSource = source;
      this.parent = parent;

      buildButtons();
   }




   private void buildButtons() {
      // The dialog is built on the first Time click and reused on later clicks.
      timeDialog = null;

      Button tb = new Button("Time");
      tb.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            if (timeDialog == null)
               timeDialog = new TimeDialog(parent);

            timeDialog.showDialog();
            String time = timeDialog.getTimeString();
            // A null string leaves the field untouched.
            if (time != null) {
               // Insert the resulting text into the textfield
               TextComponent tc = activeFieldSource.getActiveField();
               StringBuffer newtext =
                  new StringBuffer(tc.getText());
               // Example: text "ab", caret 1 and inserted "X" give "aXb" with the caret moved to
               // 2, just after the insertion.
               int caret = tc.getCaretPosition();
               newtext.insert(caret, time);
               tc.setText(new String(newtext));
               tc.setCaretPosition(caret + time.length());
               tc.requestFocus();
            }
         }
      });
      add(tb);

      add(new InsertTextButton("\" \"", "\"", "\"", activeFieldSource));

      add(new InsertTextButton("[ ]", "[", "]", activeFieldSource));
      add(new InsertTextButton("( )", "(", ")", activeFieldSource));

      add(new InsertTextButton("/", "/ (", ")", activeFieldSource));

      add(new InsertTextButton("^", "", "^", "(", ")^", -1, activeFieldSource));
      add(new InsertTextButton("^( )", "", "^()", "(", ")^()", -1, activeFieldSource));
   }
}
