package calrira.expr;

/** Makes expressions that hold a plain number. */
public class NumericExpression {

   public static Expression construct(double d) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
