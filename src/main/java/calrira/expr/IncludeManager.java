package calrira.expr;

import java.io.File;
import java.util.Vector;

/** The folders where files named by "use" are looked up. */
public class IncludeManager {

   private Vector paths = new Vector();

   /** Adds a folder to search. */
   public void addSearchPath(String path) {
      paths.addElement(path);
   }

   /** Returns the file of that name in the first search folder that holds it, else in the
    *  working folder. */
   public File find(String name) {
      File f = new File(name);
      if (f.isAbsolute())
         return f;
      for (int i = 0; i < paths.size(); i++) {
         File inPath = new File((String) paths.elementAt(i), name);
         if (inPath.exists())
            return inPath;
      }
      return f;
   }
}
