package calrira.graphics;

import calrira.unit.Quantity;

/** What a GraphicsElement draws itself into. */
public interface GraphicsRenderer3 extends Drawable {
   public void drawGeneralPath(GeneralPath2 path, boolean filled);

   public void drawText(String text, Quantity x, Quantity y, int alignment, int baselineAlignment, Quantity angle);

   public void setAlpha(double alpha);

   public void transform(TransformMatrix tx);

   public void restoreTransform();

   public void saveClip();

   public void restoreClip();

   /** Asks for the drawing to be printed. */
   public void printRequested();
}
