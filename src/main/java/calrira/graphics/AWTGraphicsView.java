package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;
import java.awt.Graphics;

/** A Drawable over a java.awt.Graphics. */
public abstract class AWTGraphicsView implements Drawable {
   protected Graphics graphics;
   protected Environment environment;
   protected DrawableListener drawableListener;
   protected RendererResizeListener resizeListener;

   public AWTGraphicsView(Environment env) {
      environment = env;
   }

   public void setGraphics(Graphics g) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setBackgroundColor(DrawStyle style) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public DrawStyle getBackgroundColor() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void paintRequested() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public abstract Quantity getDeviceResolution();

   public abstract BoundingBox getRendererBoundingBox();

   public void drawRectangle(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setOwner(DrawableOwner owner) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setDrawableListener(DrawableListener listener) {
      drawableListener = listener;
   }
}
