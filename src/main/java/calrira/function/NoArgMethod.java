/*
 * Fixes the argument count at zero and passes only the environment and the target, cast to T, to
 * doMethod.
 */
package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes no arguments. */
public abstract class NoArgMethod<T> extends FunctionDefinition {

   public NoArgMethod(boolean isStatic) {
      super(0);
   }

   public Expression call(Environment env, Expression target, Expression[] args)
      throws EvaluationException {
      // args is never read, so an empty or null array works here.
      return doMethod(env, (T) target);
   }

   protected abstract Expression doMethod(Environment env, T target)
      throws EvaluationException;
}
