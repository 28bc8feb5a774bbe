package calrira.expr;

import calrira.function.FunctionDefinition;

/** An argument of the wrong kind given to a function or method. */
public class InvalidArgumentException extends RuntimeException {

   public InvalidArgumentException(String message) {
      super(message);
   }

   public InvalidArgumentException(String message, FunctionDefinition f) {
      super(message);
   }
}
