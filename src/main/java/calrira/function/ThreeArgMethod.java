/*
 * Fixes the argument count at three and spreads args into three parameters of doMethod, in the
 * same order, with the target cast to T.
 */
package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes three arguments. */
public abstract class ThreeArgMethod<T extends Expression> extends FunctionDefinition {

   public ThreeArgMethod(boolean isStatic) {
      super(3);
   }

   public Expression call(Environment env, Expression target, Expression[] args)
      throws EvaluationException {
      // args must hold at least three elements, or indexing throws ArrayIndexOutOfBoundsException.
      return doMethod(env, (T) target, args[0], args[1], args[2]);
   }

   protected abstract Expression doMethod(Environment env, T target, Expression arg1, Expression arg2, Expression arg3)
      throws EvaluationException;
}
