package calrira.graphics;

import calrira.unit.Quantity;
import calrira.math.EvalException;

/** Converts coordinates to device units. */
public class CoordinateConverter {
   public static double toDouble(Quantity q, Quantity scale, Quantity offset) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static float toFloat(Quantity q, Quantity scale, Quantity offset) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static int toInt(Quantity q, Quantity scale, Quantity offset) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
