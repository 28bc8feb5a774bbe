package calrira.errors;

/** A number too large for the type it is asked for. */
public class OverflowException extends Exception {

   public static final OverflowException INT_OVERFLOW =
      new OverflowException("Integer too large for an int.");

   public OverflowException(String message) {
      super(message);
   }
}
