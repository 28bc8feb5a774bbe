package calrira.unit;

import calrira.errors.ConformanceException;
import calrira.math.Fraction;
import calrira.math.IntegerValue;
import calrira.math.Result;

/**
 * Operations on dimensions.
 */
public class DimensionMath {

   public static Dimension2 power(Dimension2 d, int exp) {
      return power(d, exp, 1);
   }

   /** Raises d to the power p/q. */
   private static Dimension2 power(Dimension2 d, int p, int q) {
      int n = d.getMaxIndex() + 1;
      int[] num = new int[n], den = new int[n];
      for (int i = 0; i < n; i++) {
         num[i] = d.getNumerator(i) * p;
         den[i] = d.getDenominator(i) * q;
      }
      return new Dimension2Impl(num, den);
   }

   /** Raises d to an integer or fractional power; a quantity with units
    *  takes no other exponent. */
   public static Dimension2 powerByValue(Dimension2 d, Result exp)
   throws ConformanceException {
      if (isDimensionless(d))
         return d;
      if (exp instanceof IntegerValue)
         return power(d, ((IntegerValue) exp).intValue(), 1);
      if (exp instanceof Fraction)
         return power(d, ((Fraction) exp).getNumerator().intValue(),
                      ((Fraction) exp).getDenominator().intValue());
      throw new ConformanceException("A quantity with units can only be raised to a rational power.", d);
   }

   public static Dimension2 multiply(Dimension2 a, Dimension2 b) {
      return combine(a, b, 1);
   }

   public static Dimension2 divide(Dimension2 a, Dimension2 b) {
      return combine(a, b, -1);
   }

   /** Adds (sign 1) or subtracts (sign -1) the exponents of b to those of a. */
   private static Dimension2 combine(Dimension2 a, Dimension2 b, int sign) {
      int n = Math.max(a.getMaxIndex(), b.getMaxIndex()) + 1;
      int[] num = new int[n], den = new int[n];
      for (int i = 0; i < n; i++) {
         num[i] = a.getNumerator(i) * b.getDenominator(i) + sign * b.getNumerator(i) * a.getDenominator(i);
         den[i] = a.getDenominator(i) * b.getDenominator(i);
      }
      return new Dimension2Impl(num, den);
   }

   public static boolean sameDimensions(Dimension2 a, Dimension2 b) {
      return compare(a, b) == 0;
   }

   public static boolean isDimensionless(Dimension2 d) {
      return d.getMaxIndex() == -1;
   }

   /** Orders dimensions by their exponents, the first base dimension first. */
   public static int compare(Dimension2 a, Dimension2 b) {
      int n = Math.max(a.getMaxIndex(), b.getMaxIndex());
      for (int i = 0; i <= n; i++) {
         long c = (long) a.getNumerator(i) * b.getDenominator(i) - (long) b.getNumerator(i) * a.getDenominator(i);
         if (c != 0) return c < 0 ? -1 : 1;
      }
      return 0;
   }

   /** Writes the dimension in base units, such as "m s^-2" or "m^(1/2)",
    *  followed by its name in parentheses if it has one. */
   public static String format(Dimension2 d, FormatOptions options) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i <= d.getMaxIndex(); i++) {
         int num = d.getNumerator(i), den = d.getDenominator(i);
         if (num == 0) continue;
         if (buf.length() > 0) buf.append(' ');
         buf.append(options.getUnitName(i));
         if (den != 1)
            buf.append("^(" + num + "/" + den + ")");
         else if (num != 1)
            buf.append("^" + num);
      }
      String name = options.getDimensionName(d);
      if (name != null)
         buf.append(" (" + name + ")");
      return new String(buf);
   }
}
