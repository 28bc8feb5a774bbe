package calrira.text;

import java.util.Vector;

/** Splits text into lines. */
public class LineSplitter {

   /** Returns a Vector of the lines of the text, as Strings; an empty line stays an empty String. */
   public static Vector split(String text) {
      Vector lines = new Vector();
      String[] parts = text.split("\r\n|\r|\n", -1);
      for (int i = 0; i < parts.length; i++)
         lines.addElement(parts[i]);
      return lines;
   }
}
