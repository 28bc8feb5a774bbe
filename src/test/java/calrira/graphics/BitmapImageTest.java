/*
 * Tests raster output and loaded images: a graphics object written as PNG, JPEG, GIF or BMP, and
 * images read from files with "new image" and then drawn into PNG, SVG and HTML. Programs run on
 * one interpreter, with each name in braces turned into a file in the temporary folder. The
 * results are read back with ImageIO or searched as text with regular expressions. Colours are
 * compared channel by channel with a tolerance, since blending and lossy formats shift them
 * slightly. Unreadable files and a wrong argument type must raise CalriraEvaluationExceptions with
 * set messages.
 */
package calrira.graphics;

import static org.junit.jupiter.api.Assertions.*;

import calrira.expr.CalriraEvaluationException;
import calrira.parser.Calrira;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BitmapImageTest {

   @TempDir
   File dir;

   private Calrira calrira = new Calrira();

   /** Runs the program with each name in braces standing for that file in the temporary folder. */
   private void run(String program) {
      // Replaces each "{name}" with the folder path, "/" and the name; quoteReplacement keeps any
      // backslash or dollar sign in the path literal instead of letting it act as a group
      // reference.
      calrira.parseString(program.replaceAll("\\{([^}]*)\\}", Matcher.quoteReplacement(dir.getPath()) + "/$1"));
   }

   private BufferedImage read(String name) throws Exception {
      return ImageIO.read(new File(dir, name));
   }

   /** A picture of 4 by 2 pixels: red on the left half, green on the right. */
   private void picture(String name) throws Exception {
      // TYPE_INT_RGB has no alpha, so every pixel is stored opaque.
      BufferedImage b = new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 4; x++)
         for (int y = 0; y < 2; y++)
            b.setRGB(x, y, (x < 2) ? 0xff0000 : 0x00ff00);
      ImageIO.write(b, "png", new File(dir, name));
   }

   /**
    * Checks the blue, green and red bytes (shifts 0, 8 and 16) each to within 24 of the expected
    * value; alpha is not compared.
    */
   private static void near(int rgb, BufferedImage img, int x, int y) {
      int p = img.getRGB(x, y);
      for (int shift = 0; shift < 24; shift += 8)
         assertEquals((rgb >> shift) & 0xff, (p >> shift) & 0xff, 24, "pixel " + x + ", " + y + " is " + Integer.toHexString(p));
   }

   /** The base64 PNG is the picture. */
   private static void embedded(String base64) throws Exception {
      // Pixels (1, 1) and (2, 1) lie on either side of the split at x = 2 in the 4 by 2 picture,
      // so one must be red and the other green.
      BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getDecoder().decode(base64)));
      assertEquals(0xffff0000, img.getRGB(1, 1));
      assertEquals(0xff00ff00, img.getRGB(2, 1));
   }

   /**
    * Splitting with limit -1 keeps trailing empty strings, so an occurrence at the very end is
    * still counted; "aXbX" split on "X" gives three parts, so a count of 2.
    */
   private static int count(String text, String part) {
      return text.split(Pattern.quote(part), -1).length - 1;
   }

   @Test
   void writesPngOfTheDrawingOnItsBackground() throws Exception {
      // The 10 by 10 drawing on a 200 by 100 page is scaled by 10 to fit the height and shifted 50
      // pixels right, so the blue square spans columns 50 to 150 and the circle's centre (5, 5)
      // lands at (100, 50).
      run("g = new graphics\ng.backgroundColor[1, 1, 0]\ng.color[0, 0, 1]\ng.fillRectSize[0, 0, 10, 10]\n"
          + "g.color[1, 0, 0]\ng.alpha[0.5]\ng.fillEllipseCenter[5, 5, 4, 4]\ng.write[\"{a.png}\", 200, 100]\n"
          + "g.write[\"{b.PNG}\", 200, 100]");
      BufferedImage img = read("a.png");
      assertEquals(200, img.getWidth());
      assertEquals(100, img.getHeight());
      // the square is fitted, centred, into 100 by 100 pixels
      near(0xffff00, img, 20, 50);
      near(0xffff00, img, 180, 50);
      near(0x0000ff, img, 60, 10);
      near(0x0000ff, img, 140, 90);
      // red at half alpha over blue, drawn once: no pass of drawing is left under the next
      near(0x800080, img, 100, 50);
      // An upper-case extension still selects PNG, so both files hold the same pixel.
      assertEquals(img.getRGB(100, 50), read("b.PNG").getRGB(100, 50));
   }

   @Test
   void writesJpegGifAndBmpWithoutAlpha() throws Exception {
      for (String format : new String[] { "jpg", "gif", "bmp" }) {
         // Green at 0.5 with alpha 0.5 over white gives red 255 × 0.5 ≈ 0x80, green 128 × 0.5 +
         // 255 × 0.5 ≈ 0xc0 and blue ≈ 0x80; the 1 by 1 square is scaled to fill the 40 by 40
         // page.
         run("g = new graphics\ng.backgroundColor[1, 1, 1]\ng.color[0, 0.5, 0, 0.5]\ng.fillRectSize[0, 0, 1, 1]\n"
             + "g.write[\"{x." + format + "}\", 40, 40]");
         BufferedImage img = read("x." + format);
         assertNotNull(img, format);
         // None of the three files keeps an alpha channel, so each must be read back without one.
         assertFalse(img.getColorModel().hasAlpha(), format);
         near(0x80c080, img, 20, 20);
      }
   }

   @Test
   void convertsLengthsToPixelsThroughTheDeviceResolution() throws Exception {
      // plain coordinates are pixels; a pen of 1/4 inch is 24 pixels at 96 to the inch
      run("g = new graphics\ng.backgroundColor[1, 1, 1]\ng.fillRectSize[0, 0, 100, 100]\ng.color[1, 0, 0]\n"
          + "g.stroke[0.25 inch]\ng.line[0, 50, 100, 50]\ng.write[\"{p.png}\", 100, 100]");
      BufferedImage img = read("p.png");
      // The 24-pixel pen is centred on row 50, so it covers rows 38 to 62; rows 39 and 61 are red,
      // while row 36 shows the black square beneath it.
      near(0xff0000, img, 50, 39);
      near(0xff0000, img, 50, 61);
      near(0x000000, img, 50, 36);
      // a drawing in cm is fitted like any other
      run("h = new graphics\nh.color[0, 0, 1]\nh.fillRectSize[0 cm, 0 cm, 4 cm, 2 cm]\nh.color[0, 1, 0]\n"
          + "h.fillRectSize[2 cm, 1 cm, 2 cm, 1 cm]\nh.write[\"{cm.png}\", 200, 100]");
      // The 4 by 2 cm drawing fills the 200 by 100 page, so the green quarter (2 to 4 cm across, 1
      // to 2 cm down) lands in the lower right, around (150, 75).
      img = read("cm.png");
      near(0x0000ff, img, 50, 75);
      near(0x0000ff, img, 150, 25);
      near(0x00ff00, img, 150, 75);
   }

   @Test
   void drawsALoadedImageIntoPngSvgAndHtml() throws Exception {
      picture("pic.png");
      // The 4 by 2 picture drawn at 4 by 2 units fills the 40 by 20 page, so its left half is red
      // and its right half green.
      run("i = new image[\"{pic.png}\"]\ng = new graphics\ng.image[i, 0, 0, 4, 2]\n"
          + "g.write[\"{i.png}\", 40, 20]\ng.write[\"{i.svg}\", 40, 20]\ng.write[\"{i.html}\", 40, 20]");
      BufferedImage img = read("i.png");
      near(0xff0000, img, 5, 10);
      near(0x00ff00, img, 35, 10);

      String svg = Files.readString(new File(dir, "i.svg").toPath());
      // The image element must start at 0, 0 with the page's size; any decimals are allowed, and
      // the group captures the Base64 PNG data it embeds.
      Matcher m = Pattern.compile("<image x=\"0\\S*\" y=\"0\\S*\" width=\"40\\S*\" height=\"20\\S*\" .*xlink:href=\"data:image/png;base64,([^\"]+)\"").matcher(svg);
      assertTrue(m.find(), svg);
      embedded(m.group(1));

      String html = Files.readString(new File(dir, "i.html").toPath());
      // Captures the hidden img element's id and its Base64 PNG; the script must then look it up
      // by that id and draw it over the whole page.
      m = Pattern.compile("<img id=\"(\\w+)\" onload=\"draw\\w+\\(\\);\" style=\"display:none\" src=\"data:image/png;base64,([^\"]+)\"").matcher(html);
      assertTrue(m.find(), html);
      embedded(m.group(2));
      assertTrue(html.contains("img = document.getElementById(\"" + m.group(1) + "\");"), html);
      assertTrue(html.contains("drawImage(img, 0, 0, 40, 20);"), html);
   }

   @Test
   void embedsEachImageOnceInHtml() throws Exception {
      picture("a.png");
      picture("b.png");
      // Image a is drawn twice and b once, so there are three draws of two distinct images.
      run("a = new image[\"{a.png}\"]\nb = new image[\"{b.png}\"]\ng = new graphics\ng.image[a, 0, 0, 4, 2]\n"
          + "g.image[b, 4, 0, 4, 2]\ng.image[a, 0, 2, 4, 2]\ng.write[\"{c.html}\", 80, 40]");
      String html = Files.readString(new File(dir, "c.html").toPath());
      // One img element for each distinct image, but one draw call for each use of an image.
      assertEquals(2, count(html, "<img id="));
      assertEquals(3, count(html, "drawImage(img"));
   }

   @Test
   void reportsAMissingOrBadImageFile() throws Exception {
      // A file with a picture's name but text inside, so reading it as an image fails.
      Files.writeString(new File(dir, "bad.png").toPath(), "not a picture");
      for (String name : new String[] { "none.png", "bad.png" }) {
         String msg = assertThrows(CalriraEvaluationException.class, () -> run("x = 1\ni = new image[\"{" + name + "}\"]")).getMessage();
         assertTrue(msg.startsWith("Cannot read image " + new File(dir, name).getPath()) && msg.endsWith("(line 2)"), msg);
      }
      // A graphics object where an image is expected must give a message naming graphics.image.
      String msg = assertThrows(CalriraEvaluationException.class, () -> run("g = new graphics\ng.image[g, 0, 0, 1, 1]")).getMessage();
      assertTrue(msg.contains("graphics.image") && msg.contains("image"), msg);
   }
}
