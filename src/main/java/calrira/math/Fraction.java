/*
 * An exact rational kept as reduced IntegerValue parts; construct reduces by the gcd, moves the
 * sign to the numerator and returns an integer when the denominator becomes 1.
 */
package calrira.math;

import java.math.BigInteger;

import calrira.format.NumericFormat;

/**
 * An exact fraction, always reduced, with a positive denominator other than 1.
 */
public class Fraction extends RealValue {

   public static Fraction HALF = new Fraction(SmallInt.ONE, SmallInt.TWO);

   private final IntegerValue num, den;

   private Fraction(IntegerValue num, IntegerValue den) {
      this.num = num;
      this.den = den;
   }

   /** Returns num/den reduced: an integer when the denominator comes to 1. */
   public static RealValue construct(IntegerValue num, IntegerValue den) throws InitException {
      BigInteger n = num.getBigInteger(), d = den.getBigInteger(), g = n.gcd(d);

      // This check must come before the divisions: with a zero denominator g is |num|, or 0 when
      // num is also 0, and dividing by 0 would throw ArithmeticException.
      if (d.signum() == 0) throw new InitException("Division by zero: " + num + "/0");
      // g takes the sign of d so the denominator ends positive: 6/-4 gives g = -2, so n = -3 and d
      // = 2.
      if (d.signum() < 0) g = g.negate();
      n = n.divide(g);
      d = d.divide(g);
      if (d.equals(BigConstants.ONE)) return IntegerValue.valueOf(n);
      return new Fraction(IntegerValue.valueOf(n), IntegerValue.valueOf(d));
   }

   public static RealValue fromInts(int num, int den) throws InitException {
      return construct(SmallInt.of(num), SmallInt.of(den));
   }

   public static RealValue create(int num, int den) throws InitException {
      return construct(SmallInt.of(num), SmallInt.of(den));
   }

   public boolean isFraction() { return true; }

   public IntegerValue getNumerator() { return num; }

   public IntegerValue getDenominator() { return den; }

   /**
    * Going through construct moves the sign and rejects 0: -2/3 gives 3/-2, returned as -3/2, and
    * a zero numerator throws InitException.
    */
   public RealValue reciprocal() throws EvalException {
      return construct(den, num);
   }

   public int signum() { return num.signum(); }

   public RealValue negate() { return new Fraction((IntegerValue) num.negate(), den); }

   public RealNumber toRealNumber(MathContext mc) {
      return new RealNumber(BigFloat.fromInteger(num).divide(BigFloat.fromInteger(den), mc));
   }

   /** Written n/d. */
   public String format(NumericFormat f) { return num + "/" + den; }

   public double doubleValue() {
      return toRealNumber(NumericMath.defaultContext).doubleValue();
   }
}
