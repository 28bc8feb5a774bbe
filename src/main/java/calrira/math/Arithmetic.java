package calrira.math;

/**
 * A complex number a + b i.
 */
public abstract class Arithmetic extends Result {

   /** Returns re + im i, or re itself when im is exactly 0. */
   public static Result construct(Result re, Result im) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isComplex() { return true; }

   public abstract RealValue realPart();

   public abstract RealValue imagPart();

   public abstract Result negate() throws EvalException;

   public abstract String formatComplex(Result num, Result precObj, int digits,
         int base, int format, int minDigits) throws EvalException;

   public abstract String formatComplexAsFloat(int digits, int base, int format,
         int minDigits, MathContext mc);
}
