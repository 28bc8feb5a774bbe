package calrira.io;

/** A file or stream that cannot be read or written. */
public class CalriraIOException extends Exception {

   public CalriraIOException(String message) {
      super(message);
   }
}
