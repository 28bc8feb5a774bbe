package calrira.text;

import java.util.Vector;

/** Splits text into lines. */
public class LineSplitter {

   /** Returns a Vector of the lines of the text, as Strings. */
   public static Vector split(String text) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
