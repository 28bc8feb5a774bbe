/*
 * Drives SwingInteractivePanel in a JFrame with a CalriraMenuBar, built and torn down on the Swing
 * event thread. Tests type into the panel's text fields, click menu items and buttons, and then
 * poll the history text area, because evaluation finishes asynchronously. Components are found by
 * a depth-first walk, so the history area and the input fields are picked by their order in the
 * component tree. Teardown sets the controller's interrupted flag before disposing every window.
 */
package calrira.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the interactive window as its main builds it (needs a display: xvfb-run). */
class SwingInteractivePanelTest {
   JFrame frame;
   SwingInteractivePanel panel;
   CalriraMenuBar menuBar;

   @BeforeEach
   void open() throws Exception {
      // Building happens on the event thread, and the test waits for it before any test method
      // starts.
      SwingUtilities.invokeAndWait(() -> {
         frame = new JFrame();
         panel = new SwingInteractivePanel(frame);
         menuBar = new CalriraMenuBar(frame, panel);
         frame.setJMenuBar(menuBar);
         // The frame and the panel both hold the menu bar, and both links are set before the
         // window is shown.
         panel.setMenuBar(menuBar);
         frame.add(panel);
         frame.setSize(600, 400);
         frame.setVisible(true);
      });
   }

   @AfterEach
   void close() throws Exception {
      // The flag is set before the windows are disposed, so the evaluation that
      // interruptEndsALongEvaluation starts does not leave a run going after the test.
      panel.getController().setInterrupted(true);
      SwingUtilities.invokeAndWait(() -> {
         for (Window w : Window.getWindows())
            w.dispose();
      });
   }

   static <T extends Component> List<T> find(Container c, Class<T> k, List<T> out) {
      // A JMenu keeps its items in its popup rather than as children, so getMenuComponents is used
      // to reach them.
      for (Component x : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
         if (k.isInstance(x))
            out.add(k.cast(x));
         if (x instanceof Container)
            find((Container) x, k, out);
      }
      return out;
   }

   /**
    * The first item whose text matches exactly is returned; otherwise an AssertionError names the
    * missing item.
    */
   JMenuItem item(String text) {
      for (JMenuItem i : find(menuBar, JMenuItem.class, new ArrayList<>()))
         if (i.getText().equals(text))
            return i;
      throw new AssertionError("no item " + text);
   }

   String history() throws Exception {
      String[] s = new String[1];
      // The history is taken to be the first JTextArea in component order.
      SwingUtilities.invokeAndWait(() -> s[0] = find(panel, JTextArea.class, new ArrayList<>()).get(0).getText());
      return s[0];
   }

   /** Waits until the history holds the text, and returns the history. */
   String waitFor(String text) throws Exception {
      // Polls for up to about 10 seconds. On failure the assertion message shows the whole
      // history.
      for (int i = 0; i < 200 && !history().contains(text); i++)
         Thread.sleep(50);
      assertTrue(history().contains(text), history());
      return history();
   }

   /** Types each text into the mode's fields, in order, and presses Enter in the last. */
   void enter(String... texts) throws Exception {
      // The fields are filled in component order, and postActionEvent on the last one fires its
      // action listeners as Enter would. Passing no texts makes the index -1 and throws.
      SwingUtilities.invokeAndWait(() -> {
         List<JTextField> fields = find(panel, JTextField.class, new ArrayList<>());
         for (int i = 0; i < texts.length; i++)
            fields.get(i).setText(texts[i]);
         fields.get(texts.length - 1).postActionEvent();
      });
   }

   @Test
   void evaluatesOneLineEntriesAndConversions() throws Exception {
      // Mode 0 has two fields: the expression and the unit to convert to.
      assertEquals(0, panel.getController().getMode());
      enter("3 feet", "m");
      waitFor("3 feet -> m\n   0.9144 m\n");
      enter("3 feet", "s");
      // Converting a length to seconds gives an error message, not a value.
      waitFor("not conformal");
      enter("3 feet", "");
      // An empty unit field yields this message instead of a conversion.
      waitFor("Expected a number, got void\n");
      // Mode 1 has a single field and evaluates whole expressions, keeping variables such as x
      // between entries.
      panel.getController().setMode(1);
      enter("x = 3 feet");
      waitFor("x = 3 feet\n   0.9144 m (length)\n");
      enter("x / (2 m)");
      // 0.9144 m divided by 2 m is 0.4572, with no unit left.
      waitFor("x / (2 m)\n   0.4572\n");
   }

   @Test
   void interruptEndsALongEvaluation() throws Exception {
      panel.getController().setMode(1);
      enter("2^(10^9)");
      // The pause gives the evaluation time to start so the Interrupt item has been enabled.
      Thread.sleep(300);
      assertTrue(item("Interrupt calculation").isEnabled());
      SwingUtilities.invokeAndWait(() -> item("Interrupt calculation").doClick());
      waitFor("interrupted");
      assertFalse(item("Interrupt calculation").isEnabled());
      // After the interrupt, a new entry is still evaluated.
      enter("1 + 1");
      waitFor("1 + 1\n   2\n");
   }

   @Test
   void modesShowTheirInputsAndMenuItems() throws Exception {
      // Clicking Programming creates a programming panel and switches which menu items are
      // enabled.
      SwingUtilities.invokeAndWait(() -> item("Programming").doClick());
      assertNotNull(panel.getProgrammingPanel());
      assertTrue(item("Run").isEnabled() && item("Load").isEnabled() && item("Use default units file").isEnabled());
      assertFalse(item("Save History").isEnabled() || item("Use File...").isEnabled() || item("Programming").isEnabled());
      SwingUtilities.invokeAndWait(() -> item("Multi-Line").doClick());
      assertNull(panel.getProgrammingPanel());
      assertFalse(item("Run").isEnabled() || item("Save").isEnabled() || item("Select alternate units file...").isEnabled());
      assertTrue(item("Save History").isEnabled() && item("Use File...").isEnabled());
      SwingUtilities.invokeAndWait(() -> {
         // The second JTextArea is the multi-line input, since the first is the history.
         find(panel, JTextArea.class, new ArrayList<>()).get(1).setText("a = 2\na * 3 m");
         for (JButton b : find(panel, JButton.class, new ArrayList<>()))
            if (b.getText().equals("Evaluate"))
               b.doClick();
      });
      waitFor("a * 3 m\n   6 m (length)\n");
   }

   /** Runs the menu item and approves the file in the chooser it opens. */
   void choose(String item, File f) throws Exception {
      // invokeLater is used because the item's click blocks until the modal chooser closes, so the
      // test thread polls for up to about 5 seconds for a showing window that holds a
      // JFileChooser.
      SwingUtilities.invokeLater(() -> item(item).doClick());
      for (int i = 0; i < 100; i++) {
         for (Window w : Window.getWindows())
            if (w.isShowing()) {
               List<JFileChooser> c = find(w, JFileChooser.class, new ArrayList<>());
               if (!c.isEmpty()) {
                  SwingUtilities.invokeAndWait(() -> {
                     c.get(0).setSelectedFile(f);
                     c.get(0).approveSelection();
                  });
                  return;
               }
            }
         Thread.sleep(50);
      }
      throw new AssertionError("no file chooser");
   }

   @Test
   void useFileDefinesAndSaveHistoryWrites(@TempDir Path dir) throws Exception {
      Path defs = Files.writeString(dir.resolve("defs.calrira"), "furlong := 660 feet\nz = 7\n");
      choose("Use File...", defs.toFile());
      waitFor("use " + defs);
      enter("1 furlong", "m");
      // 660 feet at 0.3048 m per foot is 201.168 m.
      waitFor("201.168 m");
      panel.getController().setMode(1);
      enter("z + 1");
      String h = waitFor("   8\n");
      choose("Save History", dir.resolve("h.txt").toFile());
      // This empty task runs after the click task that saved the file, so the file exists before
      // it is read.
      SwingUtilities.invokeAndWait(() -> {});
      // The saved file must match the history text exactly.
      assertEquals(h, Files.readString(dir.resolve("h.txt")));
   }
}
