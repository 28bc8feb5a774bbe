package calrira.text;

/** XML helpers. */
public class XMLUtils {

   /** Returns the text with XML's special characters escaped. */
   public static String quote(String s) {
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
              .replace("\"", "&quot;").replace("'", "&apos;");
   }
}
