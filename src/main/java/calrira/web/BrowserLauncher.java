package calrira.web;

import calrira.expr.EvaluationException;

import java.awt.Desktop;
import java.net.URI;

/** Opens web pages in the system's browser, through the JDK's Desktop. */
public class BrowserLauncher {

   /** True if a browser can be started. */
   public static boolean isAvailable() {
      return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
   }

   /** The browser decides where the page opens, so target and newWindow are not used. */
   public static void openURL(String url, Object target, boolean newWindow)
      throws EvaluationException {
      try {
         Desktop.getDesktop().browse(new URI(url));
      } catch (Exception e) {
         throw new EvaluationException("Cannot open " + url + ": " + e);
      }
   }
}
