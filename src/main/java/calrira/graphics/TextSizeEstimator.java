package calrira.graphics;

import java.util.Vector;

/** Estimates the size of text. */
public class TextSizeEstimator {
   /**
    * Returns the width of the widest line, in units of the font height: a character of a
    * monospaced font is taken as 0.6 of the height, of any other font as 0.5.
    */
   public static double estimateWidth(Vector lines, String fontName) {
      int longest = 0;
      for (int i = 0; i < lines.size(); i++)
         longest = Math.max(longest, ((String) lines.elementAt(i)).length());

      boolean mono = fontName != null && (fontName.startsWith("Mono") || fontName.startsWith("Courier"));
      return longest * (mono ? 0.6 : 0.5);
   }
}
