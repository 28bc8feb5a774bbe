package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.math.EvalException;
import calrira.math.NumericMath;
import calrira.numeric.InvalidNumberException;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

/**
 * An arc of an ellipse.  Its points are the start point, the center, the two
 * corners of the ellipse's box and the end point, as the renderers read them.
 */
public class EllipticalArcSegment extends GenericPathSegment {

   /** The angles of an arc, in radians, counterclockwise as the drawing is seen. */
   public static class EllipticalArcData {
      public double start;
      public double extent;
   }

   private EllipticalArcData data;

   public EllipticalArcSegment(PathPoint[] points, Object data) {
      super(ELLIPTICAL_ARC, points);
      this.data = (EllipticalArcData) data;
   }

   /**
    * Makes the arc that starts at the point and turns by the angle around the
    * center (x, y) of an ellipse with the given radii.
    */
   public static PathSegment create(PathPoint start, Quantity x, Quantity y, Quantity xRadius,
                                    Quantity yRadius, Quantity angle, Environment env)
      throws EvaluationException {
      try {
         EllipticalArcData d = new EllipticalArcData();
         // Drawings are y-down, so the angle is measured against the negated y offset.
         d.start = NumericMath.arctan2(UnitMath.divideConformal(UnitMath.subtract(y, start.getY()), yRadius),
                                       UnitMath.divideConformal(UnitMath.subtract(start.getX(), x), xRadius)).doubleValue();
         d.extent = UnitMath.getValue(angle).doubleValue();
         double end = d.start + d.extent;
         PathPoint[] points = new PathPoint[5];
         points[0] = start;
         points[1] = new PathPoint(x, y);
         points[2] = new PathPoint(UnitMath.subtract(x, xRadius), UnitMath.subtract(y, yRadius));
         points[3] = new PathPoint(UnitMath.add(x, xRadius), UnitMath.add(y, yRadius));
         points[4] = new PathPoint(UnitMath.add(x, UnitMath.multiply(xRadius, DimensionlessQuantity.ofDouble(Math.cos(end)))),
                                   UnitMath.subtract(y, UnitMath.multiply(yRadius, DimensionlessQuantity.ofDouble(Math.sin(end)))));
         return new EllipticalArcSegment(points, d);
      } catch (ConformanceException ce) {
         throw new EvaluationException("Elliptical arc: " + ce.getMessage());
      } catch (EvalException ee) {
         throw new EvaluationException("Elliptical arc: " + ee.getMessage());
      }
   }

   public Object getExtraData() {
      return data;
   }
}
