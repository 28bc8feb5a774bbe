package calrira.expr;

/** An error that stops a program run; its message names the problem and the line. */
public class CalriraEvaluationException extends CalriraException {

   public CalriraEvaluationException(String message) {
      super(message);
   }
}
