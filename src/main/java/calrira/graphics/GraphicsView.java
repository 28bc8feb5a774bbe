package calrira.graphics;

import calrira.expr.Environment;

/** Joins a drawing to the Drawable that shows it: when the Drawable must be drawn, the drawing is applied to it. */
public class GraphicsView implements DrawableOwner, DrawableListener {
   public GraphicsView(GraphicsElement element, Drawable drawable, Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void drawableModified() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
