package calrira.gui;

import calrira.expr.InputManager;
import java.awt.Frame;

/** Asks for input in a dialog over a frame. */
public class InputHandler implements InputManager {
   public InputHandler(Frame parent) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public String input(String prompt, String defaultValue) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
