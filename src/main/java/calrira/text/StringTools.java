package calrira.text;

import calrira.expr.CharacterException;

/**
 * String operations that count code points, so that characters outside the
 * Basic Multilingual Plane count as one.
 */
public class StringTools {

   /** Returns the number of code points in the string. */
   public static int length(String s) {
      return s.codePointCount(0, s.length());
   }

   /** Returns the code point at the given code point index. */
   public static int codePointAt(String s, int index) throws CharacterException {
      if (index < 0 || index >= length(s))
         throw new CharacterException("No character at index " + index + " of \"" + s + "\".");
      return s.codePointAt(s.offsetByCodePoints(0, index));
   }
}
