package calrira.math;

/** A number that cannot be constructed from the given parts. */
public class InitException extends EvalException {

   public InitException(String message) {
      super(message);
   }
}
