package calrira.expr;

/** An error raised by the interpreter or one of its objects. */
public class CalriraException extends EvaluationException {

   public CalriraException(String message) {
      super(message);
   }
}
