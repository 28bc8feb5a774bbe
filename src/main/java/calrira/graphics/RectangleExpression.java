/*
 * Represents a rectangle shape whose geometry is held in a primary bounding box and an optional
 * second box, both managed by BoundedShapeExpression. Drawing sends the primary box's coordinates
 * and the fill flag to the renderer. The transform method maps both boxes through the same factors
 * into a new rectangle, and scaleAndTranslate adapts that call to the ScalableGraphic argument
 * order.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.math.OverlapException;
import calrira.unit.Quantity;

public class RectangleExpression extends BoundedShapeExpression implements ScalableGraphic {

  public static final String NAME = "RectangleExpression";

  /**
   * Constructor with two specified BoundingBoxes.  The second box may be
   * null.
   */
  public RectangleExpression(BoundingBox bounds, BoundingBox secondBounds, boolean filled)
    throws ConformanceException, EvalException, OverlapException {

    super(bounds, secondBounds, filled);
  }

  public RectangleExpression(Quantity x, Quantity y, Quantity width,
                                Quantity height,
                                boolean fill, Quantity translation)
    throws ConformanceException, EvalException, OverlapException {
    super(x, y, width, height, fill, translation);

  }

  /**
   * Draws from the primary bounds only, as an origin and size. secondBounds plays no part in
   * drawing.
   */
  public void draw(Drawable renderer) {
    renderer.drawRectangle(bounds.getLeft(), bounds.getY(), bounds.getWidth(),
                           bounds.getHeight(), isFilled());
  }

  /**
   * Return a new RectangleExpression resulting from applying this
   * transformation.
   */
  public RectangleExpression transform(Quantity xMult, Quantity xAdd,
                                       Quantity yMult, Quantity yAdd)
    throws EvalException, ConformanceException, OverlapException {
    BoundingBox bg2 = secondBounds;
    // A missing second box stays null in the result instead of being transformed.
    if (bg2 != null) {
      bg2 = bg2.transform(xMult, xAdd, yMult, yAdd);
    }

    return new RectangleExpression(bounds.transform(xMult, xAdd, yMult, yAdd),
                                   bg2,
                                   isFilled());
  }

  public String getName() {
    return NAME;
  }

  public ScalableGraphic scaleAndTranslate(Quantity xMult, Quantity yMult,
                                           Quantity xAdd, Quantity yAdd)
    throws EvalException, ConformanceException, OverlapException {
    // Reorders the arguments, so scaleAndTranslate(a, b, c, d) becomes transform(a, c, b, d). For
    // example, a call with scales 2 and 3 and offsets 10 and 20 reaches transform as (2, 10, 3,
    // 20).
    return transform(xMult, xAdd, yMult, yAdd);
  }


}
