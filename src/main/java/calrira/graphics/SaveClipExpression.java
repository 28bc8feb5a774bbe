/*
 * A singleton graphics expression that saves the renderer's current clip when rendered; it covers
 * no area, evaluates to itself and matches only itself.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.TerminalExpression;
import calrira.pattern.MatchingContext;

public class SaveClipExpression extends TerminalExpression implements GraphicsElement, GraphicsExpression {

   /* Singleton object */
   public final static SaveClipExpression INSTANCE = new SaveClipExpression();

   private final static String SAVE_CLIP_NAME = "SaveClipExpression";
   
   /**
    * Private so INSTANCE is the sole object and identity comparison in matches suffices.
    */
   private SaveClipExpression() {
   }
   
   @Override
   public BoundingBox getBoundingBox() {
      return null;
   }

   @Override
   public void applyTo(GraphicsRenderer3 renderer) {
      // Only the clip is pushed; this expression does not save the transform.
      renderer.saveClip();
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
     return SAVE_CLIP_NAME;
   }

   @Override
   public boolean matches(Expression other, MatchingContext context, Environment env, boolean matchNumericalBuiltins) {
      return other == this;
   }
}
