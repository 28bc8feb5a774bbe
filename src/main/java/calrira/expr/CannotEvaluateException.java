package calrira.expr;

/** A value that cannot be evaluated to what is needed. */
public class CannotEvaluateException extends Exception {

   public CannotEvaluateException(String message) {
      super(message);
   }
}
