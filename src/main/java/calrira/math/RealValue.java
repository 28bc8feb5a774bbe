package calrira.math;

import java.math.BigDecimal;

/**
 * A real number: an integer, a fraction or an arbitrary-precision real.
 */
public abstract class RealValue extends Result {

   public boolean isRealNumber() { return true; }

   /** True for a floating-point real (RealNumber). */
   public boolean isReal() { return false; }

   public boolean isFraction() { return false; }

   /** Returns -1, 0 or 1. */
   public abstract int signum();

   public abstract RealValue negate();

   public abstract RealNumber toRealNumber(MathContext mc);

   /** The decimal value; a fraction's is computed to NumericMath's precision. */
   public BigDecimal toBigDecimal() {
      return toRealNumber(NumericMath.defaultContext).toBigDecimal();
   }

   /** An exact value needs no context: it is its own value at any precision. */
   public Result withContext(MathContext mc) { return this; }

   public RealValue toRealValue() { return this; }

   /** Integers and fractions are already rational. */
   public RealValue getCalriraRationalValue(MathContext mc) throws InitException {
      return this;
   }
}
