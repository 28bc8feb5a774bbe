package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.numeric.InvalidNumberException;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

/** A path segment of a named type and its points. */
public class GenericPathSegment implements PathSegment {

   private String typeName;
   private PathPoint[] points;

   /** The points may be null for a segment that has none. */
   public GenericPathSegment(String typeName, PathPoint[] points) {
      this.typeName = typeName;
      this.points = points;
   }

   public String getTypeName() {
      return typeName;
   }

   public int getPointCount() {
      return (points == null) ? 0 : points.length;
   }

   public PathPoint getPoint(int index) {
      return points[index];
   }

   public PathPoint getEndPoint() {
      return (points == null) ? null : points[points.length - 1];
   }

   public Object getExtraData() {
      return null;
   }

   /** An ellipse is a closed shape; the other segments are parts of a path. */
   public boolean isClosed() {
      return typeName == ELLIPSE;
   }

   /** Returns the box around the points. */
   public BoundingBox getBoundingBox() throws ConformanceException, EvalException, InvalidNumberException {
      Quantity left = points[0].getX(), right = left, bottom = points[0].getY(), top = bottom;
      for (int i = 1; i < points.length; i++) {
         left = UnitMath.min(left, points[i].getX());
         right = UnitMath.max(right, points[i].getX());
         bottom = UnitMath.min(bottom, points[i].getY());
         top = UnitMath.max(top, points[i].getY());
      }
      return new BoundingBox(left, bottom, right, top);
   }
}
