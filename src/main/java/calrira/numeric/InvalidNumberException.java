package calrira.numeric;

/** A number that is not valid where it is used. */
public class InvalidNumberException extends calrira.math.MathException {

   public InvalidNumberException(String message) {
      super(message);
   }
}
