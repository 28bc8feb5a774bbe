package calrira.expr;

import calrira.unit.Quantity;

/** Makes expressions that hold a quantity. */
public class QuantityExpressionFactory {

   public static Expression construct(Quantity q) {
      return new NumericExpression(q);
   }
}
