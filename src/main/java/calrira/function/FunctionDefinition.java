package calrira.function;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;

/** A function or method that a program can call, with a fixed number of arguments. */
public abstract class FunctionDefinition {

   private int argCount;

   protected FunctionDefinition(int argCount) {
      this.argCount = argCount;
   }

   public int getArgCount() {
      return argCount;
   }

   /** Calls the function on the target object with the evaluated arguments. */
   public abstract Expression call(Environment env, Expression target, Expression[] args)
      throws EvaluationException;
}
