package calrira.math;

/** Values that have no order. */
public class NotComparableException extends ComparisonException {

   public NotComparableException(String message) {
      super(message);
   }
}
