/*
 * Holds an exact integer in one int field; of builds a new object on every call, and ZERO, ONE and
 * TWO are made through it at class load.
 */
package calrira.math;

import java.math.BigInteger;

/**
 * An exact integer that fits an int.
 */
public class SmallInt extends IntegerValue {

   public static SmallInt ZERO = of(0);
   public static SmallInt ONE = of(1);
   public static SmallInt TWO = of(2);

   private final int value;

   private SmallInt(int value) {
      this.value = value;
   }

   public static SmallInt of(int n) {
      return new SmallInt(n);
   }

   public boolean isSmallInt() { return true; }

   public int getInt() { return value; }

   public BigInteger getBigInteger() { return BigInteger.valueOf(value); }
}
