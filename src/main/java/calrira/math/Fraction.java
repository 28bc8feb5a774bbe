package calrira.math;

/**
 * An exact fraction, always reduced, with a positive denominator.
 */
public abstract class Fraction extends RealValue {

   public static Fraction HALF;
   public static Fraction SPECIAL_VALUE;

   public static RealValue construct(IntegerValue num, IntegerValue den) throws InitException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static RealValue fromInts(int num, int den) throws InitException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static RealValue create(int num, int den) throws InitException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isFraction() { return true; }

   public abstract IntegerValue getNumerator();

   public abstract IntegerValue getDenominator();

   public abstract RealValue reciprocal() throws EvalException;
}
