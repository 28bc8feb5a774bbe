/*
 * A closed range of reals held as RealValue bounds with an optional midpoint. of and ofThree
 * convert each value with NumericMath.asRational and reject bounds out of order; IntervalMath
 * computes on these bounds. The formatters write the bounds as a bracketed, comma-separated list,
 * and the conversions to one real number throw.
 */
package calrira.math;

import calrira.errors.NotRealException;
import calrira.format.NumericFormat;

/**
 * An interval of real numbers [lo, hi], with an optional midpoint.
 */
public class Interval extends Result {

   private RealValue lo, mid, hi;

   /** Bounds in order, lo <= mid <= hi; mid may be null. */
   Interval(RealValue lo, RealValue mid, RealValue hi) {
      this.lo = lo;
      this.mid = mid;
      this.hi = hi;
   }

   public static Interval of(Result lo, Result hi) throws EvalException {
      return ofThree(lo, null, hi);
   }

   public static Interval ofThree(Result lo, Result mid, Result hi) throws EvalException {
      // Without a midpoint m takes l, so the order check reduces to l <= h; the comparison uses
      // the default context.
      RealValue l = NumericMath.asRational(lo), h = NumericMath.asRational(hi),
         m = mid == null ? l : NumericMath.asRational(mid);
      MathContext mc = NumericMath.defaultContext;

      if (RealMath.compareValues(l, m, mc) > 0 || RealMath.compareValues(m, h, mc) > 0)
         throw new MathException("Interval bounds out of order: " + lo + ", "
               + (mid == null ? "" : mid + ", ") + hi);
      return new Interval(l, mid == null ? null : m, h);
   }

   /** Returns the smallest interval holding both values. */
   public static Result hull(Result a, Result b, MathContext mc) throws EvalException {
      // lo and hi of a real value are the value itself, so hull([1, 2], 5) gives [1, 5], with no
      // midpoint.
      return IntervalMath.span(mc, null, IntervalMath.lo(a), IntervalMath.hi(a),
            IntervalMath.lo(b), IntervalMath.hi(b));
   }

   public boolean isInterval() { return true; }

   public Result lowerBound() { return lo; }

   public Result upperBound() { return hi; }

   /** Returns the midpoint, or null when there is none. */
   public RealValue midpoint() { return mid; }

   public Result negate() {
      // Negation swaps the bounds to keep lo <= hi: [1, 2, 3] becomes [-3, -2, -1].
      return new Interval(hi.negate(), mid == null ? null : mid.negate(), lo.negate());
   }

   /** The bounds, with the midpoint between them when there is one. */
   private RealValue[] bounds() {
      return mid == null ? new RealValue[] {lo, hi} : new RealValue[] {lo, mid, hi};
   }

   /** Formats each bound divided by precObj: [lo, hi] or [lo, mid, hi]. */
   public String formatRange(Result num, Result precObj, int digits,
         int base, int format, int minDigits) throws EvalException {
      // Each bound is appended after ", " and substring(2) strips the leading one; bounds() always
      // has at least two entries.
      String s = "";
      for (RealValue v : bounds())
         s += ", " + NumericMath.formatRatio(v, precObj, digits, base, format, minDigits);
      return "[" + s.substring(2) + "]";
   }

   public String formatAsFloat(int digits, int base, int format) {
      String s = "";
      for (RealValue v : bounds())
         s += ", " + NumericMath.formatFloat(v, digits, base, format, 0);
      return "[" + s.substring(2) + "]";
   }

   public String format(NumericFormat f) {
      String s = "";
      for (RealValue v : bounds())
         s += ", " + v.format(f);
      return "[" + s.substring(2) + "]";
   }

   public Result withContext(MathContext mc) {
      return new Interval((RealValue) lo.withContext(mc),
            mid == null ? null : (RealValue) mid.withContext(mc), (RealValue) hi.withContext(mc));
   }

   public RealValue toRealValue() throws NotRealException {
      throw NotRealException.INSTANCE;
   }

   public RealValue getCalriraRationalValue(MathContext mc) throws NotRealException {
      throw NotRealException.INSTANCE;
   }

   /**
    * doubleValue declares no checked exception, so it throws the unchecked MathException where the
    * other conversions throw NotRealException.
    */
   public double doubleValue() {
      throw new MathException("Interval " + this + " is not a single real number.");
   }
}
