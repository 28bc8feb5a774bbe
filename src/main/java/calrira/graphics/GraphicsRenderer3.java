package calrira.graphics;

import calrira.unit.Quantity;

/**
 * What a GraphicsElement draws itself into: every drawing call of a renderer, window or view.
 */
public interface GraphicsRenderer3 extends Drawable {
   public void drawLine(Quantity x1, Quantity y1, Quantity x2, Quantity y2);

   public void drawEllipse(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled);

   /** Draws the points as a polygon (closed) or a polyline, filled or outlined. */
   public void drawPoly(PointList points, boolean closed, boolean filled);

   public void drawGeneralPath(GeneralPath2 path, boolean filled);

   public void drawImage(GraphicsImage img, Quantity x, Quantity y, Quantity width, Quantity height,
                         Margins margins);

   public void drawText(String text, Quantity x, Quantity y, int alignment, int baselineAlignment, Quantity angle);

   public void setColor(DrawStyle style);

   public void setBackgroundColor(DrawStyle style);

   public void setFont(String name, int style, Quantity size);

   public void setStroke(Quantity width);

   public void setAlpha(double alpha);

   public void transform(TransformMatrix tx);

   public void saveTransform();

   public void restoreTransform();

   public void clip(ScalableGraphic shape);

   public void saveClip();

   public void restoreClip();

   /** Returns the device units (pixels) per unit of length. */
   public Quantity getDeviceResolution();

   /** Returns the area that the renderer draws on, in the units its coordinates take. */
   public BoundingBox getRendererBoundingBox();

   /** Asks for the drawing to be printed. */
   public void printRequested();
}
