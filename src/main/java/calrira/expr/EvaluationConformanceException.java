package calrira.expr;

import calrira.errors.ConformanceException;
import calrira.function.FunctionDefinition;

/** A function or method given quantities of the wrong dimensions. */
public class EvaluationConformanceException extends EvaluationException {

   public EvaluationConformanceException(String message, ConformanceException cause,
                                         FunctionDefinition f, Environment env) {
      super(message + ": " + cause.getMessage());
      initCause(cause);
   }
}
