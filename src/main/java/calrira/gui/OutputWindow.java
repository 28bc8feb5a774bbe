package calrira.gui;

import calrira.expr.OutputManager;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * A window that shows the output of a program as text. It opens beside the editor's frame when a
 * run starts or a line is written, and closing it only hides it.
 */
public class OutputWindow extends Frame implements OutputManager {

   private static final String TITLE = "Calrira Output";

   private Frame parent;
   private TextArea text = new TextArea("", 20, 60, TextArea.SCROLLBARS_VERTICAL_ONLY);

   /** Bytes written to it are shown as text when it is flushed. */
   private ByteArrayOutputStream raw = new ByteArrayOutputStream() {
      public void flush() {
         addText(new String(toByteArray(), StandardCharsets.UTF_8));
         reset();
      }
   };

   /** Makes the window for the panel that runs programs in the parent frame. */
   public OutputWindow(Frame parent, Component panel) {
      super(TITLE);
      this.parent = parent;
      text.setEditable(false);
      super.setFont(new Font("Monospaced", Font.PLAIN, 12));
      add(text);
      pack();
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            setVisible(false);
         }
      });
   }

   public void outputln(String s) {
      addText(s + "\n");
   }

   public OutputStream getRawOutputStream() {
      return raw;
   }

   private void addText(String s) {
      text.append(s);
      if (!isVisible()) {
         // Beside the editor, so that it hides none of the program.
         setLocation(parent.getX() + parent.getWidth(), parent.getY());
         setVisible(true);
      }
   }

   /** Clears the output. */
   public void reset() {
      text.setText("");
   }

   /** Shows whether a program is running in the title. */
   public void setRunning(boolean running) {
      setTitle(running ? "Running - " + TITLE : TITLE);
      // A run opens the window even before its first line.
      if (running)
         addText("");
   }

   /** Sets the font of the text; the frame's own font is left alone. */
   public void setFont(Font f) {
      text.setFont(f);
   }
}
