package calrira.expr;

import calrira.pattern.MatchingContext;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

/** A number with its dimension: the value of every numeric expression. */
public class NumericExpression extends TerminalExpression {

   private Quantity quantity;

   public NumericExpression(Quantity quantity) {
      this.quantity = quantity;
   }

   /** Makes an expression holding a plain number. */
   public static Expression construct(double d) {
      return new NumericExpression(DimensionlessQuantity.ofDouble(d));
   }

   public Quantity getQuantity() {
      return quantity;
   }

   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single) {
      return other instanceof NumericExpression
         && UnitMath.isEqual(quantity, ((NumericExpression) other).quantity);
   }

   public String getName() {
      return "Quantity";
   }
}
