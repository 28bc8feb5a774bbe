/*
 * Tests the language's Animation object by running programs on one interpreter whose output
 * manager collects printed lines and raw bytes in memory, then reading the written GIFs back with
 * ImageIO. Most tests build the three frames of FRAMES, add them to an animation and write it. The
 * checks cover the frame count and looping block, the per-frame delay taken from a time or a
 * frequency, the fitting of frames with insets, and the match between a file, the "-" stream and
 * toBase64. They also check that bad arguments raise a CalriraEvaluationException and leave an
 * already written file unchanged.
 */
package calrira.graphics;

import static org.junit.jupiter.api.Assertions.*;

import calrira.expr.CalriraEvaluationException;
import calrira.expr.OutputManager;
import calrira.parser.Calrira;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Base64;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AnimationTest {

   /**
    * A fresh folder for each test; run replaces "{dir}" in a program with its path.
    */
   @TempDir
   File dir;

   /**
    * Receives the bytes of a write to "-", which goes to the raw output stream.
    */
   private final ByteArrayOutputStream raw = new ByteArrayOutputStream();
   /**
    * Collects each line the program prints, one line each.
    */
   private final StringBuilder lines = new StringBuilder();
   private final Calrira calrira = new Calrira();

   /** Three frames: a 10 by 10 square moving right by 10, red, green and blue. */
   private static final String FRAMES = "g1 = new graphics\ng1.color[1, 0, 0]\ng1.fillRectSize[0, 0, 10, 10]\n"
      + "g2 = new graphics\ng2.color[0, 1, 0]\ng2.fillRectSize[10, 0, 10, 10]\n"
      + "g3 = new graphics\ng3.color[0, 0, 1]\ng3.fillRectSize[20, 0, 10, 10]\n";

   /**
    * The output manager is installed before any program runs, so all printed text and raw bytes
    * land in these two fields.
    */
   AnimationTest() {
      calrira.getEnvironment().setOutputManager(new OutputManager() {
         public void outputln(String s) {
            lines.append(s).append('\n');
         }

         public OutputStream getRawOutputStream() {
            return raw;
         }
      });
   }

   /**
    * Every call parses on the same interpreter, so variables defined by an earlier run, such as
    * "a", are still there for later ones.
    */
   private void run(String program) {
      calrira.parseString(program.replace("{dir}", dir.getPath()));
   }

   private byte[] file(String name) throws Exception {
      return Files.readAllBytes(new File(dir, name).toPath());
   }

   /**
    * Takes the first GIF reader ImageIO offers and points it at the bytes in memory.
    */
   private static ImageReader reader(byte[] gif) throws Exception {
      ImageReader r = ImageIO.getImageReadersByFormatName("gif").next();
      r.setInput(ImageIO.createImageInputStream(new ByteArrayInputStream(gif)));
      return r;
   }

   /**
    * Returns the first element of that name in the frame's metadata tree in the standard GIF image
    * format, or null if the frame has none.
    */
   private static IIOMetadataNode node(ImageReader r, int frame, String name) throws Exception {
      IIOMetadataNode root = (IIOMetadataNode) r.getImageMetadata(frame).getAsTree("javax_imageio_gif_image_1.0");
      return (IIOMetadataNode) root.getElementsByTagName(name).item(0);
   }

   /**
    * The first frame's delay as the GIF stores it, in hundredths of a second.
    */
   private static String delay(byte[] gif) throws Exception {
      return node(reader(gif), 0, "GraphicControlExtension").getAttribute("delayTime");
   }

   /**
    * Passes only if the program throws and the message holds the expected text; a failure shows
    * the actual message.
    */
   private static void error(String expected, Runnable program) {
      CalriraEvaluationException e = assertThrows(CalriraEvaluationException.class, program::run);
      assertTrue(e.getMessage().contains(expected), e.getMessage());
   }

   @Test
   void writesALoopingGifOfEveryFrameAtOneScale() throws Exception {
      // A delay of 1/10 s is 10 hundredths; the three squares together span 30 by 10 units, so a
      // 30 by 10 image draws them at a scale of one.
      run(FRAMES + "a = new Animation[1/10 s]\na.add[g1]; a.add[g2]; a.add[g3]\na.write[\"{dir}/spin.gif\", 30, 10]");
      ImageReader r = reader(file("spin.gif"));
      assertEquals(3, r.getNumImages(true));
      IIOMetadataNode loop = node(r, 0, "ApplicationExtension");
      assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
      // The looping block holds sub-block 1 and a loop count of 0 stored low byte first, which GIF
      // viewers take as repeating forever.
      assertArrayEquals(new byte[] {1, 0, 0}, (byte[]) loop.getUserObject());
      // Opaque red, green and blue as ARGB, one for each frame's square.
      int[] colours = {0xffff0000, 0xff00ff00, 0xff0000ff};
      for (int i = 0; i < 3; i++) {
         assertEquals("10", node(r, i, "GraphicControlExtension").getAttribute("delayTime"));
         BufferedImage frame = r.read(i);
         assertEquals(30, frame.getWidth());
         // all frames share the bounds of the three, so each square stays in its place
         for (int j = 0; j < 3; j++)
            assertEquals((i == j) ? colours[i] : 0xffffffff, frame.getRGB(10 * j + 5, 5), "frame " + i + " at " + j);
      }
   }

   @Test
   void delayIsATimeOrAFrequency() throws Exception {
      // 4 Hz gives a period of 1/4 s, so a delay of 25 hundredths; 3 m is neither a time nor a
      // frequency, so a message is printed and the delay is written as 0.
      run(FRAMES + "a = new Animation[4 Hz]\na.add[g1]\na.write[\"{dir}/hz.gif\", 10, 10]\n"
          + "b = new Animation[3 m]\nb.add[g1]\nb.write[\"{dir}/m.gif\", 10, 10]");
      assertEquals("25", delay(file("hz.gif")));
      assertTrue(lines.toString().contains("delay was not a time nor a frequency"), lines.toString());
      assertEquals("0", delay(file("m.gif")));
   }

   @Test
   void insetsAreAMarginOfThatFractionOfTheSize() throws Exception {
      run(FRAMES + "a = new Animation[1 s]\na.add[g1]\na.write[\"{dir}/in.gif\", 100, 50, 10 percent]");
      BufferedImage f = reader(file("in.gif")).read(0);
      // 10 percent of the 50-pixel height is a 5-pixel margin, so red runs from row 5 to row 45;
      // rows 3 and 46 fall in the margins.
      assertEquals(0xffffffff, f.getRGB(50, 3));
      assertEquals(0xffff0000, f.getRGB(50, 6));
      assertEquals(0xffff0000, f.getRGB(50, 43));
      assertEquals(0xffffffff, f.getRGB(50, 46));
      // the square fits 40 pixels high, centred across the 80 pixels inside
      assertEquals(0xffffffff, f.getRGB(29, 25));
      // 10 percent of 100 pixels is a 10-pixel side margin; the 40-pixel square sits 20 pixels
      // into the 80 inside, so it covers columns 30 to 70.
      assertEquals(0xffff0000, f.getRGB(31, 25));
      assertEquals(0xffff0000, f.getRGB(69, 25));
      assertEquals(0xffffffff, f.getRGB(71, 25));
   }

   @Test
   void dashAndBase64GiveTheBytesOfTheFile() throws Exception {
      // The same animation goes to a file, to "-" and to Base64 text, and all three must give the
      // same bytes.
      run(FRAMES + "a = new Animation[1/10 s]\na.add[g1]; a.add[g2]; a.add[g3]\na.write[\"{dir}/a.gif\", 30, 10]\n"
          + "a.write[\"-\", 30, 10]\nprintln[a.toBase64[30, 10]]");
      byte[] gif = file("a.gif");
      assertArrayEquals(gif, raw.toByteArray());
      // trim drops the newline that outputln adds after the Base64 text.
      assertArrayEquals(gif, Base64.getDecoder().decode(lines.toString().trim()));
   }

   @Test
   void badArgumentsAreErrors() throws Exception {
      run(FRAMES + "a = new Animation[1 s]\na.add[g1]\na.write[\"{dir}/x.gif\", 10, 10]");
      // A good file is written first, so that the later failing writes can be shown to leave its
      // bytes alone.
      byte[] gif = file("x.gif");
      error("Argument must be a GraphicsExpression", () -> run("a.add[3]"));
      error("width and height must be integers", () -> run("a.write[\"{dir}/x.gif\", 2.5, 10]"));
      // A height in metres is rejected with the same message as a non-integer one.
      error("width and height must be integers", () -> run("a.write[\"{dir}/x.gif\", 10, 10 m, 10 percent]"));
      error("width and height must be integers", () -> run("a.toBase64[10, 1.5]"));
      error("First argument must be a filename", () -> run("a.write[1, 10, 10]"));
      // A string given as the inset gets a message naming its type.
      error("got String", () -> run("a.write[\"{dir}/x.gif\", 10, 10, \"a\"]"));
      // a write with a wrong argument leaves the file as it was
      assertArrayEquals(gif, file("x.gif"));
   }
}
