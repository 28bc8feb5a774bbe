package calrira.expr;

/** An error that ends the evaluation of a program. */
public class EvaluationException extends RuntimeException {

   public EvaluationException(String message) {
      super(message);
   }
}
