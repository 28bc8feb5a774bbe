package calrira.expr;

/** A number that cannot be evaluated to what is needed. */
public class NumericEvalException extends Exception {

   public NumericEvalException(String message) {
      super(message);
   }
}
