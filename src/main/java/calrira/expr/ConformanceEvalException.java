package calrira.expr;

/** Values of the wrong dimension met while evaluating. */
public class ConformanceEvalException extends Exception {

   public ConformanceEvalException(String message) {
      super(message);
   }
}
