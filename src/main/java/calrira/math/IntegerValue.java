/*
 * The exact integers: valueOf keeps a value that fits an int as a SmallInt and a larger one as a
 * BigInt, and every other method works through getBigInteger. The narrowing conversions keep the
 * low-order bits without error, while getLong throws OverflowException.
 */
package calrira.math;

import java.math.BigDecimal;
import java.math.BigInteger;

import calrira.errors.OverflowException;
import calrira.format.NumericFormat;

/**
 * An exact integer of any size: a SmallInt when it fits an int, else a BigInt.
 */
public abstract class IntegerValue extends RealValue {

   public static IntegerValue valueOf(long n) {
      // The cast round-trip catches lost bits: 2^31 casts to -2^31, so it becomes a BigInt.
      return n == (int) n ? SmallInt.of((int) n) : new BigInt(BigInteger.valueOf(n));
   }

   public static IntegerValue valueOf(BigInteger n) {
      // bitLength leaves out the sign, so -2^31 (bitLength 31) is a SmallInt and 2^31 (bitLength
      // 32) a BigInt.
      return n.bitLength() < 32 ? SmallInt.of(n.intValue()) : new BigInt(n);
   }

   public static IntegerValue fromInt(int n) {
      return SmallInt.of(n);
   }

   public static IntegerValue create(int n) throws InitException {
      return SmallInt.of(n);
   }

   public static int compare(IntegerValue a, IntegerValue b) {
      return a.getBigInteger().compareTo(b.getBigInteger());
   }

   public boolean isInteger() { return true; }

   /** Throws OverflowException when the value does not fit an int. */
   public abstract int getInt() throws OverflowException;

   public long getLong() throws OverflowException {
      // Long.MIN_VALUE (bitLength 63) passes.
      if (getBigInteger().bitLength() < 64) return longValue();
      throw OverflowException.INT_OVERFLOW;
   }

   public abstract BigInteger getBigInteger();

   public long longValue() { return getBigInteger().longValue(); }

   public int intValue() { return getBigInteger().intValue(); }

   public short shortValue() { return getBigInteger().shortValue(); }

   public byte byteValue() { return getBigInteger().byteValue(); }

   public BigInteger bigIntegerValue() { return getBigInteger(); }

   public boolean isIntegral() { return true; }

   public boolean isExact() { return true; }

   public Result negateInteger() { return negate(); }

   public RealValue negate() { return valueOf(getBigInteger().negate()); }

   public int signum() { return getBigInteger().signum(); }

   public RealNumber toRealNumber(MathContext mc) {
      // round at precision 0 keeps the integer whole; otherwise it rounds half up to that many
      // significant digits, so 12345 at precision 3 becomes 1.23E+4.
      return new RealNumber(new BigFloat(getBigInteger()).round(mc));
   }

   public BigDecimal toBigDecimal() { return new BigDecimal(getBigInteger()); }

   /** All the digits. */
   public String format(NumericFormat f) { return getBigInteger().toString(); }

   public double doubleValue() { return getBigInteger().doubleValue(); }
}
