package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraSecurityException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * An image loading delegate which uses ImageIO.
 */
public class ImageIOLoaderDelegate implements ImageLoader
{
   /**
    * Gets an Image object from the given URL.
    */
   public BufferedImage getImage(URL url, Environment env) throws IOException
   {
      // ImageIO.read returns null when no registered reader can decode the data.
      return ImageIO.read(url);
   }

   /**
    * Gets an Image object from the given InputStream.  stream.close() is
    * called before returning the image, so the stream is unusable
    * after calling this method.
    *
    * @return the loaded image, or null if the stream was null or could not
    * be decoded.
    */
   public BufferedImage getImage(InputStream stream, Environment env) throws IOException, CalriraSecurityException
   {
      if (stream != null)
      {
         BufferedImage image;
         try
         {
            image = ImageIO.read(stream);
         }
         finally
         {
            // The stream is closed only on the non-null branch, even when it cannot be read, and
            // the caller must not use it afterwards.
            stream.close();
         }
         return image;
      }
      else
      {
         env.outputln("ImageIOLoaderDelegate:  Passed a null InputStream!");
         return null;
      }
   }
}
