package calrira.function;

import calrira.expr.Expression;
import calrira.expr.InvalidArgumentException;
import calrira.expr.NumericExpression;
import calrira.expr.StringValue;
import calrira.unit.Quantity;

/** Turns arguments into the values that functions need. */
public class ArgumentConverter {

   /** Returns the quantity that the argument holds, or fails if it holds none. */
   public static Quantity toQuantity(Expression e) {
      if (e instanceof NumericExpression)
         return ((NumericExpression) e).getQuantity();
      throw new InvalidArgumentException("Expected a number, got " + e.getName() + (e instanceof StringValue ? ": " + e : ""));
   }
}
