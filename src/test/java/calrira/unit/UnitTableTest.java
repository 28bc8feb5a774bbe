/*
 * Checks how BasicUnitTable resolves unit names that were not stored directly: a plural "s"
 * ending, and one or more dimensionless prefixes before a known unit. Prefix values multiply the
 * unit; where two prefixes could match, the longer one is tried first. Names are refused when the
 * prefix has a dimension or the remaining text is unknown.
 */
package calrira.unit;

import static org.junit.jupiter.api.Assertions.*;

import calrira.math.Fraction;
import org.junit.jupiter.api.Test;

class UnitTableTest {

   @Test
   void pluralAndPrefixLookup() throws Exception {
      DimensionManager dm = new DimensionManager();
      UnitTable t = new BasicUnitTable();
      Quantity m = dm.addBaseUnit("m", "length");
      t.addUnit("m", m);
      t.addUnit("meter", m);
      t.addUnit("s", dm.addBaseUnit("s", "time"));
      // "k" is 7 here, so stacked prefixes below multiply to 7*1000.
      t.addUnit("k", DimensionlessQuantity.ofInt(7));
      t.addUnit("kilo", DimensionlessQuantity.ofInt(1000));
      t.addUnit("centi", DimensionlessQuantity.ofValue(Fraction.create(1, 100)));
      t.addUnit("\uD835\uDF07", DimensionlessQuantity.ofValue(Fraction.create(1, 1000000)));

      assertSame(m, t.getUnit("meter"));
      assertSame(m, t.getUnit("meters"));
      // "ms" resolves as the plural of m.
      assertSame(m, t.getUnit("ms"));
      assertEquals("1000 m (length)", UnitMath.format(t.getUnit("kilometers"), dm));
      assertEquals("1/100 m (length)", UnitMath.format(t.getUnit("centimeter"), dm));
      assertEquals("1000", UnitMath.format(t.getUnit("kilos"), dm));
      // "ilom" would let "kilom" split as k + ilom, but the longer prefix kilo wins.
      t.addUnit("ilom", t.getUnit("s"));
      assertEquals("1000 m (length)", UnitMath.format(t.getUnit("kilom"), dm)); // longest prefix first
      assertEquals("1/1000000 m (length)", UnitMath.format(t.getUnit("\uD835\uDF07m"), dm));
      assertEquals("7000 m (length)", UnitMath.format(t.getUnit("kkilom"), dm));
      // no prefix that is a unit with a dimension, no unknown rest
      assertNull(t.getUnit("mmeter"));
      assertNull(t.getUnit("kilofoot"));
   }
}
