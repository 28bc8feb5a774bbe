package calrira.expr;

/** An image that cannot be read or drawn. */
public class ImageException extends Exception {

   public ImageException(String message) {
      super(message);
   }
}
