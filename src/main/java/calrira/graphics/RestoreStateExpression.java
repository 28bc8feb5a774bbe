/*
 * A singleton graphics expression that, when rendered, restores both the renderer's saved
 * transform and its saved clip; it draws nothing, evaluates to itself and matches only itself.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.TerminalExpression;
import calrira.pattern.MatchingContext;

public class RestoreStateExpression  extends TerminalExpression implements GraphicsElement, GraphicsExpression {

   /* Singleton object */
   public final static RestoreStateExpression INSTANCE = new RestoreStateExpression();

   private final static String RESTORE_STATE_NAME = "RestoreStateExpression";
   
   /**
    * Private so INSTANCE is the only object, which is what lets matches compare by identity.
    */
   private RestoreStateExpression() {
   }
   
   @Override
   public BoundingBox getBoundingBox() {
      return null;
   }

   @Override
   public void applyTo(GraphicsRenderer3 renderer) {
      // Restores the transform first, then the clip; each call pairs with an earlier saveTransform
      // or saveClip on the same renderer.
      renderer.restoreTransform();
      renderer.restoreClip();
   }

   @Override
   public GraphicsElement asGraphicsElement() {
      return this;
   }
   
   @Override
   public Expression evaluate(Environment env) {
     return this;
   }

   @Override
   public boolean isConstant() {
     return true;
   }

   @Override
   public String getName() {
     return RESTORE_STATE_NAME;
   }

   @Override
   public boolean matches(Expression other, MatchingContext context, Environment env, boolean matchNumericalBuiltins) {
      return other == this;
   }
}
