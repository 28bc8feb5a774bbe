package calrira.graphics;

import calrira.expr.Environment;
import java.awt.Canvas;
import java.awt.Frame;

/** An AWT Frame holding a Canvas that shows a drawing. */
public class CanvasFrameInfo {
   public static CanvasFrameInfo create(Environment env, String title, RendererOptions options) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Canvas getCanvas() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Frame getFrame() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Drawable getDrawable() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
