package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;

/** Prints a drawing on one page. */
public class PrintingDrawable implements Drawable {
   public PrintingDrawable(Environment env) {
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
