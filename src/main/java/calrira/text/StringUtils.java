package calrira.text;

/** String helpers. */
public class StringUtils {

   /** Returns s repeated n times. */
   public static String repeat(String s, int n) {
      return s.repeat(n);
   }
}
