/*
 * Collects points in order, either from Java through addPoint or from a program through its
 * addPoint method, and keeps them with the closed and filled flags given at construction. applyTo
 * passes the points and both flags to the renderer's drawPoly. getBoundingBox joins one box per
 * point. scaleAndTranslate makes a moved and scaled copy, which is how a view places this shape
 * when it is used as a clip.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.InvalidArgumentException;
import calrira.expr.VoidExpression;
import calrira.function.ArgumentConverter;
import calrira.function.BasicExpressionType;
import calrira.function.ExpressionType;
import calrira.function.TwoArgMethod;
import calrira.math.EvalException;
import calrira.object.CalriraObject;
import calrira.pattern.MatchingContext;
import calrira.unit.Quantity;

/**
 * A polygon (closed, outlined or filled) or a polyline (open), made point by point with
 * addPoint[x, y].
 */
public class PolygonExpression extends SingleGraphicsExpression implements PolygonShape, ScalableGraphic, CalriraObject {
   private PointList points = new PointList();
   private String name;
   private boolean closed;
   private boolean filled;

   /** The one method, addPoint[x, y]. */
   private static final BasicExpressionType TYPE = new BasicExpressionType("PolygonExpression");

   static {
      // Registered once, on the shared TYPE, when the class loads; an argument that cannot be
      // turned into a quantity is reported with this shape's name in front, such as
      // "polyline.addPoint: ...".
      TYPE.addMethod("addPoint", new TwoArgMethod<PolygonExpression>(false) {
         protected Expression doMethod(Environment env, PolygonExpression p, Expression x, Expression y)
            throws EvaluationException {
            try {
               p.addPoint(ArgumentConverter.toQuantity(x), ArgumentConverter.toQuantity(y));
            } catch (InvalidArgumentException e) {
               throw new InvalidArgumentException(p.getName() + ".addPoint: " + e.getMessage(), this);
            }
            return VoidExpression.VOID;
         }
      });
   }

   /** The name is the type a program made it with: polygon, filledPolygon or polyline. */
   public PolygonExpression(String name, boolean closed, boolean filled) {
      this.name = name;
      this.closed = closed;
      this.filled = filled;
   }

   /**
    * Units are not checked here; points whose units do not fit together first fail in
    * getBoundingBox or when a renderer uses them.
    */
   public void addPoint(Quantity x, Quantity y) {
      points.addPoint(new PathPoint(x, y));
   }

   public PointList getPoints() {
      return points;
   }

   public void applyTo(GraphicsRenderer3 renderer) {
      renderer.drawPoly(points, closed, filled);
   }

   /** The box around the points, or null while there are none. */
   public BoundingBox getBoundingBox() {
      BoundingBox box = null;
      try {
         for (int i = 0; i < points.size(); i++) {
            PathPoint p = points.getPoint(i);
            // Each point goes in as a zero-size box; on the first pass box is still null.
            box = BoundingBox.union(box, new BoundingBox(p.getX(), p.getY(), p.getX(), p.getY()));
         }
      } catch (Exception e) {
         // Any failure while joining the boxes, such as points with incompatible units, becomes an
         // EvaluationException that names the shape.
         throw new EvaluationException(name + ": the points must all have the same dimensions: " + e.getMessage());
      }
      return box;
   }

   public ScalableGraphic scaleAndTranslate(Quantity scaleX, Quantity scaleY, Quantity x, Quantity y)
      throws EvalException, ConformanceException {
      // The copy keeps the name and both flags but gets its own transformed points, so this
      // polygon is left unchanged.
      PolygonExpression p = new PolygonExpression(name, closed, filled);
      for (int i = 0; i < points.size(); i++)
         p.points.addPoint(points.getPoint(i).transform(scaleX, scaleY, x, y));
      return p;
   }

   public GraphicsElement asGraphicsElement() {
      return this;
   }

   public ExpressionType getType(Environment env) {
      return TYPE;
   }

   public String getName() {
      return name;
   }

   /** Only identity matches, as for the other drawn shapes. */
   public boolean matches(Expression other, MatchingContext context, Environment env, boolean single) {
      return other == this;
   }
}
