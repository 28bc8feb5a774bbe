package calrira.unit;

import calrira.math.Result;

/**
 * A number with a physical dimension.
 */
public interface Quantity {

   public Result getValue();

   public Dimension2 getDimension();
}
