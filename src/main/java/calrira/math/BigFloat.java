package calrira.math;

import java.math.BigInteger;

/**
 * An arbitrary-precision floating-point number, rounded to a MathContext.
 */
public class BigFloat {

   public static MathContext INTEGER_ROUNDING;

   public BigFloat(BigInteger n) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat(double d) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static BigFloat fromInteger(IntegerValue n) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat add(BigFloat b, MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat subtract(BigFloat b, MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat multiply(BigFloat b, MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat divide(BigFloat b, MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat pow(BigFloat b, MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat round(MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public double doubleValue() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigInteger toBigIntegerExact() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigInteger toBigInteger() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public int signum() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public double approxLog2() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public int compareTo(BigFloat b) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public int getExponent() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public String format(int digits, int base, int format, int minDigits, int a, int b) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
