package calrira.graphics;

import calrira.expr.Environment;

/** Joins a drawing to the Drawable that shows it: when the Drawable must be drawn, the drawing is applied to it. */
public class GraphicsView implements DrawableOwner, DrawableListener {
   private GraphicsElement element;
   private Drawable drawable;

   public GraphicsView(GraphicsElement element, Drawable drawable, Environment env) {
      this.element = element;
      this.drawable = drawable;
   }

   public void drawableModified() {
      element.applyTo((GraphicsRenderer3) drawable);
   }

   public BoundingBox getBoundingBox() {
      return element.getBoundingBox();
   }
}
