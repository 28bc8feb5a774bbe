package calrira.unit;

import calrira.math.Result;

/**
 * A unit represents a scalar quanity with a physical dimension
 * attached to it.
 */

public class UnitQuantity implements Quantity {
   
   private Result value;
   
   private Dimension2 dimension;

   /** Construct a quantity scalar attached to given dimensions.  The
    *  argument "value" is kept by reference, so changing value's
    *  contents after construction will alter this quantity. 
    */
   private UnitQuantity(Result scalar, Dimension2 dimensions) {
      value = scalar;
      dimension = dimensions;
   }

   public static Quantity create(Result scalar, Dimension2 dim) {
      // A maximum index of -1 means the dimension has no components. Such quantities come back as
      // DimensionlessQuantity, possibly a cached one, so callers cannot rely on getting a
      // UnitQuantity.
      if (dim.getMaxIndex() == -1) {
         return DimensionlessQuantity.ofValue(scalar);
      } else {
         // The scalar is kept by reference.
         return new UnitQuantity(scalar, dim);
      }
   }
   
   public Result getValue() {
      return value;
   }
   
   public Dimension2 getDimension() {
      return dimension;
   }

}
