package calrira.expr;

/** A character that cannot be read from a string. */
public class CharacterException extends Exception {

   public CharacterException(String message) {
      super(message);
   }
}
