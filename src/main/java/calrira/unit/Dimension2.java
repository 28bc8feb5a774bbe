package calrira.unit;

/**
 * A physical dimension: one rational exponent for each base dimension.
 */
public interface Dimension2 {

   /** Returns the highest index of a base dimension with a non-zero exponent, or -1. */
   public int getMaxIndex();

   /** True if any exponent is not an integer. */
   public boolean hasDenominators();

   public int getNumerator(int index);

   public int getDenominator(int index);
}
