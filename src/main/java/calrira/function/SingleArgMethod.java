/*
 * Fixes the argument count at one and hands the first element of args, along with the target cast
 * to T, to doMethod.
 */
package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes one argument. */
public abstract class SingleArgMethod<T extends Expression> extends FunctionDefinition {

   public SingleArgMethod(boolean isStatic) {
      super(1);
   }

   public Expression call(Environment env, Expression target, Expression[] args)
      throws EvaluationException {
      // args needs at least one element, or indexing it throws ArrayIndexOutOfBoundsException.
      return doMethod(env, (T) target, args[0]);
   }

   protected abstract Expression doMethod(Environment env, T target, Expression arg)
      throws EvaluationException;
}
