package calrira.math;

import calrira.errors.NotRealException;
import calrira.format.NumericFormat;

/**
 * The root of the number types: every value that NumericMath computes with.
 */
public abstract class Result {

   public boolean isRealNumber() { return false; }

   public boolean isInterval() { return false; }

   public boolean isComplex() { return false; }

   public boolean isInteger() { return false; }

   public boolean isSmallInt() { return false; }

   public boolean isRealValue() { return isRealNumber(); }

   /** Formats the value for display. */
   public abstract String format(NumericFormat f);

   /** Returns the value computed to the context's precision. */
   public abstract Result withContext(MathContext mc);

   public abstract RealValue toRealValue() throws NotRealException;

   public abstract RealValue getCalriraRationalValue(MathContext mc)
      throws NotRealException, InitException;

   public abstract double doubleValue();

   public double getDoubleValue() { return doubleValue(); }

   /** The value as it is displayed. */
   public String toString() { return format(NumberFormats.DEFAULT); }
}
