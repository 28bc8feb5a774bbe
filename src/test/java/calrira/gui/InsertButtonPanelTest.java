/*
 * Tests InsertButtonPanel by putting a TextField and the panel in a shown Frame, then calling a
 * button's action listeners directly on the event thread and reading back the field's text and
 * caret as "text|caret". Each case starts from "ab", either with the caret at 1 or with "a"
 * selected. The Time case also starts a second thread that polls the open windows for the "Input"
 * dialog, changes its text field and clicks OK or Cancel. While that dialog is open, the click
 * that opened it is still running inside invokeAndWait.
 */
package calrira.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Clicks the panel's buttons over a shown TextField (needs a display: xvfb-run). */
class InsertButtonPanelTest {
   Frame frame;
   TextField field;
   InsertButtonPanel panel;

   @BeforeEach
   void show() {
      frame = new Frame();
      field = new TextField(30);
      // The panel gets a supplier that reads the test's field when it is called, not the TextField
      // object itself.
      panel = new InsertButtonPanel(() -> field, frame);
      frame.add(field, "North");
      frame.add(panel, "Center");
      frame.pack();
      frame.setVisible(true);
   }

   @AfterEach
   void dispose() {
      for (Window w : Window.getWindows())
         w.dispose();
   }

   /**
    * Only the container's direct children are searched, so a button nested in a sub-panel would
    * not be found and the test would fail with the missing label.
    */
   static Button button(Container c, String label) {
      for (Component k : c.getComponents())
         if (k instanceof Button && ((Button) k).getLabel().equals(label))
            return (Button) k;
      throw new AssertionError("no button " + label);
   }

   /**
    * Listeners are called synchronously on the calling thread, with no peer press or event queue
    * in between, so the field has already changed when this returns.
    */
   static void click(Button b) {
      for (ActionListener l : b.getActionListeners())
         l.actionPerformed(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getLabel()));
   }

   /** Sets "ab" with the caret at 1 (no selection) or "a" selected, clicks, returns "text|caret".
    *  All of it runs on the event thread, as a user's click does. */
   String insert(String label, boolean selected) throws Exception {
      // A one-element array lets the event-thread lambda hand its result back, since a lambda
      // cannot assign a local variable.
      String[] result = new String[1];
      EventQueue.invokeAndWait(() -> {
         // Resetting the text before every click keeps each case independent of the one before.
         field.setText("ab");
         if (selected)
            field.select(0, 1);
         else
            field.setCaretPosition(1);
         click(button(panel, label));
         result[0] = field.getText() + "|" + field.getCaretPosition();
      });
      return result[0];
   }

   @Test
   void textButtonsWrapCaretOrSelection() throws Exception {
      // Each row gives a label, the result with the caret at 1, and the result with "a" selected.
      // For "/" with the caret at 1, "ab" becomes "a/ ()b", and the caret ends at 4, just inside
      // the parentheses.
      String[][] cases = {
         { "\" \"", "a\"\"b|2", "\"a\"b|2" },
         { "[ ]", "a[]b|2", "[a]b|2" },
         { "( )", "a()b|2", "(a)b|2" },
         { "/", "a/ ()b|4", "/ (a)b|4" },
         { "^", "a^b|2", "(a)^b|4" },
         { "^( )", "a^()b|4", "(a)^()b|6" } };
      for (String[] c : cases) {
         assertEquals(c[1], insert(c[0], false), c[0]);
         assertEquals(c[2], insert(c[0], true), c[0]);
      }
   }

   /** Clicks the Time button while another thread edits the modal dialog and closes it. */
   String offered;

   /**
    * The field's text at component 1 and the button panel at component 2 are found by index, so
    * the dialog's layout order matters here.
    */
   String time(String edit, String close) throws Exception {
      Thread closer = new Thread(() -> {
         try {
            while (true) {
               for (Window w : Window.getWindows())
                  if (w instanceof Dialog && w.isShowing() && "Input".equals(((Dialog) w).getTitle())) {
                     // After first seeing the dialog showing, the thread waits a little longer
                     // before touching its components.
                     Thread.sleep(200);
                     Container d = w;
                     EventQueue.invokeAndWait(() -> {
                        offered = ((TextField) d.getComponent(1)).getText();
                        ((TextField) d.getComponent(1)).setText(edit);
                        click(button((Container) d.getComponent(2), close));
                     });
                     return;
                  }
               Thread.sleep(50);
            }
         } catch (Exception e) {
            // An exception here only ends this thread, so the test fails through the mismatched
            // result rather than through this throw.
            throw new RuntimeException(e);
         }
      });
      closer.start();
      String result = insert("Time", false);
      // The timeout stops the test from hanging if the dialog never appears and the closer keeps
      // polling.
      closer.join(5000);
      return result;
   }

   @Test
   void timeDialogInsertsEditedTextOrNothing() throws Exception {
      // "12:00" goes in at caret 1, and the caret moves past its 5 characters to 6.
      assertEquals("a12:00b|6", time("12:00", "OK"));
      // The text first offered in the dialog must contain the current year.
      assertTrue(offered.contains("" + java.time.Year.now()), offered);
      // Cancel leaves the text and the caret at 1 as they were.
      assertEquals("ab|1", time("13:00", "Cancel"));
   }
}
