/*
 * An immutable coordinate pair: there are no setters, and transform returns a new point rather
 * than changing this one.
 */
package calrira.graphics;

import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;

/** A point of a path. */
public class PathPoint {
   private Quantity x;
   private Quantity y;

   public PathPoint(Quantity x, Quantity y) {
      this.x = x;
      this.y = y;
   }

   public Quantity getX() {
      return x;
   }

   public Quantity getY() {
      return y;
   }

   /** Returns this point scaled and then moved. */
   public PathPoint transform(Quantity scaleX, Quantity scaleY, Quantity dx, Quantity dy)
      throws EvalException, ConformanceException {
      // Scaling comes before the shift, so (2, 3) with both scales 10 and shift (1, 1) becomes
      // (21, 31); UnitMath errors reach the caller.
      return new PathPoint(UnitMath.add(UnitMath.multiply(x, scaleX), dx),
                           UnitMath.add(UnitMath.multiply(y, scaleY), dy));
   }
}
