/*
 * Draws an ellipse through a GraphicsRenderer3, giving it the box's corner and size. It makes
 * scaled and moved copies by mapping the box.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.math.OverlapException;
import calrira.unit.Quantity;

/** An ellipse, filled or outlined, inside its bounding box. */
public class EllipseExpression extends BoundedShapeExpression implements EllipseShape, ScalableGraphic {

   public static final String NAME = "EllipseExpression";

   public EllipseExpression(BoundingBox bounds, boolean filled)
      throws ConformanceException, EvalException, OverlapException {
      super(bounds, null, filled);
   }

   /**
    * The Drawable must be a GraphicsRenderer3, or the cast throws; x and y are the box's left and
    * bottom.
    */
   public void draw(Drawable renderer) {
      ((GraphicsRenderer3) renderer).drawEllipse(bounds.getX(), bounds.getY(), bounds.getWidth(),
                                                 bounds.getHeight(), isFilled());
   }

   public String getName() {
      return NAME;
   }

   public ScalableGraphic scaleAndTranslate(Quantity scaleX, Quantity scaleY, Quantity x, Quantity y)
      throws EvalException, ConformanceException, OverlapException {
      // The corners map to x*scaleX + x and y*scaleY + y, so scaleX 2 and x 1 take left 3 to 7;
      // fill is kept.
      return new EllipseExpression(bounds.transform(scaleX, x, scaleY, y), isFilled());
   }
}
