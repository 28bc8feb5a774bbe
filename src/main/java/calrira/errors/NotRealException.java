package calrira.errors;

import calrira.math.EvalException;

/** A value that is not a real number where one is needed. */
public class NotRealException extends EvalException {

   public static final NotRealException INSTANCE =
      new NotRealException("Value is not a real number.");

   public NotRealException(String message) {
      super(message);
   }
}
