package calrira.math;

/**
 * An interval of real numbers [lo, hi], with an optional midpoint.
 */
public abstract class Interval extends Result {

   public static Interval of(Result lo, Result hi) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Interval ofThree(Result lo, Result mid, Result hi) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the smallest interval holding both values. */
   public static Result hull(Result a, Result b, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isInterval() { return true; }

   public abstract Result lowerBound();

   public abstract Result upperBound();

   /** Returns the midpoint, or null when there is none. */
   public abstract RealValue midpoint();

   public abstract Result negate() throws EvalException;

   public abstract String formatRange(Result num, Result precObj, int digits,
         int base, int format, int minDigits) throws EvalException;

   public abstract String formatAsFloat(int digits, int base, int format);
}
