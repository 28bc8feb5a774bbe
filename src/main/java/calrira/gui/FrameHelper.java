package calrira.gui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

/** Sets up and places frames. */
public class FrameHelper {

   /** The set-up every top-level frame gets before it is filled. */
   public static void setupFrame(Frame f) {
      placeOnScreen(f);
   }

   /** The frame's pack() then makes room for the component at this size. */
   public static void setPreferredSize(Component c, Dimension d) {
      c.setPreferredSize(d);
   }

   // How many frames have been placed; each one opens a step below and right of the last.
   private static int placed = 0;

   /** Places the frame so that new frames do not all open over one another. */
   public static void placeOnScreen(Frame f) {
      int step = 40 * (placed++ % 10);
      f.setLocation(step, step);
   }
}
