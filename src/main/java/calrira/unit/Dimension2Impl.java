package calrira.unit;

/**
 * A dimension kept as one reduced fraction per base dimension, with no
 * zero exponents at the end.
 */
class Dimension2Impl implements Dimension2 {

   private int[] num, den;

   /** Takes the exponents num[i]/den[i]; reduces them and drops the zeros at the end. */
   Dimension2Impl(int[] num, int[] den) {
      int n = num.length;
      while (n > 0 && num[n-1] == 0) n--;
      this.num = new int[n];
      this.den = new int[n];
      for (int i = 0; i < n; i++) {
         int a = Math.abs(num[i]), b = Math.abs(den[i]);
         while (b != 0) { int t = a % b; a = b; b = t; }
         if (den[i] < 0) a = -a;
         this.num[i] = num[i] / a;
         this.den[i] = den[i] / a;
      }
   }

   public int getMaxIndex() {
      return num.length - 1;
   }

   public boolean hasDenominators() {
      for (int i = 0; i < den.length; i++)
         if (den[i] != 1) return true;
      return false;
   }

   public int getNumerator(int index) {
      return index < num.length ? num[index] : 0;
   }

   public int getDenominator(int index) {
      return index < den.length ? den[index] : 1;
   }
}
