package calrira.math;

/**
 * The precision and display options of a calculation.
 */
public class MathContext {

   private int precision;

   /** The precision in significant digits, the display format, a flag and the minimum digits. */
   public MathContext(int precision, int format, boolean flag, int minDigits) {
      this.precision = precision;
   }

   /** Returns the number of significant decimal digits. */
   public int getPrecision() {
      return precision;
   }
}
