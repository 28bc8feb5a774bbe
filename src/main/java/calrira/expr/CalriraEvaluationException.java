package calrira.expr;

/** An error that stops a program run; its message names the problem and the line. */
public class CalriraEvaluationException extends CalriraException {

   public CalriraEvaluationException(String message) {
      super(message);
   }

   /** The message alone, as the editors show it. */
   public String toString() {
      return getMessage();
   }
}
