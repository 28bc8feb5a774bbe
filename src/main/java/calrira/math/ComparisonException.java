package calrira.math;

/** Values that cannot be compared. */
public class ComparisonException extends MathException {

   public ComparisonException(String message) {
      super(message);
   }
}
