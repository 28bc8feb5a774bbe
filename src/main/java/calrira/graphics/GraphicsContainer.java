/*
 * Keeps a drawing as an ordered list of graphics expressions and gives scripts their graphics
 * methods. GraphicsMethods registers each method under its name and argument count, and
 * GraphicsMethod hands each call to call(). call() adds a shape, records a state change such as
 * colour, font or stroke as a RendererCallExpression, or opens a window, printer or image writer
 * on the whole drawing. The children are applied in insertion order, so each recorded change
 * reaches the renderer before the shapes added after it. A failure in any method is reported as an
 * InvalidArgumentException headed "graphics." and the method name.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidArgumentException;
import calrira.expr.InvalidChildException;
import calrira.expr.StringValue;
import calrira.expr.VoidExpression;
import calrira.function.ArgumentConverter;
import calrira.function.ArgumentUtils;
import calrira.function.BasicExpressionType;
import calrira.function.ExpressionType;
import calrira.function.FunctionDefinition;
import calrira.object.CalriraObject;
import calrira.pattern.MatchingContext;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * The drawing that a program makes with "new graphics": an ordered list of graphics expressions,
 * applied to a renderer in order. Its bounding box is the union of its children's.
 */
public class GraphicsContainer implements GraphicsElement, GraphicsExpression, CalriraObject {

   /**
    * NAME is the type's name, the title passed to the show and print views, and the prefix of
    * method error messages.
    */
   public static final String NAME = "graphics";

   /** The methods, each under its name and argument count. */
   private static final GraphicsMethods TYPE = new GraphicsMethods();

   /**
    * choice() gives a position in these lists, so 0 means center for both alignments; text with
    * three arguments uses 0 for both.
    */
   private static final List H_ALIGN = Arrays.asList(new String[] { "center", "left", "right" });
   private static final List V_ALIGN = Arrays.asList(new String[] { "center", "top", "bottom", "baseline" });
   /** In the order of java.awt.Font's PLAIN, BOLD, ITALIC and BOLD|ITALIC. */
   private static final List FONT_STYLES = Arrays.asList(new String[] { "plain", "bold", "italic", "bolditalic" });

   /**
    * The children, in the order added; applyTo, getBoundingBox and getChild all read them by that
    * order.
    */
   private Vector children = new Vector();

   /** The font that later text is measured with. */
   private String fontName;
   /**
    * Both are null until font is first called, and each later text call takes their current
    * values.
    */
   private Quantity fontSize;

   public void add(GraphicsExpression child) {
      children.addElement(child);
   }

   public void applyTo(GraphicsRenderer3 renderer) {
      for (int i = 0; i < children.size(); i++)
         ((GraphicsExpression) children.elementAt(i)).asGraphicsElement().applyTo(renderer);
   }

   /**
    * The box starts at null, so the first child's box is taken as it is. A child with a null box
    * is skipped, and an empty drawing gives null. Boxes whose units do not conform make union
    * throw, which is reported as an EvaluationException.
    */
   public BoundingBox getBoundingBox() {
      BoundingBox box = null;
      try {
         for (int i = 0; i < children.size(); i++)
            box = BoundingBox.union(box, ((GraphicsExpression) children.elementAt(i)).asGraphicsElement().getBoundingBox());
      } catch (Exception e) {
         throw new EvaluationException("graphics: the parts of the drawing must have the same dimensions: " + e.getMessage());
      }
      return box;
   }

   public GraphicsElement asGraphicsElement() {
      return this;
   }

   public Expression evaluate(Environment env) {
      return this;
   }

   public int getChildCount() {
      return children.size();
   }

   /**
    * Indexes outside 0 to size - 1 are reported with the bad index.
    */
   public Expression getChild(int index) throws InvalidChildException {
      if (index < 0 || index >= children.size())
         throw new InvalidChildException("Invalid child " + index + " requested for graphics.", this);
      return (Expression) children.elementAt(index);
   }

   public boolean isConstant() {
      return false;
   }

   public boolean matches(Expression other, MatchingContext context, Environment env, boolean single) {
      return other == this;
   }

   public String getName() {
      return NAME;
   }

   public ExpressionType getType(Environment env) {
      return TYPE;
   }

   /** Writes the drawing fitted to width by height pixels; the file's extension names the format. */
   public void write(String filename, int width, int height, Environment env) {
      // The spec names the file to write and carries width and height as dimensionless pixel
      // counts, with no format string.
      ImageSpec spec = new ImageSpec(new File(filename), null, DimensionlessQuantity.ofInt(width),
                                     DimensionlessQuantity.ofInt(height), false);
      // A null view means no ImageRenderer could be made, which is reported as an error naming the
      // file.
      if (env.getGraphicsViewFactory().createNamedView("ImageRenderer", this, env, filename, spec) == null)
         throw new EvaluationException("Cannot write " + filename);
   }

   /** Carries out the method of that name; a rectangle or ellipse that it adds is returned, so that it can be clipped to. */
   private Expression call(String method, Expression[] a, Environment env) throws Exception {
      // n tells the registered argument counts of one method apart: text takes 3, 5 or 6, font 2
      // or 3, and color 3 or 4.
      int n = a.length;
      // Only the rectangle and ellipse cases leave the switch by break with added set; the others
      // return from inside it.
      GraphicsExpression added = null;
      switch (method) {
         case "add":
            if (!(a[0] instanceof GraphicsExpression))
               throw new InvalidArgumentException("the argument must be graphics, not " + a[0].getName());
            add((GraphicsExpression) a[0]);
            return VoidExpression.VOID;
         case "write":
            write(string(a[0]), ArgumentUtils.getInt(a[1]), ArgumentUtils.getInt(a[2]), env);
            return VoidExpression.VOID;
         case "line":
            record(RendererCallExpression.LINE, new Object[] { q(a[0]), q(a[1]), q(a[2]), q(a[3]) });
            return VoidExpression.VOID;
         case "fillRectSize":
         case "drawRectSize":
            // The fill flag comes from the "fill" prefix of the method name, and a null
            // translation leaves the box unchanged.
            added = new RectangleExpression(q(a[0]), q(a[1]), q(a[2]), q(a[3]), method.startsWith("fill"), null);
            break;
         case "fillEllipseCenter":
         case "drawEllipseCenter":
            // The arguments are the centre and the full size. For example, centre (10, 20) with
            // size 6 by 4 gives left 7, bottom 18, right 13 and top 22.
            Quantity w2 = UnitMath.halve(q(a[2])), h2 = UnitMath.halve(q(a[3]));
            added = new EllipseExpression(new BoundingBox(UnitMath.subtract(q(a[0]), w2), UnitMath.subtract(q(a[1]), h2),
                                                          UnitMath.add(q(a[0]), w2), UnitMath.add(q(a[1]), h2)),
                                          method.startsWith("fill"));
            break;
         case "text":
            // The text takes the current font fields. With three arguments both alignments are 0;
            // without a sixth argument, null is passed in its place.
            add(new DrawTextExpression(string(a[0]), q(a[1]), q(a[2]), fontSize, fontName,
                                       (n > 3) ? choice(a[3], H_ALIGN) : 0, (n > 3) ? choice(a[4], V_ALIGN) : 0,
                                       (n > 5) ? q(a[5]) : null, env));
            return VoidExpression.VOID;
         case "font":
            fontName = string(a[0]);
            // The size is always the last argument: a[1] for font/2 and a[2] for font/3. Without a
            // style the index is 0, plain.
            fontSize = q(a[n - 1]);
            record(RendererCallExpression.FONT, new Object[] { fontName, Integer.valueOf((n == 3) ? choice(a[1], FONT_STYLES) : 0), fontSize });
            return VoidExpression.VOID;
         case "color":
         case "backgroundColor":
            // Both record a DrawStyle, whose alpha defaults to 1, fully opaque. DrawStyle clamps
            // each component to 0..1, so color(2, 0, 0) records full red.
            record(method.equals("color") ? RendererCallExpression.COLOR : RendererCallExpression.BACKGROUND, new Object[] {
               new DrawStyle(d(a[0]), d(a[1]), d(a[2]), (n == 4) ? d(a[3]) : 1) });
            return VoidExpression.VOID;
         case "stroke":
            record(RendererCallExpression.STROKE, new Object[] { q(a[0]) });
            return VoidExpression.VOID;
         case "alpha":
            add(new AlphaChangeExpression(d(a[0])));
            return VoidExpression.VOID;
         case "rotate":
            // The three arguments go to TransformMatrix.makeRotate unchanged, and the transform is
            // added as a child, as alpha is.
            add(new TransformGraphicsExpression(TransformMatrix.makeRotate(q(a[0]), q(a[1]), q(a[2]), env)));
            return VoidExpression.VOID;
         case "saveState":
            // saveState adds two children, a transform save record and then the shared
            // SaveClipExpression; restoreState adds one RestoreStateExpression.
            record(RendererCallExpression.SAVE_TRANSFORM, null);
            add(SaveClipExpression.INSTANCE);
            return VoidExpression.VOID;
         case "restoreState":
            add(RestoreStateExpression.INSTANCE);
            return VoidExpression.VOID;
         case "clip":
            // Only ScalableGraphic values can be clip shapes, such as the ellipses that
            // fillEllipseCenter and drawEllipseCenter return.
            if (!(a[0] instanceof ScalableGraphic))
               throw new InvalidArgumentException("can clip to a rectangle, ellipse, polygon or GeneralPath, not " + a[0].getName());
            record(RendererCallExpression.CLIP, new Object[] { a[0] });
            return VoidExpression.VOID;
         case "image":
            if (!(a[0] instanceof GraphicsImage))
               throw new InvalidArgumentException("the first argument must be an image, not " + a[0].getName());
            record(RendererCallExpression.IMAGE, new Object[] { a[0], q(a[1]), q(a[2]), q(a[3]), q(a[4]) });
            return VoidExpression.VOID;
         case "show":
            // The window shows the whole drawing under the title "graphics"; a null view means no
            // window can be made in this environment.
            if (env.getGraphicsViewFactory().createView(this, env, NAME, null) == null)
               throw new EvaluationException("no window can be opened here");
            return VoidExpression.VOID;
         case "print":
         case "printTiled":
            // Fitted to one page, or spread over columns by rows pages.
            Object options = new GraphicsStyle(null);
            // The choice follows the argument count, not the method name. Two arguments give
            // columns by rows pages for the tiling printer; otherwise a GraphicsStyle made with
            // null goes to the scaling printer.
            if (n == 2) {
               TilingOptions tiling = new TilingOptions();
               tiling.columns = ArgumentUtils.getInt(a[0]);
               tiling.rows = ArgumentUtils.getInt(a[1]);
               options = tiling;
            }
            if (env.getGraphicsViewFactory().createNamedView((n == 2) ? "TilingPrinter" : "ScalingTranslatingPrinter",
                                                             this, env, NAME, options) == null)
               throw new EvaluationException("no printer can be used here");
            return VoidExpression.VOID;
      }
      // Only the shape cases reach here. The shape becomes a child like any other, and returning
      // it lets a script pass it to clip.
      add(added);
      return added;
   }

   private void record(int kind, Object[] args) {
      add(new RendererCallExpression(kind, args));
   }

   private static Quantity q(Expression e) {
      return ArgumentConverter.toQuantity(e);
   }

   /**
    * Reads a numeric argument as a double, as colour components and alpha need.
    */
   private static double d(Expression e) throws Exception {
      return UnitMath.toDouble(q(e));
   }

   /**
    * Any argument other than a StringValue is an error naming its kind.
    */
   private static String string(Expression e) {
      if (!(e instanceof StringValue))
         throw new InvalidArgumentException("expected a string, got " + e.getName());
      return ((StringValue) e).getString();
   }

   /** Returns the index of the string argument in the choices. */
   private static int choice(Expression e, List choices) {
      // Matching uses String.equals, so "left" gives 1 in H_ALIGN while "Left" is rejected with
      // the list of choices.
      int i = choices.indexOf(string(e));
      if (i < 0)
         throw new InvalidArgumentException("\"" + string(e) + "\" is none of " + choices);
      return i;
   }

   /** A method of graphics: an error in it is an evaluation error that names it. */
   static class GraphicsMethod extends FunctionDefinition {
      private String name;

      GraphicsMethod(String name, int argCount) {
         super(argCount);
         this.name = name;
      }

      public Expression call(Environment env, Expression target, Expression[] args) throws EvaluationException {
         try {
            return ((GraphicsContainer) target).call(name, args, env);
         } catch (Exception e) {
            // Every failure becomes an InvalidArgumentException prefixed with graphics and the
            // method name. When the exception has no message, its toString is used instead.
            throw new InvalidArgumentException(NAME + "." + name + ": " + ((e.getMessage() != null) ? e.getMessage() : e.toString()), this);
         }
      }
   }

   static class GraphicsMethods extends BasicExpressionType {
      GraphicsMethods() {
         super(NAME);
         // Each entry is a name and an argument count joined by a slash. A name with several
         // counts is listed once per count, and call() tells those apart by the length of the
         // argument array.
         String[] methods = { "add/1", "show/0", "write/3", "print/0", "printTiled/2", "line/4",
                              "fillRectSize/4", "drawRectSize/4", "fillEllipseCenter/4", "drawEllipseCenter/4",
                              "text/3", "text/5", "text/6", "font/2", "font/3", "color/3", "color/4",
                              "backgroundColor/3", "stroke/1", "alpha/1", "rotate/3", "saveState/0",
                              "restoreState/0", "clip/1", "image/5" };
         for (int i = 0; i < methods.length; i++) {
            String[] m = methods[i].split("/");
            addMethod(m[0], new GraphicsMethod(m[0], Integer.parseInt(m[1])));
         }
      }
   }
}
