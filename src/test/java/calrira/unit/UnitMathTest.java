/*
 * Checks UnitMath arithmetic on quantities made from base units that a fresh DimensionManager
 * registers before each test. Operations either combine dimensions, with exact rational exponents,
 * or throw ConformanceException when the dimensions do not match. Format uses the same manager, so
 * a quantity whose dimension is exactly one named base unit shows that name.
 */
package calrira.unit;

import static org.junit.jupiter.api.Assertions.*;

import calrira.errors.ConformanceException;
import calrira.math.Fraction;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UnitMathTest {

   DimensionManager dm;
   Quantity m, s, kg;

   /**
    * A new manager for each test keeps the base-unit registrations separate, since registering a
    * dimension twice throws.
    */
   @BeforeEach
   void setUp() throws Exception {
      dm = new DimensionManager();
      m = dm.addBaseUnit("m", "length");
      s = dm.addBaseUnit("s", "time");
      kg = dm.addBaseUnit("kg", "mass");
   }

   static Quantity n(int i) {
      return DimensionlessQuantity.ofInt(i);
   }

   String f(Quantity q) {
      return UnitMath.format(q, dm);
   }

   @Test
   void arithmeticChecksConformance() throws Exception {
      Quantity threeM = UnitMath.multiply(n(3), m);
      assertEquals("5 m (length)", f(UnitMath.add(threeM, UnitMath.multiply(n(2), m))));
      assertEquals("1 m (length)", f(UnitMath.subtract(threeM, UnitMath.scale(n(2).getValue(), m))));
      Quantity ratio = UnitMath.divide(threeM, m);
      assertTrue(ratio instanceof DimensionlessQuantity);
      assertEquals("3", f(ratio));
      // Base units print in the order they were registered: m, s, kg.
      assertEquals("1 m s^-1 kg", f(UnitMath.divide(UnitMath.multiply(m, kg), s)));
      assertEquals("1 s^-1", f(UnitMath.reciprocal(s)));
      assertThrows(ConformanceException.class, () -> UnitMath.add(m, s));
      assertThrows(ConformanceException.class, () -> UnitMath.subtract(m, n(1)));
      assertThrows(ConformanceException.class, () -> UnitMath.compare(kg, m));
      // An exponent that has a dimension is refused.
      assertThrows(ConformanceException.class, () -> UnitMath.pow(m, m));
      assertTrue(UnitMath.compare(threeM, m) > 0);
   }

   @Test
   void rationalExponents() throws Exception {
      Quantity half = DimensionlessQuantity.ofValue(Fraction.create(1, 2));
      Quantity root = UnitMath.pow(m, half);
      assertEquals("1 m^(1/2)", f(root));
      assertEquals("1 m (length)", f(UnitMath.multiply(root, root)));
      Quantity third = DimensionlessQuantity.ofValue(Fraction.create(-2, 3));
      // (m s^2)^(1/2) = m^(1/2) s, and raising that to -2/3 gives m^(-1/3) s^(-2/3).
      assertEquals("1 m^(-1/3) s^(-2/3)", f(UnitMath.pow(UnitMath.pow(UnitMath.multiply(m, UnitMath.square(s)), half), third)));
      assertEquals("1 s^-2", f(UnitMath.pow(s, n(-2))));
      assertEquals("1", f(UnitMath.pow(m, n(0))));
      // A double exponent on a dimensioned quantity is refused, since dimension powers stay exact
      // fractions.
      assertThrows(ConformanceException.class, () -> UnitMath.pow(m, DimensionlessQuantity.ofDouble(0.5)));
      // a plain number takes any exponent
      assertTrue(UnitMath.isDimensionless(UnitMath.pow(n(4), DimensionlessQuantity.ofDouble(0.5))));
   }

   @Test
   void formatNamesOnlyNamedDimensions() throws Exception {
      assertEquals("0.9144 m (length)", f(UnitMath.multiply(DimensionlessQuantity.ofDouble(0.9144), m)));
      // A combination of dimensions has no name, so no label is printed.
      assertEquals("9.8 m s^-2", f(UnitMath.divide(UnitMath.multiply(DimensionlessQuantity.ofDouble(9.8), m),
                                                   UnitMath.square(s))));
      assertEquals("-4", f(n(-4)));
   }

   @Test
   void duplicateDimensionNames() throws Exception {
      // A second base unit for an existing dimension throws DuplicateNameException.
      assertThrows(DuplicateNameException.class, () -> dm.addBaseUnit("ft", "length"));
      Quantity a = dm.addBaseUnit("A", "current");
      assertEquals("1 A (current)", f(a));
      assertEquals("1 m A", f(UnitMath.multiply(m, a)));
   }
}
