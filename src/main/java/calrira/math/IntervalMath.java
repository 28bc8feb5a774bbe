package calrira.math;

import calrira.errors.NotRealException;

/**
 * Operations with an interval operand: each result holds every value the
 * operation can take on its operands.
 */
public class IntervalMath {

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

   public static Result mod(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arctan2(Result x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static int compare(Result x, Result y, MathContext mc) throws NotRealException, OverlapException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result floor(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result ceil(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result truncate(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result abs(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result magnitude(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result minMagnitude(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result ln(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result exp(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result sin(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result cos(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result tan(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arctan(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arcsin(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result arccos(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result reciprocal(Interval x, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result intersection(Interval x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result union(Interval x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result min(Interval x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Result max(Interval x, Result y, MathContext mc) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

}
