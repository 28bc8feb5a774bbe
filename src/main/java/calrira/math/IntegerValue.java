package calrira.math;

import java.math.BigInteger;

import calrira.errors.OverflowException;

/**
 * An exact integer of any size.
 */
public abstract class IntegerValue extends RealValue {

   public static IntegerValue valueOf(long n) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static IntegerValue valueOf(BigInteger n) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static IntegerValue fromInt(int n) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static IntegerValue create(int n) throws InitException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static int compare(IntegerValue a, IntegerValue b) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isInteger() { return true; }

   public abstract int getInt() throws OverflowException;

   public abstract long getLong() throws OverflowException;

   public abstract BigInteger getBigInteger();

   public abstract long longValue();

   public abstract int intValue();

   public abstract short shortValue();

   public abstract byte byteValue();

   public abstract BigInteger bigIntegerValue();

   public abstract boolean isIntegral();

   public abstract boolean isExact();

   public abstract Result negateInteger();
}
