package calrira.math;

import java.math.BigDecimal;

import calrira.errors.NotRealException;
import calrira.format.NumericFormat;

/**
 * An arbitrary-precision real number.
 */
public class RealNumber extends RealValue {

   public RealNumber(double d) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public RealNumber(BigFloat bf) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigFloat getBigFloat() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isReal() { return true; }

   public int signum() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public RealValue negate() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public RealNumber toRealNumber(MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BigDecimal toBigDecimal() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public String format(NumericFormat f) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Result withContext(MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public RealValue toRealValue() throws NotRealException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public RealValue getCalriraRationalValue(MathContext mc) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public double doubleValue() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
