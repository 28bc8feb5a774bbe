package calrira.animation;

import calrira.expr.ObjectExpression;

/** The timer of an animation. */
public class AnimationTimer implements ObjectExpression {
   /** The animation that this timer runs. */
   private Animated animation;

   public AnimationTimer(Animated a) {
      animation = a;
   }
}
