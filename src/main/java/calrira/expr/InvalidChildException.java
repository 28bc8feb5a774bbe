package calrira.expr;

/** A child index that an expression does not have. */
public class InvalidChildException extends Exception {

   public InvalidChildException(String message, Expression parent) {
      super(message);
   }
}
