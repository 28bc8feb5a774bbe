package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes no arguments. */
public abstract class NoArgMethod<T> extends FunctionDefinition {

   public NoArgMethod(boolean isStatic) {
   }

   protected abstract Expression doMethod(Environment env, T target)
      throws EvaluationException;
}
