package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;
import calrira.expr.GraphicsExpression;
import java.io.OutputStream;

/** Writes the frames of an animation as an animated GIF. */
public class AnimationEncoder {
   public AnimationEncoder(int width, int height, Quantity insets) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setOutputStream(OutputStream out) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setDelay(int milliseconds) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void addFrame(GraphicsExpression frame, Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void finish() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
