/*
 * Checks interval and complex arithmetic by calling NumericMath directly and comparing each
 * result's printed form or its double parts. Small helpers build integers, reduced fractions,
 * closed intervals and complex values, and the tests feed them through the four operations,
 * powers, roots, transcendental functions and comparisons. Intervals are checked for endpoint
 * bounds, for extrema found inside the range, and for the cases that must fail: reversed bounds, 0
 * inside a divisor, a tangent pole and overlapping comparisons. Complex values are checked for
 * exact parts where inputs are exact, and for collapsing back to a real number when the imaginary
 * part becomes 0.
 */
package calrira.math;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Intervals and complex numbers, through NumericMath as the interpreter calls it. */
class IntervalComplexTest {

   static Result n(int i) { return SmallInt.of(i); }

   /**
    * Dividing two small integers gives the reduced exact value, so frac(-9, 4) is the fraction
    * -9/4.
    */
   static Result frac(int a, int b) throws Exception { return NumericMath.divide(n(a), n(b)); }

   /**
    * Interval.of throws MathException when lo is greater than hi, as the last check of
    * intervalArithmetic shows.
    */
   static Interval iv(int lo, int hi) throws Exception { return Interval.of(n(lo), n(hi)); }

   /**
    * Arithmetic.construct returns a plain real when the imaginary part is 0, as collapseToReal
    * checks.
    */
   static Result c(int re, int im) throws Exception { return Arithmetic.construct(n(re), n(im)); }

   /**
    * The cast fails with ClassCastException if the result is not an Interval.
    */
   static double lo(Result x) { return ((Interval) x).lowerBound().doubleValue(); }

   static double hi(Result x) { return ((Interval) x).upperBound().doubleValue(); }

   @Test
   void intervalArithmetic() throws Exception {
      assertEquals("[3, 6]", NumericMath.multiply(iv(1, 2), n(3)).toString());
      assertEquals("[4, 7]", NumericMath.add(iv(1, 2), iv(3, 5)).toString());
      assertEquals("[-4, -1]", NumericMath.subtract(iv(1, 2), iv(3, 5)).toString());
      // The product takes the least and greatest of the four endpoint products: -1*3=-3, -1*4=-4,
      // 2*3=6, 2*4=8, giving [-4, 8].
      assertEquals("[-4, 8]", NumericMath.multiply(iv(-1, 2), iv(3, 4)).toString());
      // 1/8 is the low end over the high end, and 2/4 reduces to 1/2.
      assertEquals("[1/8, 1/2]", NumericMath.divide(iv(1, 2), iv(4, 8)).toString());
      // Subtracting an interval swaps its ends: 1-2=-1 and 1-(-1)=2.
      assertEquals("[-1, 2]", NumericMath.subtract(n(1), iv(-1, 2)).toString());
      // the midpoint goes along; an even power of an interval holding 0 reaches 0
      assertEquals("[2, 3, 4]", NumericMath.add(Interval.ofThree(n(1), n(2), n(3)), n(1)).toString());
      assertEquals("[0, 9]", NumericMath.power(iv(-2, 3), n(2)).toString());
      // An odd power keeps the endpoint order: (-2)^3=-8 and 3^3=27.
      assertEquals("[-8, 27]", NumericMath.power(iv(-2, 3), n(3)).toString());
      // The union spans the gap between [1, 2] and [3, 4].
      assertEquals("[1, 4]", NumericMath.union(iv(1, 2), iv(3, 4)).toString());
      assertEquals("[2, 3]", NumericMath.intersection(iv(1, 3), iv(2, 4)).toString());
      // [1, 5] is wider than the modulus 3, so the result covers the whole range [0, 3].
      assertEquals("[0, 3]", NumericMath.mod(iv(1, 5), n(3)).toString());
      // [4, 5] stays within one period of 3, so it maps to [1, 2] without wrapping.
      assertEquals("[1, 2]", NumericMath.mod(iv(4, 5), n(3)).toString());
      assertThrows(MathException.class, () -> Interval.of(n(2), n(1)));
   }

   @Test
   void complexResults() throws Exception {
      // (1+2i)(3-i) = 3 - i + 6i - 2i^2 = 5 + 5i.
      assertEquals("5 + 5 i", NumericMath.multiply(c(1, 2), c(3, -1)).toString());
      // 1/(1+i) = (1-i)/2, kept exact.
      assertEquals("1/2 - 1/2 i", NumericMath.divide(n(1), c(1, 1)).toString());
      assertEquals("-1 - 2 i", NumericMath.negate(c(1, 2)).toString());
      // A negative base with exponent 1/2 gives a complex result with real part 0; sqrt(2) is not
      // exact, so the imaginary part is a double.
      Result r = NumericMath.power(n(-2), Fraction.HALF);
      assertTrue(r.isComplex());
      assertEquals(0, NumericMath.realPart(r).doubleValue());
      assertEquals("-1.4142135623730951 i", NumericMath.conjugate(r).toString());
      assertEquals(Math.sqrt(2), NumericMath.imaginaryPart(r).doubleValue(), 1e-15);
      Arithmetic l = (Arithmetic) NumericMath.ln(n(-1));
      assertEquals(Math.PI, l.imagPart().doubleValue(), 1e-15);
      // arcsin(2) is pi/2 - i ln(2 + sqrt(3)), which the next two checks compare part by part.
      Arithmetic s = (Arithmetic) NumericMath.arcsin(n(2));
      assertEquals(Math.PI / 2, s.realPart().doubleValue(), 1e-14);
      assertEquals(-Math.log(2 + Math.sqrt(3)), s.imagPart().doubleValue(), 1e-14);
      // |3+4i| = sqrt(9+16) = 5.
      assertEquals(5, NumericMath.abs(c(3, 4)).doubleValue());
      // e^(i pi) = -1, and sin of a complex value against its definition
      Arithmetic e = (Arithmetic) NumericMath.exp(Arithmetic.construct(n(0), new RealNumber(Math.PI)));
      assertEquals(-1, e.realPart().doubleValue(), 1e-15);
      Arithmetic sn = (Arithmetic) NumericMath.sin(c(1, 1));
      assertEquals(Math.sin(1) * Math.cosh(1), sn.realPart().doubleValue(), 1e-14);
      assertEquals(Math.cos(1) * Math.sinh(1), sn.imagPart().doubleValue(), 1e-14);
      // Along the imaginary axis, arctan(2i) has imaginary part ln|(1+2)/(1-2)|/2 = ln(3)/2.
      Arithmetic t = (Arithmetic) NumericMath.arctan(c(0, 2));
      assertEquals(Math.log(3) / 2, t.imagPart().doubleValue(), 1e-14);
   }

   @Test
   void extremaInsideAnInterval() throws Exception {
      // [0, 4] contains pi/2, so the upper bound is exactly 1, while the lower bound is sin(4),
      // about -0.757, which is below sin(0)=0.
      Result s = NumericMath.sin(iv(0, 4));
      assertEquals(Math.sin(4), lo(s), 1e-15);
      assertEquals("1", ((Interval) s).upperBound().toString());
      // [0, 1] holds no peak, so the upper bound is the endpoint value sin(1).
      assertEquals(Math.sin(1), hi(NumericMath.sin(iv(0, 1))), 1e-15);
      // [-1, 4] holds both 0 and pi, so cos reaches both 1 and -1.
      Result c = NumericMath.cos(iv(-1, 4));
      assertEquals(-1, lo(c));
      assertEquals(1, hi(c));
      assertEquals(Math.cos(2), lo(NumericMath.cos(iv(1, 2))), 1e-15);
      // [1, 2] crosses the pole at pi/2, so no bounded result exists and a MathException is
      // thrown.
      assertThrows(MathException.class, () -> NumericMath.tan(iv(1, 2)));
      assertEquals("[0, 3]", NumericMath.abs(iv(-3, 2)).toString());
   }

   @Test
   void overlapInCompare() throws Exception {
      // Disjoint intervals compare by position; an interval against a point behaves the same when
      // the point lies outside it.
      assertEquals(-1, NumericMath.compare(iv(1, 2), iv(3, 4)));
      assertEquals(1, NumericMath.compare(iv(3, 4), n(2)));
      // When intervals overlap, their order cannot be decided, so compare throws OverlapException
      // instead of returning a sign.
      assertThrows(OverlapException.class, () -> NumericMath.compare(iv(1, 3), iv(2, 4)));
      assertThrows(OverlapException.class, () -> NumericMath.compare(n(2), iv(1, 3)));
   }

   @Test
   void zeroInsideADivisor() throws Exception {
      MathException e = assertThrows(MathException.class, () -> NumericMath.divide(n(1), iv(-1, 1)));
      assertTrue(e.getMessage().contains("holds 0"));
      assertThrows(MathException.class, () -> NumericMath.reciprocal(iv(0, 1)));
      assertThrows(MathException.class, () -> NumericMath.ln(iv(0, 1)));
      assertThrows(MathException.class, () -> NumericMath.power(iv(-1, 1), n(-1)));
   }

   @Test
   void exactPartsOfComplexRoots() throws Exception {
      assertEquals("2 i", NumericMath.power(n(-4), Fraction.HALF).toString());
      assertEquals("3/2 i", NumericMath.power(frac(-9, 4), Fraction.HALF).toString());
      // (1+i)^2 = 2i, so (1+i)^-2 = 1/(2i) = -i/2.
      assertEquals("-1/2 i", NumericMath.power(c(1, 1), n(-2)).toString());
   }

   @Test
   void collapseToReal() throws Exception {
      // (2i)^2 = -4 has imaginary part 0, so the result is an integer and not a complex number.
      Result sq = NumericMath.power(c(0, 2), n(2));
      assertTrue(sq.isInteger());
      assertEquals("-4", sq.toString());
      assertEquals("2", NumericMath.multiply(c(1, 1), c(1, -1)).toString());
      assertEquals("3", Arithmetic.construct(n(3), n(0)).toString());
   }
}
