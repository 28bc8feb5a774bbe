package calrira.math;

import calrira.errors.NotRealException;

/**
 * Operations with an interval operand: each result holds every value the
 * operation can take on its operands.  A real operand is the interval of
 * that one value.
 */
public class IntervalMath {

   /** An operation on real values (the bounds of the operands). */
   private interface Op {
      Result apply(RealValue a, RealValue b) throws EvalException;
   }

   //========================================================================
   // Bounds
   //========================================================================

   /** The lower bound of an interval, or a real value itself. */
   static RealValue lo(Result x) throws NotRealException {
      return NumericMath.asRational(NumericMath.lowerBound(x));
   }

   /** The upper bound of an interval, or a real value itself. */
   static RealValue hi(Result x) throws NotRealException {
      return NumericMath.asRational(NumericMath.upperBound(x));
   }

   private static int cmp(RealValue a, RealValue b, MathContext mc) {
      return RealMath.compareValues(a, b, mc);
   }

   /** True when v lies in x. */
   private static boolean holds(Result x, RealValue v, MathContext mc) throws NotRealException {
      return cmp(lo(x), v, mc) <= 0 && cmp(v, hi(x), mc) <= 0;
   }

   /** The interval from the least to the greatest of the values, with midpoint m (or none). */
   static Interval span(MathContext mc, Result m, Result... v) throws EvalException {
      RealValue l = NumericMath.asRational(v[0]), h = l;
      for (Result r : v) {
         l = RealMath.min(l, NumericMath.asRational(r), mc);
         h = RealMath.max(h, NumericMath.asRational(r), mc);
      }
      return new Interval(l, m == null ? null : NumericMath.asRational(m), h);
   }

   /** f over the bounds of x and y: every value when f is monotonic in each operand. */
   private static Interval corners(Result x, Result y, Op f, MathContext mc) throws EvalException {
      RealValue a = lo(x), b = hi(x), c = lo(y), d = hi(y), m = (RealValue) NumericMath.midpoint(x), n = (RealValue) NumericMath.midpoint(y);
      return span(mc, m == null || n == null ? null : f.apply(m, n),
            f.apply(a, c), f.apply(a, d), f.apply(b, c), f.apply(b, d));
   }

   /** f over the bounds of x: every value when f is monotonic. */
   private static Interval each(Interval x, Op f, MathContext mc) throws EvalException {
      RealValue m = x.midpoint();
      return span(mc, m == null ? null : f.apply(m, null), f.apply(lo(x), null), f.apply(hi(x), null));
   }

   //========================================================================
   // Arithmetic
   //========================================================================

   public static Result add(Result x, Result y, MathContext mc) throws EvalException {
      return corners(x, y, (a, b) -> RealMath.add(a, b, mc), mc);
   }

   public static Result subtract(Result x, Result y, MathContext mc) throws EvalException {
      return corners(x, y, (a, b) -> RealMath.subtract(a, b, mc), mc);
   }

   public static Result multiply(Result x, Result y, MathContext mc) throws EvalException {
      return corners(x, y, (a, b) -> RealMath.multiply(a, b, mc), mc);
   }

   public static Result divide(Result x, Result y, MathContext mc) throws EvalException {
      if (holds(y, SmallInt.ZERO, mc))
         throw new MathException("Division by " + y + ", which holds 0.");
      return corners(x, y, (a, b) -> RealMath.divide(a, b, mc), mc);
   }

   public static Result reciprocal(Interval x, MathContext mc) throws EvalException {
      return divide(SmallInt.ONE, x, mc);
   }

   public static Result power(Result x, Result y, MathContext mc) throws EvalException {
      if (lo(y).signum() < 0 && holds(x, SmallInt.ZERO, mc))
         throw new MathException("Negative power " + y + " of " + x + ", which holds 0.");
      if (y.isInteger()) {
         // an even power of x takes the values of that power of |x|
         if (!((IntegerValue) y).bigIntegerValue().testBit(0))
            x = abs((Interval) x, mc);
      } else if (lo(x).signum() < 0)
         throw new MathException("Power " + y + " of " + x + ", which holds negative values, is not real.");
      return corners(x, y, (a, b) -> NumericMath.power(a, b, mc), mc);
   }

   public static Result mod(Result x, Result y, MathContext mc) throws EvalException {
      Result q = NumericMath.floor(divide(x, y, mc), mc);
      if (cmp(lo(q), hi(q), mc) == 0)
         return subtract(x, multiply(y, lo(q), mc), mc);
      // x/y passes a whole number: the remainder takes every value between 0 and y
      return span(mc, null, SmallInt.ZERO, lo(y).signum() > 0 ? hi(y) : lo(y));
   }

   public static int compare(Result x, Result y, MathContext mc) throws NotRealException, OverlapException {
      if (cmp(hi(x), lo(y), mc) < 0)
         return -1;
      if (cmp(lo(x), hi(y), mc) > 0)
         return 1;
      if (cmp(hi(x), lo(y), mc) == 0 && cmp(lo(x), hi(y), mc) == 0)
         return 0;
      throw new OverlapException(x + " and " + y + " overlap, so their order is unknown.");
   }

   //========================================================================
   // Rounding and magnitude
   //========================================================================

   public static Result floor(Interval x, MathContext mc) throws EvalException {
      return each(x, (a, b) -> RealMath.floor(a, mc), mc);
   }

   public static Result ceil(Interval x, MathContext mc) throws EvalException {
      return each(x, (a, b) -> RealMath.ceil(a, mc), mc);
   }

   public static Result truncate(Interval x, MathContext mc) throws EvalException {
      return each(x, (a, b) -> RealMath.truncate(a, mc), mc);
   }

   public static Result abs(Interval x, MathContext mc) throws EvalException {
      if (lo(x).signum() >= 0)
         return x;
      if (hi(x).signum() <= 0)
         return x.negate();
      RealValue m = x.midpoint();
      return span(mc, m == null ? null : RealMath.abs(m), SmallInt.ZERO, lo(x).negate(), hi(x));
   }

   /** The largest absolute value in x. */
   public static Result magnitude(Interval x, MathContext mc) throws EvalException {
      return RealMath.max(RealMath.abs(lo(x)), RealMath.abs(hi(x)), mc);
   }

   /** The smallest absolute value in x. */
   public static Result minMagnitude(Interval x, MathContext mc) throws EvalException {
      if (holds(x, SmallInt.ZERO, mc))
         return SmallInt.ZERO;
      return RealMath.min(RealMath.abs(lo(x)), RealMath.abs(hi(x)), mc);
   }

   //========================================================================
   // Transcendental functions
   //========================================================================

   public static Result ln(Interval x, MathContext mc) throws EvalException {
      if (lo(x).signum() <= 0)
         throw new MathException("ln of " + x + ", which holds values at or below 0.");
      return each(x, (a, b) -> RealMath.ln(a, mc), mc);
   }

   public static Result exp(Interval x, MathContext mc) throws EvalException {
      return each(x, (a, b) -> RealMath.exp(a, mc), mc);
   }

   public static Result sin(Interval x, MathContext mc) throws EvalException {
      return wave(x, 0.5, (a, b) -> RealMath.sin(a, mc), mc);
   }

   public static Result cos(Interval x, MathContext mc) throws EvalException {
      return wave(x, 0, (a, b) -> RealMath.cos(a, mc), mc);
   }

   /** f over x, where f peaks at (top + 2k) pi and is lowest at (top + 2k + 1) pi. */
   private static Result wave(Interval x, double top, Op f, MathContext mc) throws EvalException {
      Interval r = each(x, f, mc);
      double l = lo(x).doubleValue() / Math.PI - top, h = hi(x).doubleValue() / Math.PI - top;
      RealValue a = lo(r), b = hi(r);

      if (2 * Math.floor(h / 2) >= l)
         b = SmallInt.ONE;
      if (2 * Math.floor((h - 1) / 2) + 1 >= l)
         a = SmallInt.ONE.negate();
      return new Interval(a, r.midpoint(), b);
   }

   public static Result tan(Interval x, MathContext mc) throws EvalException {
      if (Math.floor(hi(x).doubleValue() / Math.PI - 0.5) >= lo(x).doubleValue() / Math.PI - 0.5)
         throw new MathException("tan is unbounded on " + x + ".");
      return each(x, (a, b) -> RealMath.tan(a, mc), mc);
   }

   public static Result arctan(Interval x, MathContext mc) throws EvalException {
      return each(x, (a, b) -> RealMath.atan(a, mc), mc);
   }

   /** The angle of the points (x, y), as NumericMath.arctan2(y, x) gives it for reals. */
   public static Result arctan2(Result y, Result x, MathContext mc) throws EvalException {
      // points on both sides of the negative axis take every angle
      if (lo(x).signum() < 0 && lo(y).signum() < 0 && hi(y).signum() >= 0)
         return span(mc, null, new RealNumber(-Math.PI), new RealNumber(Math.PI));
      return corners(y, x, (a, b) -> RealMath.atan2(a, b, mc), mc);
   }

   public static Result arcsin(Interval x, MathContext mc) throws EvalException {
      if (cmp(NumericMath.asRational(magnitude(x, mc)), SmallInt.ONE, mc) > 0)
         throw new MathException("arcsin of " + x + ", which reaches beyond [-1, 1].");
      return each(x, (a, b) -> RealMath.asin(a, mc), mc);
   }

   public static Result arccos(Interval x, MathContext mc) throws EvalException {
      if (cmp(NumericMath.asRational(magnitude(x, mc)), SmallInt.ONE, mc) > 0)
         throw new MathException("arccos of " + x + ", which reaches beyond [-1, 1].");
      return each(x, (a, b) -> RealMath.acos(a, mc), mc);
   }

   //========================================================================
   // Sets, min and max
   //========================================================================

   public static Result intersection(Interval x, Result y, MathContext mc) throws EvalException {
      RealValue l = RealMath.max(lo(x), lo(y), mc), h = RealMath.min(hi(x), hi(y), mc);
      if (cmp(l, h, mc) > 0)
         throw new MathException("Intersection of " + x + " and " + y + " is empty.");
      return new Interval(l, null, h);
   }

   public static Result union(Interval x, Result y, MathContext mc) throws EvalException {
      return Interval.hull(x, y, mc);
   }

   public static Result min(Interval x, Result y, MathContext mc) throws EvalException {
      return corners(x, y, (a, b) -> RealMath.min(a, b, mc), mc);
   }

   public static Result max(Interval x, Result y, MathContext mc) throws EvalException {
      return corners(x, y, (a, b) -> RealMath.max(a, b, mc), mc);
   }
}
