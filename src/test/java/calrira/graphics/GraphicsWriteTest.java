/*
 * Tests the vector writers: a graphics object written as SVG or as HTML with a canvas script, each
 * fitted into the page. The drawing's box is scaled by the smaller of the two page-to-drawing
 * ratios and centred. SVG output is parsed as XML and its elements and attributes are checked as
 * numbers. HTML output is checked by exact substrings of the generated script, tabs and newlines
 * included. Further tests build renderers from an ImageSpec directly and check bounding boxes of
 * paths, text and rotated boxes. They also cover colour and alpha attributes, nested save and
 * restore, clipping to each kind of shape, circular arcs, and the error messages for wrong
 * arguments.
 */
package calrira.graphics;

import static org.junit.jupiter.api.Assertions.*;

import calrira.expr.CalriraEvaluationException;
import calrira.expr.Environment;
import calrira.parser.Calrira;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class GraphicsWriteTest {

   @TempDir
   File dir;

   private Calrira calrira = new Calrira();

   /** Runs the program with "FILE" standing for the file in the temporary folder, and returns the file's text. */
   private String write(String name, String program) throws Exception {
      // Runs the program on the shared interpreter with "FILE" replaced by the target path, then
      // reads the written file back as text.
      File f = new File(dir, name);
      calrira.parseString(program.replace("FILE", f.getPath()));
      return Files.readString(f.toPath());
   }

   private static Document xml(String svg) throws Exception {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // Turns off loading of any external DTD that a DOCTYPE names, so parsing needs only the text
      // itself.
      f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(svg.getBytes("UTF-8")));
   }

   /**
    * The i-th element with that tag in document order, or null if there are fewer.
    */
   private static Element element(Document d, String tag, int i) {
      return (Element) d.getElementsByTagName(tag).item(i);
   }

   private static double number(Element e, String attribute) {
      return Double.parseDouble(e.getAttribute(attribute));
   }

   private static int count(String text, String part) {
      return text.split(Pattern.quote(part), -1).length - 1;
   }

   /**
    * A 100 by 50 drawing: a background colour, a filled rectangle over the whole area, a path with
    * a quadratic and a cubic curve, an ellipse, a diagonal line, a filled triangle and some text.
    */
   private static final String SHAPES = "g = new graphics\ng.backgroundColor[1, 1, 0.9]\ng.fillRectSize[0, 0, 100, 50]\n"
      + "p = new GeneralPath\np.moveTo[10, 10]; p.quadratic[20, 40, 30, 10]; p.cubicCurve[40, 0, 50, 20, 60, 10]; p.close[]\ng.add[p]\n"
      + "g.drawEllipseCenter[50, 25, 20, 10]\ng.line[0, 50, 100, 0]\nq = new filledPolygon\n"
      + "q.addPoint[70, 10]; q.addPoint[90, 10]; q.addPoint[80, 30]\ng.add[q]\ng.text[\"Hi\", 50, 40]\n";

   @Test
   void writesSvgFittedIntoThePage() throws Exception {
      // On a 400 by 300 page the scale is min(400/100, 300/50) = 4, so the drawing becomes 400 by
      // 200 and is moved down (300 − 200) / 2 = 50.
      Document d = xml(write("a.svg", SHAPES + "g.write[\"FILE\", 400, 300]"));
      Element svg = d.getDocumentElement();
      assertEquals("400", svg.getAttribute("width"));
      for (String tag : new String[] { "path", "ellipse", "line", "polygon", "text" })
         assertEquals(1, d.getElementsByTagName(tag).getLength(), tag);
      // The background covers the page; the 100 x 50 drawing is scaled by 4 and centred.
      Element background = element(d, "rect", 0), rect = element(d, "rect", 1);
      // The background blue of 0.9 becomes 0.9 × 255 ≈ 230, which is e6 in hex.
      assertEquals("#ffffe6", background.getAttribute("fill"));
      assertEquals(300, number(background, "height"));
      assertArrayEquals(new double[] { 0, 50, 400, 200 }, new double[] { number(rect, "x"), number(rect, "y"),
                        number(rect, "width"), number(rect, "height") });
      // The ellipse centre (50, 25) maps to (50 × 4, 25 × 4 + 50) = (200, 150).
      assertEquals(200, number(element(d, "ellipse", 0), "cx"));
      assertEquals(150, number(element(d, "ellipse", 0), "cy"));
      // Each triangle point maps as (4x, 4y + 50); for example (70, 10) becomes (280, 90).
      assertEquals("280,90 360,90 320,170 ", element(d, "polygon", 0).getAttribute("points"));
      // The path's points map the same way: (10, 10) becomes (40, 90), the control point (20, 40)
      // becomes (80, 210), and so on up to (60, 10), which becomes (240, 90).
      assertTrue(element(d, "path", 0).getAttribute("d").startsWith("M 40 90 Q 80 210 120 90 C 160 50 200 130 240 90 Z"));

      // A drawing with no height is fitted by its width alone, and centred.
      Element line = element(xml(write("b.SVG", "h = new graphics\nh.line[0, 10, 100, 10]\nh.write[\"FILE\", 400, 300]")), "line", 0);
      // A horizontal line has zero height, so only its width sets the scale (400/100 = 4) and it
      // is centred at the page's middle height, 150.
      assertArrayEquals(new double[] { 0, 150, 400, 150 }, new double[] { number(line, "x1"), number(line, "y1"),
                        number(line, "x2"), number(line, "y2") });
   }

   @Test
   void writesHtmlCanvasFittedIntoThePage() throws Exception {
      String html = write("a.HTML", SHAPES + "g.write[\"FILE\", 400, 300]");
      // The canvas takes the page size in pixels.
      assertTrue(html.contains("<canvas id=\"canvas1\" width=\"400\" height=\"300\""));
      assertTrue(html.contains("c.fillRect(0,50,400,200);"));
      assertTrue(html.contains("c.moveTo(40, 90);\n\t\t\tc.quadraticCurveTo(80, 210, 120, 90);"));
      // The canvas draws the ellipse as a circle of radius 40 squashed by scale(1, 0.5), so its
      // centre's y is written as 300 to land at 150.
      assertTrue(html.contains("c.scale(1, 0.5);\n\t\t\tc.arc(200,300,40,0, Math.PI*2, true);"));
      // The text point (50, 40) maps to (200, 40 × 4 + 50) = (200, 210).
      assertTrue(html.contains("c.fillText(\"Hi\", 200, 210);"));
      // Every moveTo and lineTo coordinate must lie inside the 400 by 300 page.
      Matcher m = Pattern.compile("(?:moveTo|lineTo)\\((-?[\\d.]+), (-?[\\d.]+)\\)").matcher(html);
      while (m.find())
         assertTrue(Double.parseDouble(m.group(1)) <= 400 && Double.parseDouble(m.group(2)) <= 300, m.group());
   }

   @Test
   void renderersMadeFromASpecification() throws Exception {
      calrira.parseString("1"); // reads the units file
      Environment env = calrira.getEnvironment();
      ByteArrayOutputStream html = new ByteArrayOutputStream(), svg = new ByteArrayOutputStream();
      // the specification's extension is no encoding
      new HtmlRenderer(env, new ImageSpec(html, "html", q(10), q(10), false, "html", null)).drawableModified();
      // The HTML writer declares UTF-8 even though the specification passes "html" where the
      // encoding might go.
      assertTrue(html.toString("UTF-8").contains("<meta charset=\"UTF-8\">"));
      // text at a length turns about its point in pixels, as rotate() takes them
      SVGRenderer r = new SVGRenderer(env, new ImageSpec(svg, "svg", q(10), q(10), false));
      // One inch as a length, and a quarter turn as π/2 times the radian unit.
      Quantity inch = SvgUtils.getLengthUnit(env), quarter = UnitMath.multiply(q(Math.PI / 2), SvgUtils.getRadian(env));
      // drawableModified runs this listener, which draws the text into the SVG.
      r.setDrawableListener(() -> r.drawText("Hi", inch, inch, 1, 1, quarter));
      r.drawableModified();
      // One inch is 96 pixels, so the rotation is about (96, 96); the counterclockwise quarter
      // turn appears as −90 degrees in SVG.
      assertTrue(svg.toString("UTF-8").contains("x=\"1in\" y=\"1in\"") && svg.toString("UTF-8").contains("rotate(-90.0 96 96)"), svg.toString("UTF-8"));
   }

   @Test
   void boundingBoxesOfPathsTextAndRotatedShapes() throws Exception {
      calrira.parseString("p = new GeneralPath\np.moveTo[0, 0]; p.quadratic[20, -40, 30, 10]\n"
                          + "t = new graphics\nt.font[\"SansSerif\", 10]\nt.text[\"Hello\", 50, 130, \"left\", \"top\"]\n"
                          + "r = new graphics\nr.font[\"SansSerif\", 10]\nr.text[\"Hello\", 0, 0, \"left\", \"top\", 90 degrees]");
      Environment env = calrira.getEnvironment();
      // The quadratic's box includes its control point (20, −40), so it reaches −40 even though
      // the curve itself does not go that high.
      assertBox(0, -40, 30, 10, ((GeneralPath2) env.getVariable("p")).getBoundingBox());
      // Five letters of half the font height each, from the origin to the right and down.
      assertBox(50, 130, 75, 140, ((GraphicsContainer) env.getVariable("t")).getBoundingBox());
      // Turned a quarter counterclockwise, as the text is drawn, the box goes up from the origin.
      assertBox(0, -25, 10, 0, ((GraphicsContainer) env.getVariable("r")).getBoundingBox());
      // A rotation turns from the x axis towards the (downward) y axis.
      Quantity quarter = UnitMath.multiply(q(Math.PI / 2), SvgUtils.getRadian(env));
      // Turning about (5, 0) sends (x, y) to (5 − y, x − 5), so the corners (0, 0), (10, 0), (0,
      // 20) and (10, 20) go to (5, −5), (5, 5), (−15, −5) and (−15, 5).
      assertBox(-15, -5, 5, 5, new BoundingBox(0, 0, 10, 20).transform(TransformMatrix.makeRotate(quarter, q(5), q(0), env)));
   }

   /**
    * A plain number with no dimension.
    */
   private static Quantity q(double d) {
      return DimensionlessQuantity.ofDouble(d);
   }

   /**
    * Takes the edges in the order left, bottom, right, top, where bottom is the smaller y, and
    * compares them to within 1e-9.
    */
   private static void assertBox(double left, double bottom, double right, double top, BoundingBox b) {
      double[] edges = { b.getLeft().getValue().doubleValue(), b.getBottom().getValue().doubleValue(),
                         b.getRight().getValue().doubleValue(), b.getTop().getValue().doubleValue() };
      assertArrayEquals(new double[] { left, bottom, right, top }, edges, 1e-9);
   }

   @Test
   void colourAndAlphaAttributes() throws Exception {
      // A black square with no alpha, then red with alpha in its colour, then a green outline
      // after a separate alpha call.
      String program = "g = new graphics\ng.fillRectSize[0, 0, 10, 10]\ng.color[1, 0, 0, 0.5]\ng.fillRectSize[0, 0, 5, 5]\n"
         + "g.alpha[0.5]\ng.color[0, 1, 0]\ng.drawRectSize[0, 0, 5, 5]\ng.write[\"FILE\", 10, 10]";
      Document d = xml(write("c.svg", program));
      Element black = element(d, "rect", 0), red = element(d, "rect", 1), green = element(d, "rect", 2);
      assertEquals("#000000", black.getAttribute("fill"));
      // getAttribute returns an empty string for a missing attribute, so an opaque shape is
      // written without opacity.
      assertEquals("", black.getAttribute("opacity"));
      assertEquals("#ff0000", red.getAttribute("fill"));
      // Alpha inside a colour is kept as an 8-bit value, and 128/255 ≈ 0.502; alpha[0.5] on its
      // own gives exactly 0.5.
      assertEquals(0.502, number(red, "opacity"));
      assertEquals("none", green.getAttribute("fill"));
      assertEquals("#00ff00", green.getAttribute("stroke"));
      assertEquals(0.5, number(green, "opacity"));
      String html = write("c.html", program);
      // The canvas sets stroke and fill to one colour before filling, and sets globalAlpha only
      // after the red rectangle.
      assertTrue(html.contains("c.strokeStyle=c.fillStyle=\"#ff0000\";\n\t\t\tc.fillRect(0,0,5,5);\n\t\t\tc.globalAlpha = 0.5;"));
   }

   @Test
   void saveAndRestoreStateNest() throws Exception {
      // Two nested saves, each followed by a 90 degree rotation, so the three squares are drawn at
      // nesting depths 2, 1 and 0.
      String program = "g = new graphics\ng.saveState[]\ng.rotate[90 degrees, 0, 0]\ng.saveState[]\ng.rotate[90 degrees, 0, 0]\n"
         + "g.fillRectSize[0, 0, 1, 1]\ng.restoreState[]\ng.fillRectSize[1, 1, 1, 1]\ng.restoreState[]\n"
         + "g.fillRectSize[2, 2, 1, 1]\ng.write[\"FILE\", 3, 3]";
      Document d = xml(write("s.svg", program));
      assertEquals(2, d.getElementsByTagName("g").getLength());
      for (int i = 0; i < 3; i++) {
         int depth = 0;
         // Counts the g elements between the rectangle and the first ancestor that is not a g.
         for (org.w3c.dom.Node n = element(d, "rect", i).getParentNode(); n.getNodeName().equals("g"); n = n.getParentNode())
            depth++;
         assertEquals(2 - i, depth, "rect " + i);
      }
      // A 90 degree rotation is matrix(cos, sin, −sin, cos, 0, 0) with cos 0 and sin 1.
      assertEquals("matrix(0, 1, -1, 0, 0, 0)", element(d, "g", 0).getAttribute("transform"));
      String html = write("s.html", program);
      // Every save on the canvas is matched by a restore.
      assertEquals(count(html, "c.save();"), count(html, "c.restore();"));
      // The inner restore goes back to the page's scale and applies the outer rotation again.
      assertTrue(html.contains("c.setTransform(scale,0,0,scale,0,0);\n\t\t\tc.transform(0,1,-1,0,0,0);\n\t\t\tc.restore();"));
   }

   @Test
   void clipsToEachKindOfShape() throws Exception {
      // Each clip is wrapped in a save and restore, and uses the shape returned by a draw call, a
      // polygon or a path with two circles.
      String program = "g = new graphics\ng.fillRectSize[0, 0, 100, 100]\n"
         + "g.saveState[]\ng.clip[g.drawRectSize[0, 0, 50, 50]]\ng.restoreState[]\n"
         + "g.saveState[]\ng.clip[g.drawEllipseCenter[50, 50, 20, 10]]\ng.restoreState[]\n"
         + "g.saveState[]\nq = new polygon\nq.addPoint[0, 0]; q.addPoint[10, 0]; q.addPoint[0, 10]\ng.clip[q]\ng.restoreState[]\n"
         + "g.saveState[]\np = new GeneralPath\np.ellipseCenter[50, 50, 20, 20]; p.ellipseCenter[50, 50, 10, 10]\ng.clip[p]\n"
         + "g.restoreState[]\ng.write[\"FILE\", 100, 100]";
      Document d = xml(write("k.svg", program));
      NodeList clips = d.getElementsByTagName("clipPath");
      assertEquals(4, clips.getLength());
      String[] kinds = { "rect", "ellipse", "polygon", "path" };
      for (int i = 0; i < 4; i++)
         assertEquals(1, ((Element) clips.item(i)).getElementsByTagName(kinds[i]).getLength(), kinds[i]);
      Element rect = (Element) ((Element) clips.item(0)).getElementsByTagName("rect").item(0);
      assertEquals("50", rect.getAttribute("width"));
      // The two-circle path clips with the even-odd rule, so the inner circle is a hole in the
      // outer one.
      assertEquals("evenodd", ((Element) ((Element) clips.item(3)).getElementsByTagName("path").item(0)).getAttribute("clip-rule"));
      String html = write("k.html", program);
      assertEquals(4, count(html, "c.clip(\"evenodd\");"));
      assertTrue(html.contains("c.rect(0,0,50,50);\n\t\t\tc.clip"));
      // The filled 100 by 100 square sets the scale to 1; the ellipse is a circle of radius 10
      // squashed by half, so its centre's y of 50 is written as 100.
      assertTrue(html.contains("c.scale(1, 0.5);\n\t\t\tc.arc(50,100,10,0, Math.PI*2, true);"));
      assertTrue(html.contains("c.lineTo(0, 10);\n\t\t\tc.closePath();\n\t\t\tc.clip"));
   }

   @Test
   void circularArcTurnsAroundItsCenter() throws Exception {
      // Both arcs start at (250, 50) and turn about (200, 50) with radius 50; +90 and −270 degrees
      // end at the same point (200, 0) going opposite ways round.
      String program = "g = new graphics\na = new GeneralPath\na.moveTo[250, 50]; a.circularArc[200, 50, 90 degrees]\n"
         + "b = new GeneralPath\nb.moveTo[250, 50]; b.circularArc[200, 50, -270 degrees]\ng.add[a]\ng.add[b]\n"
         + "g.write[\"FILE\", 100, 100]";
      // The box around the circle is 150..250 by 0..100, so the page shows it at x - 150.
      Document d = xml(write("arc.svg", program));
      assertEquals("M 100 50 A 50 50 0 0 0 50 0", element(d, "path", 0).getAttribute("d").trim());
      // The −270 degree arc covers three quarters of the circle, so its large-arc and sweep flags
      // are both 1; the 90 degree arc has both at 0.
      assertEquals("M 100 50 A 50 50 0 1 1 50 0", element(d, "path", 1).getAttribute("d").trim());
      // On the canvas the arc runs from angle 0 to −π/2 about (50, 50) with anticlockwise set.
      assertTrue(write("arc.html", program).contains("c.arc(50,50,50,-0.0, -1.5707963267948966, true);"));
   }

   @Test
   void wrongArgumentsAreEvaluationErrorsNamingTheMethod() {
      // Each case pairs a failing statement with the method name its error message must contain.
      String[][] cases = { { "g.color[\"red\", 0, 0]", "graphics.color" },
                           { "g.text[\"a\", 0, 0, \"up\", \"top\"]", "graphics.text" }, { "g.clip[3]", "graphics.clip" },
                           { "q = new polygon\nq.addPoint[\"a\", 1]", "polygon.addPoint" },
                           { "g.write[\"" + new File(dir, "none/x.svg") + "\", 10, 10]", "graphics.write" } };
      for (String[] c : cases) {
         String message = assertThrows(CalriraEvaluationException.class,
                                       () -> new Calrira().parseString("g = new graphics\n" + c[0])).getMessage();
         assertTrue(message.contains(c[1]), message);
      }
   }
}
