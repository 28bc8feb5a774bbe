package calrira.function;

import calrira.errors.NotAnIntegerException;
import calrira.expr.Expression;
import calrira.unit.Quantity;

/** Reads numbers from arguments. */
public class ArgumentUtils {

   public static int getInt(Expression e) throws NotAnIntegerException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Quantity getQuantity(Expression e) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
