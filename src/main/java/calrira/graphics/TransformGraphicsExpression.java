/*
 * Wraps a TransformMatrix as a constant graphics expression; rendering it concatenates the matrix
 * onto the renderer's current transform, so it affects elements drawn after it. It reports no
 * bounding box, evaluates to itself and exposes the six matrix elements as children, each rebuilt
 * as an expression on request.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.expr.ExpressionFactory;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidChildException;
import calrira.pattern.MatchingContext;

public class TransformGraphicsExpression implements GraphicsElement, GraphicsExpression {
   private TransformMatrix transform;
   private final static String TRANSFORM_NAME = "TransformGraphicsExpression";

   public TransformGraphicsExpression(TransformMatrix transform) {
      this.transform = transform;
   }

   /**
    * Return the TransformMatrix used to create this.
    * @return the TransformMatrix used to create this.
    */
   public TransformMatrix getTransform() {
      return transform;
   }

   public BoundingBox getBoundingBox() {
      // Null since the transform draws nothing of its own.
      return null;
   }

   /**
    * Render this object into the specified renderer.
    */
   public void applyTo(GraphicsRenderer3 renderer) {
      renderer.transform(transform);
   }

   public GraphicsElement asGraphicsElement() {
      return this;
   }

   public Expression evaluate(Environment env) {
     return this;
   }

   public boolean isConstant() {
     return true;
   }

   public String getName() {
     return TRANSFORM_NAME;
   }

   public boolean matches(Expression other, MatchingContext context, Environment env, boolean matchNumericalBuiltins) {
      // Identity only: two expressions holding equal matrices do not match.
      if (other == this)
         return true;

      return false;
   }
   
   @Override
   public int getChildCount() {
      // This matches the range checked in getChild().
      return 6;
   }

   public Expression getChild(int index) throws InvalidChildException {
      if (index < 0 || index > 5)
         throw new InvalidChildException("TransformGraphicsExpression.getChild: invalid child " + index, this);

      // A fresh expression is built from the array element on each call; for example index 2
      // yields the third entry of getElements().
      return ExpressionFactory.construct(transform.getElements()[index]);
   }
}
