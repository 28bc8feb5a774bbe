package calrira.math;

/** An operation that is not defined for the values it was given. */
public class MathException extends RuntimeException {

   public MathException(String message) {
      super(message);
   }

   /** The flag tells whether the fault is an internal one; the message says it all. */
   public MathException(String message, boolean internal) {
      super(message);
   }
}
