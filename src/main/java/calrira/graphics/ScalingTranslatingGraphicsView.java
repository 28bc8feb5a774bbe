package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;

/** Fits a drawing onto its delegate, or draws it at a fixed scale. */
public class ScalingTranslatingGraphicsView implements DelegatingDrawable {
   public ScalingTranslatingGraphicsView(Environment env, Quantity scale) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setDelegate(Drawable d) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void drawRectangle(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setOwner(DrawableOwner owner) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setDrawableListener(DrawableListener listener) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void drawableModified() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
