package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.math.EvalException;
import calrira.math.NotAQuantityException;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

/** A static class that can construct different kinds of PathSegment objects. */
public class PathSegmentFactory {

   /**
    * The one "close" segment has no points, and getCloseSegment returns this same instance every
    * time, so it is shared by every path that closes and must not be changed.
    */
   private final static GenericPathSegment closeSegment = new GenericPathSegment(
    "close", null);

   /** Create a new PathSegment of the desired type. */
   public static PathSegment createSegment(String type, PathPoint[] points,
    Object extraData)
   {
      // Any segment without extra data becomes a GenericPathSegment whatever its type name. Extra
      // data is accepted only for "ellipticalArc". Any other type that carries extra data prints a
      // warning and returns null, so callers must handle null.
      if (extraData == null) {
         return new GenericPathSegment(type, points);
      } else if (type.equals("ellipticalArc")) {
         return new EllipticalArcSegment(points, extraData);
      } else {
         System.err.println(
          "PathSegmentFactory.create: Unhandled type " + type);
         return null;
      }
   }


   /** Create a lineto segment. */
   public static PathSegment lineTo(PathPoint p)
   {
      PathPoint[] points = new PathPoint[1];
      points[0] = p;
      return new GenericPathSegment("line", points);
   }


   /** Create a moveto segment. */
   public static PathSegment moveTo(PathPoint p)
   {
      PathPoint[] points = new PathPoint[1];
      points[0] = p;
      return new GenericPathSegment("moveTo", points);
   }


   /** Create a quadratic segment. */
   public static PathSegment quadraticTo(PathPoint c, PathPoint e)
   {
      PathPoint[] points = new PathPoint[2];
      points[0] = c;
      points[1] = e;
      return new GenericPathSegment("quadratic", points);
   }


   /** Create a cubic segment. */
   public static PathSegment cubicTo(PathPoint c1, PathPoint c2,
    PathPoint e)
   {
      PathPoint[] points = new PathPoint[3];
      points[0] = c1;
      points[1] = c2;
      points[2] = e;
      return new GenericPathSegment("cubic", points);
   }


   /** Create an ellipse segment from two corners. */
   private static PathSegment ellipseSegment(PathPoint c1,
    PathPoint c2)
   {
      PathPoint[] points = new PathPoint[2];
      points[0] = c1;
      points[1] = c2;
      return new GenericPathSegment("ellipse", points);
   }


   /** Create an ellipse segment from two corners. */
   public static PathSegment ellipseFromCorners(Quantity x1, Quantity y1,
    Quantity x2, Quantity y2) 
    throws ConformanceException, EvalException, NotAQuantityException
   {
      // Swaps so that the first corner always holds the smaller x and the smaller y. For example,
      // corners (5,1) and (2,4) become (2,1) and (5,4). The ellipse segment therefore always
      // stores the low corner first.
      Quantity temp=x1;
      if (UnitMath.compare(x1, x2) > 0) {
         x1=x2;
         x2=temp;
      }
      if (UnitMath.compare(y1, y2) > 0) {
         temp=y1;
         y1=y2;
         y2=temp;
      }

      return ellipseSegment(new PathPoint(x1,y1), new PathPoint(x2,y2));
   }


   /** Create an ellipse from a corner and a size. */
   public static PathSegment ellipseFromSize(Quantity x, Quantity y,
    Quantity width, Quantity height)
    throws ConformanceException, EvalException, NotAQuantityException
   {
      // A negative width or height puts the second corner before the first, and ellipseFromCorners
      // swaps them back into order.
      return ellipseFromCorners(x, y, UnitMath.add(x, width), UnitMath.add(y, height));
   }


   /** Create an ellipse from its center and a size. */
   public static PathSegment ellipseFromCenter(Quantity x, Quantity y,
    Quantity width, Quantity height)
    throws ConformanceException, EvalException, NotAQuantityException
   {
      // Corners are the center minus and plus half the size. For example, center 10 and width 4
      // give x from 8 to 12.
      Quantity w2 = UnitMath.halve(width);
      Quantity h2 = UnitMath.halve(height);
      return ellipseFromCorners(UnitMath.subtract(x, w2), UnitMath.subtract(y, h2), 
                                UnitMath.add(x, w2), UnitMath.add(y, h2));
   }


   /** Create an elliptical arc segment starting at the point c. */
   public static PathSegment ellipticalArcSegment( PathPoint c,
    Quantity x, Quantity y, Quantity xRadius, Quantity yRadius,
    Quantity rotationAngle, Environment env)
    throws EvaluationException
   {
      return EllipticalArcSegment.create(c, x, y, xRadius, yRadius,
       rotationAngle, env);
   }


   /** Create an elliptical arc segment which turns the specified corner
    * to the point.  Both radii are the distance from c to the corner.
    */
   public static PathSegment cornerArcSegment(
    PathPoint c,
    // Point at corner
    Quantity x, Quantity y,
    // Rotation angle of the curve
    Quantity rotationAngle,
    Environment env) 
    throws ConformanceException, EvalException, NotAQuantityException, EvaluationException
   {
      Quantity currentX = c.getX();
      Quantity currentY = c.getY();

      Quantity xDiff = UnitMath.subtract(x,currentX);
      Quantity yDiff = UnitMath.subtract(y,currentY);

      // A single value is computed from xDiff squared plus yDiff squared, so the arc depends only
      // on the offset from c to the corner, not on its direction.
      Quantity canonicalRadius = UnitMath.sqrt(
            UnitMath.add(
                UnitMath.square(xDiff),
                UnitMath.square(yDiff)
            ));

      // The same radius is passed for x and y, so the arc is circular.
      return ellipticalArcSegment(c, x, y, canonicalRadius, canonicalRadius, rotationAngle, env);
   }


   /** Returns the shared segment object for closed paths. */
   public static PathSegment getCloseSegment()
   {
      return closeSegment;
   }
}
