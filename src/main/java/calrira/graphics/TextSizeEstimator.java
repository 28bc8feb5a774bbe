package calrira.graphics;

import java.util.Vector;

/** Estimates the size of text. */
public class TextSizeEstimator {
   /** Returns the width of the widest line, in units of the font height. */
   public static double estimateWidth(Vector lines, String fontName) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
