package calrira.text;

/** Escapes text for a JavaScript string in an HTML page. */
public class StringEscaper {

   /** Backslashes, quotes and line breaks are escaped, and "<" so that no "</script>" ends the script. */
   public static String escape(String s) {
      return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("'", "\\'")
              .replace("\n", "\\n").replace("\r", "\\r").replace("<", "\\x3C");
   }
}
