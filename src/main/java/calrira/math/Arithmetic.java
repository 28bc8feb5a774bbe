/*
 * A complex value a + b i kept as two real parts; construct returns the real part alone when the
 * imaginary part is 0. Each formatter writes the parts separately and hands them to join, which
 * folds the imaginary sign into the operator; the conversions to one real number throw.
 */
package calrira.math;

import calrira.errors.NotRealException;
import calrira.format.NumericFormat;

/**
 * A complex number a + b i.
 */
public class Arithmetic extends Result {

   private RealValue re, im;

   /** A complex number whose imaginary part is not 0. */
   Arithmetic(RealValue re, RealValue im) {
      this.re = re;
      this.im = im;
   }

   /** Returns re + im i, or re itself when im is exactly 0. */
   public static Result construct(Result re, Result im) throws EvalException {
      // Both parts must be RealValue; re is cast only when the result stays complex, so with im =
      // 0 any re comes back unchanged.
      if (((RealValue) im).signum() == 0)
         return re;
      return new Arithmetic((RealValue) re, (RealValue) im);
   }

   public boolean isComplex() { return true; }

   public RealValue realPart() { return re; }

   public RealValue imagPart() { return im; }

   public Result negate() {
      return new Arithmetic(re.negate(), im.negate());
   }

   /** Joins the written parts as a + b i, a - b i or b i (when a is 0). */
   private String join(String a, String b) {
      // A leading minus on the imaginary text becomes the operator: a "3", b "-2" gives "3 - 2 i",
      // or "-2 i" when re is 0 (tested on the value, not on the text a).
      boolean minus = b.startsWith("-");
      if (minus)
         b = b.substring(1);
      return (re.signum() == 0 ? (minus ? "-" : "") : a + (minus ? " - " : " + ")) + b + " i";
   }

   public String formatComplex(Result num, Result precObj, int digits,
         int base, int format, int minDigits) throws EvalException {
      // When precObj is not a real number, the whole of num divided by it is written as one float
      // instead of part by part.
      if (!precObj.isRealNumber())
         return NumericMath.formatFloat(NumericMath.divide(num, precObj), digits, base, format, minDigits);
      return join(NumericMath.formatRatio(re, precObj, digits, base, format, minDigits),
            NumericMath.formatRatio(im, precObj, digits, base, format, minDigits));
   }

   public String formatComplexAsFloat(int digits, int base, int format,
         int minDigits, MathContext mc) {
      return join(NumericMath.formatAsFloat(re, digits, base, format, minDigits, mc),
            NumericMath.formatAsFloat(im, digits, base, format, minDigits, mc));
   }

   public String format(NumericFormat f) {
      return join(re.format(f), im.format(f));
   }

   public Result withContext(MathContext mc) {
      return new Arithmetic((RealValue) re.withContext(mc), (RealValue) im.withContext(mc));
   }

   public RealValue toRealValue() throws NotRealException {
      throw NotRealException.INSTANCE;
   }

   public RealValue getCalriraRationalValue(MathContext mc) throws NotRealException {
      throw NotRealException.INSTANCE;
   }

   public double doubleValue() {
      throw new MathException(this + " is not a real number.");
   }
}
