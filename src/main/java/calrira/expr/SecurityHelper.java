package calrira.expr;

import java.io.File;

/**
 * Decides what a program may do.  The desktop program runs trusted code, so
 * every check passes.
 */
public class SecurityHelper {

   public void checkWrite(File f) throws CalriraSecurityException {
      // Trusted code may write any file.
   }

   public void checkCreateWindow() throws CalriraSecurityException {
      // Trusted code may open windows.
   }

   public void checkPrint() throws CalriraSecurityException {
      // Trusted code may print.
   }
}
