package calrira.graphics;

/**
 * A simple class that encapsulates left, top, right and bottom margins.
 *
 */
public class Margins {
   /**
    * Simply sets the parameters for the margins accordingly.
    */
   public Margins(int left, int top, int right, int bottom) {
      this.left = left;
      this.top = top;
      this.right = right;
      this.bottom = bottom;
   }

   /**
    * Public and mutable. Nothing checks that the values are non-negative.
    */
   public int left;
   public int top;
   public int right;
   public int bottom;
}
