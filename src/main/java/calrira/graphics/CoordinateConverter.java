package calrira.graphics;

import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.math.EvalException;

/**
 * Converts coordinates to device units.  A coordinate with the dimensions of the
 * renderer's size is in device units already; any other, a length, is multiplied by
 * the device resolution (dots per length).
 */
public class CoordinateConverter {
   public static double toDouble(Quantity q, Quantity size, Quantity resolution) throws EvalException {
      if (!UnitMath.isConformal(q, size))
         q = UnitMath.multiply(q, resolution);
      return UnitMath.toDouble(q);
   }

   public static float toFloat(Quantity q, Quantity size, Quantity resolution) throws EvalException {
      return (float) toDouble(q, size, resolution);
   }

   public static int toInt(Quantity q, Quantity size, Quantity resolution) throws EvalException {
      return (int) Math.round(toDouble(q, size, resolution));
   }
}
