package calrira.graphics;

import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;

/**
 * Fits a drawing onto its delegate, or draws it at a fixed scale: each time the delegate is to be
 * drawn, the drawing's bounding box (from the owner) is mapped onto the delegate's renderer
 * bounding box, aspect kept and centred, and every call is passed on with its coordinates mapped
 * by x' = scale x + dx, y' = scale y + dy.
 */
public class ScalingTranslatingGraphicsView implements DelegatingDrawable, GraphicsRenderer3 {
   private Quantity fixedScale;
   private GraphicsRenderer3 delegate;
   private DrawableOwner owner;
   private DrawableListener listener;
   private Quantity scale = DimensionlessQuantity.ONE;
   private Quantity dx = DimensionlessQuantity.ZERO;
   private Quantity dy = DimensionlessQuantity.ZERO;

   /** With a null scale the drawing is fitted to the delegate. */
   public ScalingTranslatingGraphicsView(Environment env, Quantity scale) {
      fixedScale = scale;
   }

   /** When the delegate is to be drawn, the fit is worked out and the listener draws through this view. */
   public void setDelegate(Drawable d) {
      delegate = (GraphicsRenderer3) d;
      d.setDrawableListener(new DrawableListener() {
         public void drawableModified() {
            fit();
            if (listener != null)
               listener.drawableModified();
         }
      });
   }

   private void fit() {
      BoundingBox box = (owner == null) ? null : owner.getBoundingBox();
      BoundingBox target = delegate.getRendererBoundingBox();
      if (box == null || target == null)
         return;
      try {
         Quantity s = fixedScale;
         if (s == null) {
            // The smaller of the two ratios fits both ways; a box with no width or height
            // is fitted by the other ratio alone.
            Quantity sx = UnitMath.isPositive(box.getWidth()) ? UnitMath.divide(target.getWidth(), box.getWidth()) : null;
            Quantity sy = UnitMath.isPositive(box.getHeight()) ? UnitMath.divide(target.getHeight(), box.getHeight()) : null;
            s = (sx == null) ? sy : (sy == null) ? sx : UnitMath.min(sx, sy);
         }
         if (s == null)
            return;
         scale = s;
         dx = UnitMath.subtract(target.getCenterX(), UnitMath.multiply(s, box.getCenterX()));
         dy = UnitMath.subtract(target.getCenterY(), UnitMath.multiply(s, box.getCenterY()));
      } catch (Exception e) {
         throw new EvaluationException("Cannot fit the drawing to " + target.getWidth() + " by "
                                       + target.getHeight() + ": " + e.getMessage());
      }
   }

   private Quantity x(Quantity q) {
      return map(q, dx);
   }

   private Quantity y(Quantity q) {
      return map(q, dy);
   }

   private Quantity size(Quantity q) {
      return map(q, null);
   }

   /** Returns scale q + offset; a size has no offset. */
   private Quantity map(Quantity q, Quantity offset) {
      try {
         Quantity r = UnitMath.multiply(q, scale);
         return (offset == null) ? r : UnitMath.add(r, offset);
      } catch (Exception e) {
         throw new EvaluationException("Cannot place " + q + " in the drawing: " + e.getMessage());
      }
   }

   public void drawLine(Quantity x1, Quantity y1, Quantity x2, Quantity y2) {
      delegate.drawLine(x(x1), y(y1), x(x2), y(y2));
   }

   public void drawRectangle(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) {
      delegate.drawRectangle(x(x), y(y), size(width), size(height), filled);
   }

   public void drawEllipse(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) {
      delegate.drawEllipse(x(x), y(y), size(width), size(height), filled);
   }

   public void drawPoly(PointList points, boolean closed, boolean filled) {
      PointList mapped = new PointList();
      for (int i = 0; i < points.size(); i++)
         mapped.addPoint(new PathPoint(x(points.getPoint(i).getX()), y(points.getPoint(i).getY())));
      delegate.drawPoly(mapped, closed, filled);
   }

   public void drawGeneralPath(GeneralPath2 path, boolean filled) {
      try {
         delegate.drawGeneralPath(path.transform(scale, scale, dx, dy), filled);
      } catch (Exception e) {
         throw new EvaluationException("Cannot place the path in the drawing: " + e.getMessage());
      }
   }

   public void drawImage(GraphicsImage img, Quantity x, Quantity y, Quantity width, Quantity height,
                         Margins margins) {
      delegate.drawImage(img, x(x), y(y), size(width), size(height), margins);
   }

   public void drawText(String text, Quantity x, Quantity y, int alignment, int baselineAlignment, Quantity angle) {
      delegate.drawText(text, x(x), y(y), alignment, baselineAlignment, angle);
   }

   public void setColor(DrawStyle style) {
      delegate.setColor(style);
   }

   public void setBackgroundColor(DrawStyle style) {
      delegate.setBackgroundColor(style);
   }

   public void setFont(String name, int style, Quantity size) {
      delegate.setFont(name, style, size(size));
   }

   public void setStroke(Quantity width) {
      delegate.setStroke(size(width));
   }

   public void setAlpha(double alpha) {
      delegate.setAlpha(alpha);
   }

   /**
    * The transform is carried over to the delegate's coordinates: p goes to A p + e in the
    * drawing, so q = scale p + d goes to A q + scale e + d - A d.
    */
   public void transform(TransformMatrix tx) {
      Quantity[] m = tx.getElements();
      try {
         PathPoint ad = new TransformMatrix(m[0], m[1], m[2], m[3], DimensionlessQuantity.ZERO,
                                            DimensionlessQuantity.ZERO).apply(new PathPoint(dx, dy));
         delegate.transform(new TransformMatrix(m[0], m[1], m[2], m[3],
                                                UnitMath.subtract(x(m[4]), ad.getX()),
                                                UnitMath.subtract(y(m[5]), ad.getY())));
      } catch (Exception e) {
         throw new EvaluationException("Cannot place the transform in the drawing: " + e.getMessage());
      }
   }

   public void saveTransform() {
      delegate.saveTransform();
   }

   public void restoreTransform() {
      delegate.restoreTransform();
   }

   public void clip(ScalableGraphic shape) {
      try {
         delegate.clip(shape.scaleAndTranslate(scale, scale, dx, dy));
      } catch (Exception e) {
         throw new EvaluationException("Cannot place the clip in the drawing: " + e.getMessage());
      }
   }

   public void saveClip() {
      delegate.saveClip();
   }

   public void restoreClip() {
      delegate.restoreClip();
   }

   public Quantity getDeviceResolution() {
      return delegate.getDeviceResolution();
   }

   public BoundingBox getRendererBoundingBox() {
      return delegate.getRendererBoundingBox();
   }

   public void printRequested() {
      delegate.printRequested();
   }

   public void setOwner(DrawableOwner owner) {
      this.owner = owner;
      delegate.setOwner(owner);
   }

   public void setDrawableListener(DrawableListener listener) {
      this.listener = listener;
   }

   public void drawableModified() {
      delegate.drawableModified();
   }
}
