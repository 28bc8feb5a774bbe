package calrira.encoding;

/** Data that cannot be encoded. */
public class EncodingException extends Exception {

   public EncodingException(String message) {
      super(message);
   }
}
