package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A method that takes six arguments. */
public abstract class SixArgMethod<T extends Expression> extends FunctionDefinition {

   public SixArgMethod(boolean isStatic) {
   }

   protected abstract Expression doMethod(Environment env, T target, Expression arg1, Expression arg2, Expression arg3, Expression arg4, Expression arg5, Expression arg6)
      throws EvaluationException;
}
