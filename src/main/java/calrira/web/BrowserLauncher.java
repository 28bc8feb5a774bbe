package calrira.web;

import calrira.expr.EvaluationException;

/** Opens web pages in the system's browser. */
public class BrowserLauncher {

   /** True if a browser can be started. */
   public static boolean isAvailable() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static void openURL(String url, Object target, boolean newWindow)
      throws EvaluationException {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
