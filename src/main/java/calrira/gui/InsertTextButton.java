package calrira.gui;

import java.awt.Button;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** A button that inserts text around the caret or the selection of the active field. */
public class InsertTextButton extends Button {

   private String before, after, selectedBefore, selectedAfter;
   private int caretOffset;
   private ActiveFieldProvider source;

   /** Puts before and after around the caret or the selection; the caret ends before after. */
   public InsertTextButton(String label, String before, String after, ActiveFieldProvider source) {
      this(label, before, after, before, after, -1 - after.length(), source);
   }

   /**
    * Puts before and after around the caret when nothing is selected, and selectedBefore and
    * selectedAfter around the selection otherwise.  caretOffset counts caret places back from
    * the end of the inserted text, -1 being the end itself: "^" leaves "x^|" and "(x)^|",
    * ready for the exponent, and -2 would leave the caret before the last character.
    */
   public InsertTextButton(String label, String before, String after, String selectedBefore,
                           String selectedAfter, int caretOffset, ActiveFieldProvider source) {
      super(label);
      this.before = before;
      this.after = after;
      this.selectedBefore = selectedBefore;
      this.selectedAfter = selectedAfter;
      this.caretOffset = caretOffset;
      this.source = source;

      addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            insert();
         }
      });
   }

   private void insert() {
      TextComponent tc = source.getActiveField();
      String text = tc.getText();
      int start = tc.getSelectionStart();
      int end = tc.getSelectionEnd();
      String s = (start == end) ? before + after
         : selectedBefore + text.substring(start, end) + selectedAfter;
      tc.setText(text.substring(0, start) + s + text.substring(end));
      tc.setCaretPosition(start + s.length() + 1 + caretOffset);
      tc.requestFocus();
   }
}
