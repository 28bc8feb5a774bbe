package calrira.math;

/**
 * An exact integer that fits an int.
 */
public abstract class SmallInt extends IntegerValue {

   public static SmallInt ZERO = of(0);
   public static SmallInt ONE = of(1);
   public static SmallInt TWO = of(2);

   public static SmallInt of(int n) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isSmallInt() { return true; }

   public abstract int getInt();
}
