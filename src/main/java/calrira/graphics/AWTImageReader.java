/*
 * Reads a picture from a URL or a stream through the one ImageIOLoaderDelegate, and wraps it in an
 * AWTGraphicsImage labelled with its source. A result that is not a picture becomes an evaluation
 * error naming that source.
 */
package calrira.graphics;

import calrira.expr.CalriraEvaluationException;
import calrira.expr.Environment;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Loads pictures through ImageIOLoaderDelegate into AWTGraphicsImages. */
public class AWTImageReader implements ImageReader {
   private ImageIOLoaderDelegate loader = new ImageIOLoaderDelegate();

   public GraphicsImage loadImage(URL url, Environment env) throws IOException, CalriraEvaluationException {
      return wrap(loader.getImage(url, env), url.toString());
   }

   public GraphicsImage loadImage(InputStream is, Environment env) throws IOException, CalriraEvaluationException {
      // A stream has no name of its own, so its label and its error message say "a stream".
      return wrap(loader.getImage(is, env), "a stream");
   }

   /** The loader gives null for data that is no picture. */
   private static GraphicsImage wrap(BufferedImage image, String source) throws CalriraEvaluationException {
      if (image == null)
         throw new CalriraEvaluationException(source + " is not a picture");
      return new AWTGraphicsImage(image, source);
   }
}
