package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.math.OverlapException;
import calrira.expr.Expression;
import calrira.pattern.MatchingContext;

/** A shape drawn inside a bounding box. */
public abstract class BoundedShapeExpression extends SingleGraphicsExpression {
   protected BoundingBox bounds;
   protected BoundingBox secondBounds;

   public BoundedShapeExpression(BoundingBox bounds, BoundingBox secondBounds, boolean filled)
      throws ConformanceException, EvalException, OverlapException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BoundedShapeExpression(Quantity left, Quantity bottom, Quantity right, Quantity top,
                                 boolean filled, Quantity translation)
      throws ConformanceException, EvalException, OverlapException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isFilled() {
      throw new UnsupportedOperationException("not implemented yet");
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
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean matches(Expression other, MatchingContext context, Environment env, boolean single) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
