package calrira.math;

import java.math.BigInteger;

import calrira.errors.OverflowException;

/**
 * An exact integer too large for an int (IntegerValue.valueOf makes one).
 */
class BigInt extends IntegerValue {

   private final BigInteger value;

   BigInt(BigInteger value) {
      this.value = value;
   }

   public int getInt() throws OverflowException {
      throw OverflowException.INT_OVERFLOW;
   }

   public BigInteger getBigInteger() { return value; }
}
