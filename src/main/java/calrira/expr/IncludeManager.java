package calrira.expr;

import java.util.Vector;

/** The folders where files named by "use" are looked up. */
public class IncludeManager {

   private Vector paths = new Vector();

   /** Adds a folder to search. */
   public void addSearchPath(String path) {
      paths.addElement(path);
   }
}
