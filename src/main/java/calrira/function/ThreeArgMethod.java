package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes three arguments. */
public abstract class ThreeArgMethod<T extends Expression> extends FunctionDefinition {

   public ThreeArgMethod(boolean isStatic) {
   }

   protected abstract Expression doMethod(Environment env, T target, Expression arg1, Expression arg2, Expression arg3)
      throws EvaluationException;
}
