package calrira.graphics;

import calrira.unit.Quantity;

/** A target that graphics are drawn into. */
public interface Drawable {
   public void drawRectangle(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled);

   public void setOwner(DrawableOwner owner);

   public void setDrawableListener(DrawableListener listener);

   /** Called when the drawing has changed and must be drawn again. */
   public void drawableModified();
}
