package calrira.unit;

import calrira.math.EvalException;
import calrira.math.MathException;

import java.util.Vector;

/**
 * The unit table of an environment.  A unit is found by its name, by its
 * name with a plural "s" ("meters"), or as a dimensionless prefix followed
 * by a unit ("kilometers").
 */
public class BasicUnitTable extends UnitTable {

   /** Returns the unit of the given name, or null if none is found. */
   public Quantity getUnit(String name) {
      Quantity q = (Quantity) byName.get(name);
      if (q == null && name.endsWith("s"))
         q = (Quantity) byName.get(name.substring(0, name.length() - 1));
      if (q != null)
         return q;

      // The longest prefix that is a plain number and leaves a known unit.
      Vector v = getBucket(name);
      for (int i = 0; v != null && i < v.size(); i++) {
         String prefix = (String) v.elementAt(i);
         Quantity p = (Quantity) byName.get(prefix);
         if (prefix.length() < name.length() && name.startsWith(prefix) &&
             UnitMath.isDimensionless(p) &&
             (q = getUnit(name.substring(prefix.length()))) != null) {
            try {
               return UnitMath.multiply(p, q);
            } catch (EvalException e) {
               throw new MathException(e.getMessage());
            }
         }
      }
      return null;
   }
}
