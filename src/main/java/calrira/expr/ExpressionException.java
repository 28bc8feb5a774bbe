package calrira.expr;

/** An expression that cannot do what was asked of it. */
public class ExpressionException extends EvaluationException {

   public ExpressionException(String message) {
      super(message);
   }
}
