package calrira.unit;

/** What quantities are displayed with: the names of dimensions and units. */
public interface FormatOptions {

   /** Returns the name of the unit of the base dimension with the given index. */
   public String getUnitName(int index);

   /** Returns the name of the dimension, or null if it has none. */
   public String getDimensionName(Dimension2 d);
}
