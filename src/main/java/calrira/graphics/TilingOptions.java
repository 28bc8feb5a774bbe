package calrira.graphics;

import calrira.unit.Quantity;

/** How a drawing is printed over several pages. */
public class TilingOptions {
   public Quantity scale;
   public int columns;
   public int rows;
}
