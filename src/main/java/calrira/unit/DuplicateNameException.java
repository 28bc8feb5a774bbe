package calrira.unit;

/** A name that is already defined. */
public class DuplicateNameException extends Exception {

   public DuplicateNameException() {
      super("Name is already defined.");
   }
}
