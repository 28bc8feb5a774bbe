package calrira.text;

/** Escapes text for HTML. */
public class StringEscaper {

   public static String escape(String s) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
