package calrira.graphics;

import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;

/**
 * A base class for styles.
 */
public class GraphicsStyle {
   /**
    * Public and mutable. The no-argument constructor sets it to dimensionless one.
    */
   public Quantity value;

   /**
    * Create a style with a value of one.
    */
   public GraphicsStyle() {
      this(DimensionlessQuantity.ONE);
   }

   /**
    * Create a style with the specified value.
    */
   public GraphicsStyle(Quantity value) {
      this.value = value;
   }

}
