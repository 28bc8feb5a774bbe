package calrira.gui;

import calrira.expr.OutputManager;
import java.awt.Component;
import java.awt.Frame;
import java.io.OutputStream;

/** A window that shows the output of a program as text. */
public class OutputWindow extends Frame implements OutputManager {
   /** Makes the window for the panel that runs programs in the parent frame. */
   public OutputWindow(Frame parent, Component panel) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void outputln(String s) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public OutputStream getRawOutputStream() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Clears the output. */
   public void reset() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Shows whether a program is running. */
   public void setRunning(boolean running) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
