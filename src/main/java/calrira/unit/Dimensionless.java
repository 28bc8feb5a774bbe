package calrira.unit;

/** The dimension of plain numbers. */
public class Dimensionless {

   public static Dimension2 DIMENSION;
}
