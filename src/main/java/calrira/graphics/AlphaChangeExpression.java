/*
 * Carries a fixed opacity as a graphics expression; rendering it sets the renderer's alpha for
 * what is drawn afterwards. It is its own graphics element, evaluates to itself, exposes the alpha
 * as its single numeric child, and matches another instance only when the alphas are equal.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidChildException;
import calrira.expr.NumericExpression;
import calrira.pattern.MatchingContext;

public class AlphaChangeExpression implements GraphicsElement, GraphicsExpression {
   /**
    * Passed straight to the renderer; the constructor does no range check on it.
    */
   private double alpha;
   public final static String ALPHA_CHANGE_NAME = "AlphaChangeExpression";

   public AlphaChangeExpression(double alpha) {
      this.alpha = alpha;
   }

   @Override
   public BoundingBox getBoundingBox() {
      // Null because changing alpha draws nothing and so covers no area.
      return null;
   }

   @Override
   public GraphicsElement asGraphicsElement() {
      return this;
   }
   
   @Override
   public int getChildCount() {
      // This matches the switch statement in getChild().
      return 1;
   }

   /**
    * Render this object into the specified renderer.
    */
   @Override
   public void applyTo(GraphicsRenderer3 renderer) {
      renderer.setAlpha(alpha);
   }
   
   @Override
   public Expression getChild(int index) throws InvalidChildException {
      switch (index) {
         case 0: return NumericExpression.construct(alpha);
      }
      // Any index other than 0 falls through the switch to this exception.
      throw new InvalidChildException("Invalid child for alpha", this);
   }

   @Override
   public boolean isConstant() {
      return true;
   }

   @Override
   public boolean matches(Expression other, MatchingContext context, Environment env, boolean matchNumericalBuiltins) {
      if (other == this)
         return true;
      
      if (other instanceof AlphaChangeExpression)
         if (alpha == ((AlphaChangeExpression)other).alpha)
            return true;
      
      return false;
   }

   @Override
   public Expression evaluate(Environment env) {
      return this;
   }

   @Override
   public String getName() {
      return ALPHA_CHANGE_NAME;
   }
}
