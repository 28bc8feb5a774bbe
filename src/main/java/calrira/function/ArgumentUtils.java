/*
 * Both readers go through ArgumentConverter.toQuantity, so a non-numeric argument fails with
 * InvalidArgumentException, and getInt then passes the quantity to UnitMath.toInt, which may throw
 * NotAnIntegerException.
 */
package calrira.function;

import calrira.errors.NotAnIntegerException;
import calrira.expr.Expression;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

/** Reads numbers from arguments. */
public class ArgumentUtils {

   public static int getInt(Expression e) throws NotAnIntegerException {
      return UnitMath.toInt(getQuantity(e));
   }

   public static Quantity getQuantity(Expression e) {
      return ArgumentConverter.toQuantity(e);
   }
}
