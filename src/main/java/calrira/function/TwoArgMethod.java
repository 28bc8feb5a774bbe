/*
 * Fixes the argument count at two and passes the first two elements of args, with the target cast
 * to T, to doMethod.
 */
package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes two arguments. */
public abstract class TwoArgMethod<T extends Expression> extends FunctionDefinition {

   public TwoArgMethod(boolean isStatic) {
      super(2);
   }

   public Expression call(Environment env, Expression target, Expression[] args)
      throws EvaluationException {
      // args needs at least two elements.
      return doMethod(env, (T) target, args[0], args[1]);
   }

   protected abstract Expression doMethod(Environment env, T target, Expression arg1, Expression arg2)
      throws EvaluationException;
}
