package calrira.unit;

import calrira.math.Result;

/**
 * Operations on dimensions.
 */
public class DimensionMath {

   public static Dimension2 power(Dimension2 d, int exp) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Dimension2 powerByValue(Dimension2 d, Result exp) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Dimension2 multiply(Dimension2 a, Dimension2 b) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Dimension2 divide(Dimension2 a, Dimension2 b) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean sameDimensions(Dimension2 a, Dimension2 b) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean isDimensionless(Dimension2 d) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static int compare(Dimension2 a, Dimension2 b) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static String format(Dimension2 d, FormatOptions options) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
