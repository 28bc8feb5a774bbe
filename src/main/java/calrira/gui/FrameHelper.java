package calrira.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

/** Sets up and places frames. */
public class FrameHelper {
   public static void setupFrame(Frame f) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static void setPreferredSize(Component c, Dimension d) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static void placeOnScreen(Frame f) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
