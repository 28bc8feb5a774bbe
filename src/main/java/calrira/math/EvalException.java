package calrira.math;

/** A value that cannot be computed. */
public class EvalException extends Exception {

   public EvalException(String message) {
      super(message);
   }
}
