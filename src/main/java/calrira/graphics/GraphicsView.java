package calrira.graphics;

import calrira.expr.Environment;

/** Joins a drawing to the Drawable that shows it: when the Drawable must be drawn, the drawing is applied to it. */
public class GraphicsView implements DrawableOwner, DrawableListener {
   private GraphicsElement element;
   private Drawable drawable;
   private Environment env;

   public GraphicsView(GraphicsElement element, Drawable drawable, Environment env) {
      this.element = element;
      this.drawable = drawable;
      this.env = env;
   }

   public void drawableModified() {
      element.applyTo((GraphicsRenderer3) drawable);
   }

   public BoundingBox getBoundingBox() {
      return element.getBoundingBox();
   }

   /** Prints the drawing on one page, fitted. */
   public void printRequested() {
      env.getGraphicsViewFactory().createNamedView("ScalingTranslatingPrinter", element, env, null, new GraphicsStyle(null));
   }
}
