package calrira.graphics;

import calrira.expr.Environment;
import javax.swing.JComponent;
import javax.swing.JFrame;

/** A JFrame holding a JComponent that shows a drawing. */
public class JComponentFrameInfo {
   public static JComponentFrameInfo create(Environment env, String title, RendererOptions options) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public JComponent getComponent() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public JFrame getFrame() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Drawable getDrawable() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
