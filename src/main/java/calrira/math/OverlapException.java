package calrira.math;

/** Intervals that overlap, so their order is unknown. */
public class OverlapException extends MathException {

   public OverlapException(String message) {
      super(message);
   }
}
