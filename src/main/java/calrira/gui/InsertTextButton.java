package calrira.gui;

import java.awt.Button;

/** A button that inserts text around the caret or the selection of a field. */
public class InsertTextButton extends Button {
   public InsertTextButton(String label, String before, String after, ActiveFieldProvider source) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public InsertTextButton(String label, String before, String after, String selectedBefore,
                           String selectedAfter, int caretOffset, ActiveFieldProvider source) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
