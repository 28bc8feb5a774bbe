package calrira.function;

import calrira.expr.Expression;
import calrira.unit.Quantity;

/** Turns arguments into the values that functions need. */
public class ArgumentConverter {

   /** Returns the quantity that the argument holds. */
   public static Quantity toQuantity(Expression e) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
