/*
 * Runs each test once for the AWT editor and once for the Swing editor, each shown in its own
 * Frame or JFrame. The panels' private methods and fields are reached by reflection, by name, so a
 * renamed member fails the test at run time, not at compile time. Program files are written to a
 * per-test temporary directory, and runs are asynchronous, so results come from polling isRunning
 * and then reading the output window's TextArea. When a run or a menu action opens a dialog, a
 * helper thread started beforehand waits for it, edits it and clicks a button on the event thread.
 */
package calrira.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.function.Consumer;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Drives both editors (false: AWT ProgrammingPanel, true: SwingProgrammingPanel) as their mains
 *  build them, and reads their output window (needs a display: xvfb-run). */
class ProgrammingPanelTest {
   /**
    * Each test gets its own new directory, so the relative "use" lookups and saved copies cannot
    * see files from other tests.
    */
   @TempDir
   File dir;
   Frame frame;
   Object panel;

   @AfterEach
   void dispose() {
      for (Window w : Window.getWindows())
         w.dispose();
   }

   void open(boolean swing) {
      frame = swing ? new JFrame() : new Frame();
      // The Swing panel needs the JFrame itself, so the cast follows the same flag that chose the
      // frame type.
      panel = swing ? new SwingProgrammingPanel((JFrame) frame) : new ProgrammingPanel(frame);
      frame.add((Component) panel);
      frame.pack();
      frame.setVisible(true);
   }

   /**
    * The first declared method with a matching name and argument count is chosen, without checking
    * parameter types, and inherited methods are not searched. A method that throws comes back
    * wrapped in InvocationTargetException.
    */
   static Object call(Object o, String name, Object... args) throws Exception {
      for (Method m : o.getClass().getDeclaredMethods())
         if (m.getName().equals(name) && m.getParameterCount() == args.length) {
            m.setAccessible(true);
            return m.invoke(o, args);
         }
      throw new AssertionError("no method " + name);
   }

   /**
    * Only fields declared on the panel's own class are found, not ones it inherits.
    */
   Object field(String name) throws Exception {
      Field f = panel.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(panel);
   }

   TextArea outputText() throws Exception {
      // For both editors, the output window's first child is expected to be an AWT TextArea.
      return (TextArea) ((OutputWindow) field("outputManager")).getComponent(0);
   }

   File write(String name, String text) throws Exception {
      File f = new File(dir, name);
      Files.writeString(f.toPath(), text);
      return f;
   }

   /** Loads the program file, runs it to its end, and returns the output window's text. */
   String run(File program) throws Exception {
      call(panel, "doLoadFile", program);
      return run();
   }

   String run() throws Exception {
      call(panel, "runProgram");
      // The loop polls up to 200 times, 50 ms apart, about 10 seconds in all, and the assertion
      // below fails if the program is still running after that.
      for (int i = 0; i < 200 && (Boolean) call(panel, "isRunning"); i++)
         Thread.sleep(50);
      assertFalse((Boolean) call(panel, "isRunning"));
      return outputText().getText();
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void runsLoadedProgramAndSavesIt(boolean swing) throws Exception {
      open(swing);
      File p = write("prog.calrira", "println[3 feet + 2 inch]\nprintln[2^64]\nprint[\"raw\"]\n");
      // The second line checks that 2^64 is printed as an exact integer, and print adds no
      // trailing newline after "raw".
      assertEquals("0.9652 m (length)\n18446744073709551616\nraw", run(p));
      // An empty task on the event thread runs only after the title updates already queued, so the
      // title below is read after they have been applied.
      EventQueue.invokeAndWait(() -> {});
      assertEquals("Calrira - prog.calrira", frame.getTitle());
      assertFalse(((OutputWindow) field("outputManager")).getTitle().startsWith("Running"));

      File copy = new File(dir, "copy.calrira");
      // The two panels name their save method differently.
      call(panel, swing ? "saveFile" : "saveToFile", copy);
      assertEquals(Files.readString(p.toPath()), Files.readString(copy.toPath()));
      assertEquals("Calrira - copy.calrira", frame.getTitle());
      // typing marks the program as modified
      Object text = field(swing ? "editor" : "textArea");
      EventQueue.invokeAndWait(() -> {
         if (swing) ((JTextArea) text).append(" "); else ((TextArea) text).append(" ");
      });
      // The title's "*" mark is set asynchronously, so the test polls for up to about 2 seconds.
      for (int i = 0; i < 40 && !frame.getTitle().endsWith("*"); i++)
         Thread.sleep(50);
      assertEquals("Calrira - copy.calrira*", frame.getTitle());
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void errorRunShowsLineAndEditorRunsAgain(boolean swing) throws Exception {
      open(swing);
      File p = write("bad.calrira", "println[1]\nx = 3 m + 2 s\n");
      String error = "1\nCannot add units with different dimensions. (line 2)\n";
      assertTrue(run(p).endsWith(error));
      // Running again without reloading, the AWT window's text ends with both runs' output, so
      // that window keeps the earlier run's text. For Swing, only the end of the text is checked.
      assertTrue(run().endsWith(error + (swing ? "" : error)));
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void stopEndsLongRun(boolean swing) throws Exception {
      open(swing);
      // 2^(10^9) still takes time 500 ms after the run starts, so the title can be seen in its
      // running state.
      call(panel, "doLoadFile", write("long.calrira", "println[2^(10^9)]\n"));
      call(panel, "runProgram");
      Thread.sleep(500);
      assertTrue(frame.getTitle().startsWith("Running - "));
      call(panel, "stopProgram");
      // Right after stopProgram returns, the panel reports that nothing is running, without any
      // polling.
      assertFalse((Boolean) call(panel, "isRunning"));
      // The output holds only the stop notice, so nothing from the stopped program is printed.
      assertEquals("\n-- Program stopped by user. --\n", outputText().getText());
      assertFalse(frame.getTitle().startsWith("Running"));
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void unitsFileChoiceAndDefaultUnits(boolean swing) throws Exception {
      open(swing);
      Field units = panel.getClass().getDeclaredField("unitsFile");
      units.setAccessible(true);
      // The units file is set directly instead of through the file dialog, and this file defines
      // only m and s.
      units.set(panel, write("small.units", "m =!= length\ns =!= time\n"));
      // With only m and s defined, "feet" is an unknown symbol.
      assertTrue(run(write("feet.calrira", "println[3 feet]\n")).endsWith("Unknown symbol \"feet\" (line 1)\n"));
      assertTrue(frame.getTitle().endsWith("(using small.units)"));
      call(panel, "useDefaultUnits");
      // This reruns the loaded program with the default units, where 3 feet is 0.9144 m.
      assertTrue(run().endsWith("0.9144 m (length)\n"));
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void useFindsFileBesideLoadedProgram(boolean swing) throws Exception {
      open(swing);
      write("helper.calrira", "h = 2 m + 50 m\n");
      // main.calrira names helper.calrira by a bare file name, and it is found in the same
      // temporary directory, where h = 2 m + 50 m = 52 m.
      assertEquals("52 m (length)\n", run(write("main.calrira", "use helper.calrira\nprintln[h]\n")));
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void failedLoadAndSaveAreReported(boolean swing) throws Exception {
      open(swing);
      // A missing file is reported in the output window, and the title stays the untitled one.
      call(panel, "doLoadFile", new File(dir, "none.calrira"));
      assertTrue(outputText().getText().startsWith("File '" + new File(dir, "none.calrira") + "' not found:"));
      assertEquals("Calrira Programming Mode", frame.getTitle());
      // The directory "no" does not exist, so the write fails and the error is shown in the output
      // window.
      File bad = new File(dir, "no/such.calrira");
      call(panel, swing ? "saveFile" : "saveToFile", bad);
      assertTrue(outputText().getText().contains("Error on writing " + bad + ":\n"));
      assertEquals("Calrira Programming Mode", frame.getTitle());
   }

   /** Waits on another thread for the dialog with that title, edits it and clicks a button. */
   static Thread answer(String title, Consumer<Dialog> edit, String button) {
      // Polls the open windows every 50 ms, then pauses 200 ms once the dialog is showing before
      // changing it. The thread is returned already started so the caller can join it after the
      // blocking call.
      Thread t = new Thread(() -> {
         try {
            while (true) {
               for (Window w : Window.getWindows())
                  if (w instanceof Dialog && w.isShowing() && ((Dialog) w).getTitle().equals(title)) {
                     Thread.sleep(200);
                     // On the event thread, as a user's typing and click (AWT's text peers can
                     // deadlock when set from another thread).
                     EventQueue.invokeAndWait(() -> {
                        edit.accept((Dialog) w);
                        // Only the button's first listener is called, with a null event, so that
                        // listener must not read its event.
                        find(w, Button.class, button).getActionListeners()[0].actionPerformed(null);
                     });
                     return;
                  }
               Thread.sleep(50);
            }
         } catch (Exception e) {
            // A failure here ends only this thread, and join still returns, so the test fails on
            // its own assertions instead.
            throw new RuntimeException(e);
         }
      });
      t.start();
      return t;
   }

   static <T> T find(Container c, Class<T> type, String label) {
      for (Component k : c.getComponents()) {
         // When a label is given, the match is cast to Button, so a label must only be passed
         // along with the Button type.
         if (type.isInstance(k) && (label == null || ((Button) k).getLabel().equals(label)))
            return type.cast(k);
         // The search is depth-first, so the first match in component order wins, and null means
         // none was found.
         if (k instanceof Container) {
            T t = find((Container) k, type, label);
            if (t != null)
               return t;
         }
      }
      return null;
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void inputDialogAnswersProgram(boolean swing) throws Exception {
      open(swing);
      // The answering thread must be started before run, which blocks until the program, waiting
      // on input, has finished.
      Thread t = answer("Input", d -> find(d, TextField.class, null).setText("Ada"), "OK");
      assertEquals("Ada\n", run(write("ask.calrira", "println[input[\"Your name?\"]]\n")));
      t.join();
   }

   @ParameterizedTest
   @ValueSource(booleans = {false, true})
   void fontDialogAndSizeStepsReachOutputWindow(boolean swing) throws Exception {
      open(swing);
      // After a step of 3, both the panel's font and the output window's font report size 15.
      call(panel, "fontSizeChange", 3);
      assertEquals(15, ((Font) call(panel, "getCurrentFont")).getSize());
      assertEquals(15, outputText().getFont().getSize());

      Thread t = answer("Font", d -> find(d, TextField.class, null).setText("20"), "OK");
      // selectFont returns only after the dialog closes, and it is the helper thread's OK click
      // that closes it.
      call(panel, "selectFont");
      t.join();
      // The chosen font is plain Monospaced at the typed size.
      assertEquals(new Font("Monospaced", Font.PLAIN, 20), call(panel, "getCurrentFont"));
      assertEquals(20, outputText().getFont().getSize());

      // With Cancel, the typed 30 is ignored and the size stays 20.
      t = answer("Font", d -> find(d, TextField.class, null).setText("30"), "Cancel");
      call(panel, "selectFont");
      t.join();
      assertEquals(20, ((Font) call(panel, "getCurrentFont")).getSize());
   }
}
