package calrira.animation;

import calrira.expr.ObjectExpression;

/** The timer of an animation. */
public class AnimationTimer implements ObjectExpression {

   public AnimationTimer(Animated a) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
