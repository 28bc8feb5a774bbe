package calrira.math;

/**
 * Operations whose results are not real: complex arithmetic, and the real
 * cases that have a complex result.
 */
public class NaNHandler {

   public static Result add(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result subtract(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result multiply(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result divide(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result power(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexMagnitude(Arithmetic x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexLn(Arithmetic x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexSin(Arithmetic x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexCos(Arithmetic x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexTan(Arithmetic x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexArctan(Arithmetic x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexExp(Arithmetic x) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result complexSignum(Arithmetic x) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arcsin(Result x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arccos(Result x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arccsc(Result x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arcsec(Result x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arccot(Result x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result ln(RealValue x, MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
