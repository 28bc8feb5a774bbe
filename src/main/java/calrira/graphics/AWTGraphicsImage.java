/*
 * Wraps a BufferedImage along with a source label that the error messages name, and reads and sets
 * pixels as packed ARGB ints. makeARGB swaps the held image in place, while copy and resize return
 * new objects and leave this one unchanged. As a language value it evaluates to itself and matches
 * only itself.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.expr.ImageException;
import calrira.expr.TerminalExpression;
import calrira.pattern.MatchingContext;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/** A GraphicsImage over a BufferedImage; a value of the language too ("new image"). */
public class AWTGraphicsImage extends TerminalExpression implements GraphicsImage {
   private BufferedImage image;
   private String source;

   public AWTGraphicsImage(BufferedImage image, String source) {
      this.image = image;
      this.source = source;
   }

   public int getWidth() {
      return image.getWidth();
   }

   public int getHeight() {
      return image.getHeight();
   }

   /**
    * Returns the held image itself, so a reference taken before makeARGB still points at the old
    * image afterwards.
    */
   public Object getImage() {
      return image;
   }

   public int getPixelPacked(int x, int y) throws ImageException {
      try {
         // Coordinates outside the image make BufferedImage throw ArrayIndexOutOfBoundsException,
         // which is turned into an ImageException naming the source.
         return image.getRGB(x, y);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw new ImageException("No pixel (" + x + ", " + y + ") in " + source);
      }
   }

   public void setPixelPacked(int x, int y, int rgb) throws ImageException {
      try {
         image.setRGB(x, y, rgb);
      } catch (ArrayIndexOutOfBoundsException e) {
         throw new ImageException("No pixel (" + x + ", " + y + ") in " + source);
      }
   }

   public void makeARGB() {
      // Redrawing at the same size converts any other image type, such as RGB without alpha, to
      // TYPE_INT_ARGB.
      if (image.getType() != BufferedImage.TYPE_INT_ARGB)
         image = scaled(getWidth(), getHeight());
   }

   public GraphicsImage copy() {
      ColorModel cm = image.getColorModel();
      // copyData(null) builds a new raster holding all the pixels, so setPixelPacked on the copy
      // leaves this image alone.
      return new AWTGraphicsImage(new BufferedImage(cm, image.copyData(null), cm.isAlphaPremultiplied(), null), source);
   }

   public void write(OutputStream dest, String format, Environment env) throws IOException, ImageException {
      // ImageIO.write returns false when no writer handles the format name.
      if (!ImageIO.write(image, format, dest))
         throw new ImageException("Cannot write " + source + " as " + format);
   }

   public String getSource() {
      return source;
   }

   public GraphicsImage resize(int width, int height) {
      return new AWTGraphicsImage(scaled(width, height), source);
   }

   /** Returns this image drawn into a new ARGB image of the given size. */
   private BufferedImage scaled(int width, int height) {
      // A width or height of zero or less makes this constructor throw IllegalArgumentException.
      BufferedImage b = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = b.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
      // Stretches the whole image onto width by height, with the bilinear interpolation hint set
      // above.
      g.drawImage(image, 0, 0, width, height, null);
      g.dispose();
      return b;
   }

   public boolean matches(Expression other, MatchingContext context, Environment env, boolean single) {
      return other == this;
   }

   public String getName() {
      return "image";
   }
}
