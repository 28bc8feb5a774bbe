package calrira.expr;

/** An operation that the security helper does not allow. */
public class CalriraSecurityException extends CalriraEvaluationException {

   public CalriraSecurityException(String message) {
      super(message);
   }
}
