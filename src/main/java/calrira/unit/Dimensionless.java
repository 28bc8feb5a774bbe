package calrira.unit;

/** The dimension of plain numbers. */
public class Dimensionless {

   public static final Dimension2 DIMENSION = new Dimension2Impl(new int[0], new int[0]);
}
