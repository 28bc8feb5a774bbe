/*
 * Wraps a numeric Result as a quantity whose dimension is always Dimensionless.DIMENSION. A static
 * block fills a shared cache with one instance for each integer from -128 to 255, which ofInt and
 * ofValue hand out instead of building new objects; other values get a fresh instance.
 */
package calrira.unit;

import calrira.math.Fraction;
import calrira.math.IntegerValue;
import calrira.math.RealNumber;
import calrira.math.Result;
import calrira.math.SmallInt;

/**
 * A Quantity that has no units.  Typically used to represent 
 * pure numbers without units attached.
 *
 */

public class DimensionlessQuantity implements Quantity {

   // Cached instances for the values -128 to 255.
   private static final DimensionlessQuantity [] cache = new DimensionlessQuantity[384];
   static {
      for (int i = -128; i <= 255; i++) {
         // The slot is the value plus 128, so -128 lands in slot 0 and 255 in slot 383, filling
         // all 384 slots.
         cache[i - -128] = new DimensionlessQuantity(i);
      }
   }

   /**
    * Slot 129 holds 1, because 129 - 128 = 1; the constants below use the same offset.
    */
   public static final DimensionlessQuantity ONE = cache[129];

   public static final DimensionlessQuantity TWO = cache[130];

   public static final DimensionlessQuantity THREE = cache[131];
   
   public static final DimensionlessQuantity ZERO = cache[128];
   
   public static final DimensionlessQuantity MINUS_ONE = cache[127];

   /** Wraps the constant Fraction.HALF. */
   public static final DimensionlessQuantity HALF = new DimensionlessQuantity(Fraction.HALF);

   /** Create a DimensionlessQuantity given the Integer value. */
   public static DimensionlessQuantity ofInt(int value) {
      // Only values from -128 to 255 share a cached instance; any other value gets a new object on
      // each call.
      if (value > 255 || value < -128)
         return new DimensionlessQuantity(value);
      else {
         return cache[value - -128];
      }
   }

   public static DimensionlessQuantity ofValue(Result value) {
      // SmallInt values go through ofInt, so cached integers are reused; any other Result is
      // wrapped as it is.
      if (value.isSmallInt()) {
         return ofInt(((SmallInt)value).intValue());
      } else {
         return new DimensionlessQuantity(value);
      }
   }

   private Result value;

   private DimensionlessQuantity(Result value) {
      this.value = value;
   }

   private DimensionlessQuantity(long value) {
      this.value = IntegerValue.valueOf(value);
   }

   private DimensionlessQuantity(double value) {
      this.value = new RealNumber(value);
   }

   public static DimensionlessQuantity ofDouble(double value) {
      return new DimensionlessQuantity(value);
   }

   public final Result getValue() {
      return value;
   }

   public final Dimension2 getDimension() {
      return Dimensionless.DIMENSION;
   }
}
