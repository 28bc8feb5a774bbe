package calrira.math;

import java.math.BigDecimal;
import java.math.BigInteger;

import calrira.format.NumericFormat;

/**
 * An arbitrary-precision real number.
 */
public class RealNumber extends RealValue {

   private final BigFloat bf;

   /** The double's shortest decimal form (1.25 is exactly 1.25). */
   public RealNumber(double d) {
      this(new BigFloat(d));
   }

   public RealNumber(BigFloat bf) {
      this.bf = bf;
   }

   public BigFloat getBigFloat() { return bf; }

   public boolean isReal() { return true; }

   public int signum() { return bf.signum(); }

   public RealValue negate() { return new RealNumber(new BigFloat(bf.decimal.negate())); }

   public RealNumber toRealNumber(MathContext mc) { return this; }

   public BigDecimal toBigDecimal() { return bf.decimal; }

   /**
    * At most NumericMath's precision in significant digits, with no trailing zeros; in
    * scientific form (6.02214076e23) when there are more digits before the point, or the
    * number is below 10^-6.
    */
   public String format(NumericFormat f) {
      int p = NumericMath.getPrecision();

      return new BigFloat(bf.decimal.round(new java.math.MathContext(p)).stripTrailingZeros())
         .format(-1, -1, -1, p, 1, 0);
   }

   public Result withContext(MathContext mc) { return new RealNumber(bf.round(mc)); }

   /** The exact fraction (or integer) of the decimal value rounded to the context. */
   public RealValue getCalriraRationalValue(MathContext mc) throws InitException {
      BigDecimal d = bf.round(mc).decimal;

      if (d.scale() <= 0) return IntegerValue.valueOf(d.toBigInteger());
      return Fraction.construct(IntegerValue.valueOf(d.unscaledValue()),
         IntegerValue.valueOf(BigInteger.TEN.pow(d.scale())));
   }

   public double doubleValue() { return bf.doubleValue(); }
}
