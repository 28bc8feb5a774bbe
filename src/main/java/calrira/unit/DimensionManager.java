package calrira.unit;

import calrira.math.SmallInt;

import java.util.Arrays;
import java.util.Vector;

/**
 * The dimensions of an environment: its base dimensions in order, each with
 * a name (such as "length") and the name of its unit (such as "m").
 */
public class DimensionManager implements FormatOptions {

   // The unit names of the base dimensions, by index.
   private Vector unitNames = new Vector();

   private DimensionTableImpl names = new DimensionTableImpl();

   /** Adds a base dimension with its unit and returns one of that unit.
    *  @throws DuplicateNameException if the dimension name is defined */
   public Quantity addBaseUnit(String unitName, String dimensionName)
   throws DuplicateNameException {
      int index = unitNames.size();
      int[] num = new int[index+1], den = new int[index+1];
      num[index] = 1;
      Arrays.fill(den, 1);
      Dimension2 d = new Dimension2Impl(num, den);
      names.define(dimensionName, d);
      unitNames.addElement(unitName);
      return UnitQuantity.create(SmallInt.ONE, d);
   }

   public String getUnitName(int index) {
      return (String) unitNames.elementAt(index);
   }

   public String getDimensionName(Dimension2 d) {
      return names.getName(d);
   }
}
