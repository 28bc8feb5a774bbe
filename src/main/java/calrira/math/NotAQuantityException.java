package calrira.math;

/** A value that is not a quantity. */
public class NotAQuantityException extends MathException {

   public NotAQuantityException(String message) {
      super(message);
   }
}
