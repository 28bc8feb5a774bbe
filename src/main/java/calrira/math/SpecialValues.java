package calrira.math;

import calrira.errors.NotRealException;
import calrira.format.NumericFormat;

/** Values that stand for results that are not numbers. */
public class SpecialValues {

   /** The value of a quantity that has none; it prints as "undefined". */
   public static Result UNDEFINED = new Result() {
      public String format(NumericFormat f) { return "undefined"; }

      public Result withContext(MathContext mc) { return this; }

      public RealValue toRealValue() throws NotRealException {
         throw new NotRealException("The value is undefined.");
      }

      public RealValue getCalriraRationalValue(MathContext mc) throws NotRealException {
         return toRealValue();
      }

      public double doubleValue() { return Double.NaN; }
   };
}
