package calrira.errors;

/** A value that is not an integer where one is needed. */
public class NotAnIntegerException extends Exception {

   public static final NotAnIntegerException INSTANCE =
      new NotAnIntegerException("Value is not an integer.");

   public NotAnIntegerException(String message) {
      super(message);
   }
}
