package calrira.graphics;

import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.expr.Environment;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.math.OverlapException;
import calrira.expr.Expression;
import calrira.pattern.MatchingContext;

/** A shape drawn inside a bounding box. */
public abstract class BoundedShapeExpression extends SingleGraphicsExpression {
   protected BoundingBox bounds;
   /** A second box that goes with the shape, or null; it is carried along but not drawn. */
   protected BoundingBox secondBounds;
   private boolean filled;

   public BoundedShapeExpression(BoundingBox bounds, BoundingBox secondBounds, boolean filled)
      throws ConformanceException, EvalException, OverlapException {
      this.bounds = bounds;
      this.secondBounds = secondBounds;
      this.filled = filled;
   }

   /** The shape at (x, y) with the width and height; an outline's box grows by the translation. */
   public BoundedShapeExpression(Quantity x, Quantity y, Quantity width, Quantity height,
                                 boolean filled, Quantity translation)
      throws ConformanceException, EvalException, OverlapException {
      this(new BoundingBox(x, y, UnitMath.add(x, width), UnitMath.add(y, height), translation, filled), null, filled);
   }

   public boolean isFilled() {
      return filled;
   }

   /** Draws the shape. */
   public abstract void draw(Drawable d);

   public void applyTo(GraphicsRenderer3 renderer) {
      draw(renderer);
   }

   public GraphicsElement asGraphicsElement() {
      return this;
   }

   public BoundingBox getBoundingBox() {
      return bounds;
   }

   /** Only identity matches, as for the other drawn shapes. */
   public boolean matches(Expression other, MatchingContext context, Environment env, boolean single) {
      return other == this;
   }
}
