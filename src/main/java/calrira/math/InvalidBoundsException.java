package calrira.math;

/** Bounds that do not make a box. */
public class InvalidBoundsException extends Exception {

   public InvalidBoundsException(String message) {
      super(message);
   }
}
