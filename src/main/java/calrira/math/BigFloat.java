package calrira.math;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * An arbitrary-precision floating-point number, rounded to a MathContext's precision in
 * significant digits (half up).
 */
public class BigFloat {

   /** Precision 0: round(..) keeps the integer part. */
   public static MathContext INTEGER_ROUNDING = new MathContext(0, 0, false, 0);

   final BigDecimal decimal;

   BigFloat(BigDecimal decimal) {
      this.decimal = decimal;
   }

   public BigFloat(BigInteger n) {
      this(new BigDecimal(n));
   }

   /** The double's shortest decimal form; NaN and infinities throw NumberFormatException. */
   public BigFloat(double d) {
      this(BigDecimal.valueOf(d));
   }

   public static BigFloat fromInteger(IntegerValue n) {
      return new BigFloat(n.getBigInteger());
   }

   private static java.math.MathContext digits(MathContext mc) {
      return new java.math.MathContext(mc.getPrecision(), RoundingMode.HALF_UP);
   }

   public BigFloat add(BigFloat b, MathContext mc) {
      return new BigFloat(decimal.add(b.decimal, digits(mc)));
   }

   public BigFloat subtract(BigFloat b, MathContext mc) {
      return new BigFloat(decimal.subtract(b.decimal, digits(mc)));
   }

   public BigFloat multiply(BigFloat b, MathContext mc) {
      return new BigFloat(decimal.multiply(b.decimal, digits(mc)));
   }

   /** Throws ArithmeticException for a zero divisor. */
   public BigFloat divide(BigFloat b, MathContext mc) {
      return new BigFloat(decimal.divide(b.decimal, digits(mc)));
   }

   /** Raises this to b, which must be an integer that fits an int (else ArithmeticException). */
   public BigFloat pow(BigFloat b, MathContext mc) {
      return new BigFloat(decimal.pow(b.decimal.intValueExact(), digits(mc)));
   }

   public BigFloat round(MathContext mc) {
      if (mc.getPrecision() == 0) return new BigFloat(decimal.setScale(0, RoundingMode.DOWN));
      return new BigFloat(decimal.round(digits(mc)));
   }

   public double doubleValue() { return decimal.doubleValue(); }

   public BigInteger toBigIntegerExact() { return decimal.toBigIntegerExact(); }

   public BigInteger toBigInteger() { return decimal.toBigInteger(); }

   public int signum() { return decimal.signum(); }

   /** Returns about log2 of the magnitude. */
   public double approxLog2() {
      BigInteger u = decimal.unscaledValue().abs();
      int s = Math.max(0, u.bitLength() - 62);

      return Math.log(u.shiftRight(s).doubleValue()) / RealMath.LN_2 + s
         - decimal.scale() * RealMath.LOG2_10;
   }

   public int compareTo(BigFloat b) { return decimal.compareTo(b.decimal); }

   /** The number of digits before the point: 3 for 123.4, -1 for 0.0123, 1 for 0. */
   public int getExponent() { return power(decimal) + 1; }

   /** The power of ten of the leading digit. */
   private static int power(BigDecimal d) {
      return d.signum() == 0 ? 0 : d.precision() - d.scale() - 1;
   }

   /**
    * Writes the number with after digits after the point (-1: the digits it has), rounding
    * half up. It is written m e x when exdigits is 0, or when exdigits is positive and the
    * number has more digits than that before the point or is below 10^-6; m has one digit
    * before the point, or one to three when exform is 2 (engineering: x a multiple of 3).
    * Every caller lays out the digits before the point and of the exponent as needed (before
    * and explaces -1); exround is not used, rounding is always half up.
    */
   public String format(int before, int after, int explaces, int exdigits, int exform,
         int exround) {
      BigDecimal d = decimal;
      int x = power(d);

      if (exdigits != 0 && (exdigits < 0 || x < exdigits && x >= -6)) {
         return (after < 0 ? d : d.setScale(after, RoundingMode.HALF_UP)).toPlainString();
      }
      if (after >= 0) {
         d = d.round(new java.math.MathContext(after + 1 + (exform == 2 ? Math.floorMod(x, 3) : 0),
            RoundingMode.HALF_UP));
      }
      x = power(d);
      if (exform == 2) x -= Math.floorMod(x, 3);
      d = d.movePointLeft(x);
      return (after < 0 ? d : d.setScale(after, RoundingMode.HALF_UP)).toPlainString() + "e" + x;
   }
}
