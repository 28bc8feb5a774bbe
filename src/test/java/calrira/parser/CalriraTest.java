/*
 * Runs whole programs through the Calrira interpreter and checks the returned text, the captured
 * output and the variables left in the environment. Each interpreter gets an output manager that
 * writes into one in-memory buffer, and the eval and error helpers start a fresh interpreter for
 * each program. The tests cover units and conversion, built-in functions, included files and a
 * replaced units file, operator precedence, error messages with line numbers, and building a
 * general path through its methods.
 */
package calrira.parser;

import static org.junit.jupiter.api.Assertions.*;

import calrira.expr.CalriraEvaluationException;
import calrira.expr.OutputManager;
import calrira.graphics.GeneralPath2;
import calrira.graphics.PathSegment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CalriraTest {

   /**
    * JUnit creates a new temporary directory for each test and removes it afterward.
    */
   @TempDir
   File dir;

   /**
    * JUnit makes a new test instance for each test method, so the buffer starts empty in every
    * test.
    */
   private final ByteArrayOutputStream out = new ByteArrayOutputStream();

   /** A new interpreter whose output goes to out, as the editors set it up. */
   private Calrira calrira() {
      Calrira c = new Calrira();
      c.getEnvironment().setOutputManager(new OutputManager() {
         public void outputln(String s) {
            // Each line is written with a trailing newline, so println[] adds a lone newline to
            // the captured text.
            out.writeBytes((s + "\n").getBytes());
         }

         public OutputStream getRawOutputStream() {
            return out;
         }
      });
      return c;
   }

   private String eval(String program) {
      // Every call gets a new interpreter, so no variables or settings carry over between
      // programs.
      return calrira().parseString(program);
   }

   private String error(String program) {
      // The message includes the line suffix, which tests compare in full.
      return assertThrows(CalriraEvaluationException.class, () -> eval(program)).getMessage();
   }

   @Test
   void runsAProgramWithUnitsVariablesAndOutput() {
      Calrira c = calrira();
      // 3 feet + 2 inch = 0.9144 m + 0.0508 m = 0.9652 m.
      c.parseString("// lengths\nd = 3 feet + 2 inch\nprintln[d]\nprint[\"t=\"]; println[10 m / (2 s)]\nprintln[]");
      assertEquals("0.9652 m (length)\nt=5 m s^-1\n\n", out.toString());
      assertEquals("2 m^2", c.parseString("d2 = 2 m^2"));
      // The lambda echoes the prompt followed by the given default, so the input call returns
      // "Size? 3".
      c.getEnvironment().setInputManager((prompt, given) -> prompt + given);
      assertEquals("Size? 3", c.parseString("input[\"Size? \", 3]"));
   }

   @Test
   void computesBuiltins() {
      assertEquals("-3 s (time)", eval("truncate[-3.7] s"));
      // 2 feet = 0.6096 m, which is less than 3 m, so min returns the converted value.
      assertEquals("0.6096 m (length)", eval("min[3 m, 2 feet]"));
      // 7.2/0.25 = 28.8 rounds to 29, and 29*0.25 = 7.25.
      assertEquals("7.25", eval("roundToMultiple[7.2, 0.25]"));
      assertEquals(0.5493061443340549, Double.parseDouble(eval("arctanh[1/2]")), 1e-15);
      assertEquals(0.5493061443340549, Double.parseDouble(eval("arccoth[2]")), 1e-15);
      assertEquals(1.3169578969248166, Double.parseDouble(eval("arcsech[1/2]")), 1e-15);
   }

   @Test
   void usesFilesFromTheIncludeFolderAndTheGivenUnitsFile() throws Exception {
      Files.writeString(new File(dir, "lib.txt").toPath(), "furlong := 220 yard_\nx = 2");
      Files.writeString(new File(dir, "u.txt").toPath(), "m =!= length\nyard_ := 9144/10000 m\n");
      Calrira c = calrira();
      // The given units file replaces the standard one, so only m and yard_ exist and "s" is
      // unknown below.
      c.setUnitsFile(new File(dir, "u.txt").getPath());
      c.getEnvironment().getIncludeManager().addSearchPath(dir.getPath());
      // x furlong = 2*220 yard_ = 440*9144/10000 m = 50292/125 m, kept exact.
      assertEquals("50292/125 m (length)", c.parseString("use lib.txt\nx furlong"));
      assertTrue(assertThrows(CalriraEvaluationException.class, () -> c.parseString("1 s"))
                 .getMessage().contains("Unknown symbol \"s\""));
      assertTrue(error("use nofile.txt").contains("nofile.txt"));
   }

   @Test
   void appliesPrecedence() {
      // Unary minus binds looser than ^, so this is -(2^2).
      assertEquals("-4", eval("-2^2"));
      assertEquals("1/2", eval("2^-1"));
      // ^ groups from the right: 2^(3^2) = 2^9.
      assertEquals("512", eval("2^3^2"));
      // Juxtaposition means multiplication.
      assertEquals("12", eval("2 (5 + 1)"));
      assertEquals("2", eval("-7 mod 3"));
      assertEquals("7", eval("1 + 2 * 3"));
      assertEquals("1/6", eval("1/2/3"));
   }

   @Test
   void reportsErrorsWithTheirLine() {
      assertEquals("Cannot add units with different dimensions. (line 2)", error("a = 1 m\na + 1 s"));
      assertEquals("Unknown symbol \"zorp\" (line 3)", error("1\n\nzorp + 1"));
      assertEquals("Unknown function frob with 1 arguments (line 1)", error("frob[1]"));
      assertTrue(error("sin[2 m]").contains("dimensionless"));
   }

   @Test
   void buildsAGeneralPathWithEachMethodKind() {
      Calrira c = calrira();
      c.parseString("p = new filledGeneralPath\np.moveTo[0 m, 0 m]\np.lineTo[3 m, 0 m]\n"
                    + "p.quadratic[4 m, 1 m, 3 m, 2 m]\np.circularArc[3 m, 3 m, 90 degree]\n"
                    + "p.cubicCurve[1 m, 4 m, 0 m, 3 m, 0 m, 1 m]\np.ellipseSize[0 m, 5 m, 2 m, 1 m]\np.close[]");
      GeneralPath2 p = (GeneralPath2) c.getEnvironment().getVariable("p");
      // There is one element for each of the seven calls.
      assertEquals(7, p.size());
      // Index 3 is the circular arc: it starts at the quadratic's end (3, 2) around the center (3,
      // 3) and turns 90 degrees to (2, 3).
      PathSegment arc = p.getElement(3);
      assertEquals(PathSegment.ELLIPTICAL_ARC, arc.getTypeName());
      assertEquals(2.0, arc.getEndPoint().getX().getValue().doubleValue(), 1e-9);
      assertEquals(3.0, arc.getEndPoint().getY().getValue().doubleValue(), 1e-9);
      // The ellipse at y=5 with height 1 reaches the top at 6.
      assertEquals(6.0, p.getBoundingBox().getTop().getValue().doubleValue(), 1e-9);
      // a path is no match for a longer one that starts as it does
      c.parseString("e = new filledGeneralPath");
      assertFalse(((GeneralPath2) c.getEnvironment().getVariable("e")).matches(p, null, c.getEnvironment(), false));
   }

   @Test
   void refusesWrongMethodCalls() {
      assertEquals("GeneralPath has no method lineTo with 3 arguments (line 1)",
                   error("p = new GeneralPath; p.lineTo[1, 2, 3]"));
      // Passing a time where a length is needed gives a conformance error that starts with the
      // method name.
      assertTrue(error("p = new GeneralPath\n\np.ellipseSides[1 m, 2 m, 3 s, 4 m]").startsWith("GeneralPath.ellipseSides: Conformance"));
   }
}
