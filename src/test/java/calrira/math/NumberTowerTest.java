/*
 * Checks NumericMath across integers, big integers, fractions and doubles, with results compared
 * as printed strings. Operands of mixed kinds are combined, and the checks show that exact inputs
 * stay exact, a result falls back to a double only when exactness is lost, and integers move
 * between small and big forms as their size changes. Further tests cover sign rules for mod and
 * rounding, exact roots, values past double range and number formatting. The formatting test
 * changes the shared precision and restores it to 20 afterward.
 */
package calrira.math;

import static org.junit.jupiter.api.Assertions.*;
import static calrira.math.NumericMath.*;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import calrira.errors.OverflowException;

class NumberTowerTest {

   static Result n(long v) { return IntegerValue.valueOf(v); }
   static Result r(double v) { return new RealNumber(v); }
   /**
    * A fraction is built by dividing integers; a zero denominator throws InitException.
    */
   static Result f(long a, long b) throws EvalException { return divide(n(a), n(b)); }

   static void is(String expected, Result value) { assertEquals(expected, value.toString()); }

   @Test
   void arithmeticAcrossTheTower() throws Exception {
      // 2^100 is past the long range, so the value is a big integer and not a small int.
      Result big = power(n(2), n(100));
      is("1267650600228229401496703205376", big);
      assertTrue(big.isInteger() && !big.isSmallInt());
      is("1/3", f(1, 3));
      is("1/2", add(f(1, 3), f(1, 6)));
      is("7/3", add(n(2), f(1, 3)));
      is("-5/6", subtract(f(1, 6), n(1)));
      is("1.5", add(n(1), r(0.5)));
      is("0.25", subtract(f(1, 2), r(0.25)));
      is("2.5", multiply(f(5, 4), r(2)));
      is("0.4", divide(n(1), r(2.5)));
      is("2.25", power(r(1.5), n(2)));
      is("1/8", power(n(2), n(-3)));
      is("9/4", power(f(2, 3), n(-2)));
      is("-3/2", reciprocal(f(-2, 3)));
      assertEquals(0.5, f(1, 2).doubleValue());
      // Fractions compare exactly with doubles: 2/3 is greater than 0.6.
      assertTrue(compare(f(2, 3), r(0.6)) > 0 && compare(n(1), f(2, 3)) > 0);
      is("-1", min(f(1, 2), n(-1)));
      is("1/2", abs(f(-1, 2)));
      // The 20 digits match the default precision of 20 that the formatting test restores.
      assertEquals("0.66666666666666666667", toBigDecimal(f(2, 3)).toString());
      // -1.25 is exact in binary, so it converts to exactly -5/4.
      is("-5/4", toRational(r(-1.25)));
   }

   @Test
   void fractionsAreReducedWithPositiveDenominator() throws Exception {
      is("2/3", f(-4, -6));
      is("-1/2", f(2, -4));
      Result two = f(6, 3);
      // 6/3 reduces to the small int 2, not to the fraction 2/1.
      assertTrue(two.isSmallInt());
      is("2", two);
      assertTrue(add(f(1, 2), f(1, 2)).isInteger());
      assertThrows(InitException.class, () -> f(1, 0));
      Result zero = n(0);
      assertThrows(InitException.class, () -> divide(zero, zero));
   }

   @Test
   void exactRootsStayExact() throws Exception {
      Result two = power(n(8), f(1, 3));
      assertTrue(two.isSmallInt());
      is("2", two);
      is("2/3", power(f(4, 9), f(1, 2)));
      is("-3", power(n(-27), f(1, 3)));
      is("4", power(n(8), f(2, 3)));
      // (2^60)^(1/2) = 2^30 is found exactly, with no rounding through double.
      is("1073741824", power(power(n(2), n(60)), Fraction.HALF));
      Result root = power(n(2), f(1, 2));
      // sqrt(2) has no exact root, so the result is a double.
      assertTrue(((RealValue) root).isReal());
      is("1.4142135623730951", root);
      is("1.2599210498948732", power(n(2), f(1, 3)));
      // An odd-denominator root of a negative double stays real: (-8)^(1/3) = -2.
      is("-2", power(r(-8), f(1, 3)));
      is("0", power(n(0), f(1, 3)));
      // a numerator past int leaves the exact method; an even one gives a positive root
      is("28.031632578964622", power(r(-1.000000001), f(10000000000L, 3)));
   }

   @Test
   void modTakesTheSignOfTheDivisor() throws Exception {
      // -7 = 3*(-3) + 2, so the remainder takes the divisor's sign and is 2.
      is("2", mod(n(-7), n(3)));
      // 7 = (-3)*(-3) + (-2), so the remainder is -2.
      is("-2", mod(n(7), n(-3)));
      is("-1", mod(n(-7), n(-3)));
      is("0.5", mod(r(-7.5), n(2)));
      // 7/2 - (-2)*(-2) = 3.5 - 4 = -1/2.
      is("-1/2", mod(f(7, 2), n(-2)));
      Result big = power(n(2), n(100));
      // 2^3 = 8 is 1 mod 7, and 100 = 3*33 + 1, so 2^100 mod 7 = 2; with divisor -7 it is 2 - 7 =
      // -5.
      is("2", mod(big, n(7)));
      is("-5", mod(big, n(-7)));
   }

   @Test
   void roundingOfNegatives() throws Exception {
      Result x = f(-7, 2), y = r(-2.5);
      is("-4", floor(x));
      is("-3", ceil(x));
      is("-3", truncate(x));
      // The half cases move toward positive infinity: -3.5 rounds to -3 and -2.5 to -2.
      is("-3", round(x));
      is("-3", floor(y));
      is("-2", ceil(y));
      is("-2", truncate(y));
      is("-2", round(y));
      is("-2", floor(r(-2)));
      // (2^70 + 1)/-2 = -590295810358705651712.5, and floor moves down to ...713; the exact
      // fraction keeps the .5 that a double would lose.
      is("-590295810358705651713", floor(divide(add(power(n(2), n(70)), n(1)), n(-2))));
      is("590295810358705651713", ceil(divide(add(power(n(2), n(70)), n(1)), n(2))));
   }

   @Test
   void integersOverflowIntoBigIntegers() throws Exception {
      Result sum = add(n(Integer.MAX_VALUE), n(1));
      is("2147483648", sum);
      assertFalse(sum.isSmallInt());
      // Going back into the int range gives a small int again.
      assertTrue(subtract(sum, n(1)).isSmallInt());
      is("1208925819614629174706176", multiply(power(n(2), n(40)), power(n(2), n(40))));
      assertThrows(OverflowException.class, () -> RealMath.toInt((RealValue) sum));
      assertEquals(2147483648L, RealMath.toLong((RealValue) sum));
      assertEquals(BigInteger.ONE.shiftLeft(40), toBigInteger(power(n(2), n(40))));
      // (-2)^101 is a huge negative number, so it is less than 1/3.
      assertTrue(compare(power(n(-2), n(101)), f(1, 3)) < 0);
      // An exponent of 2^31 is refused with a MathException.
      assertThrows(MathException.class, () -> power(n(2), sum));
   }

   @Test
   void realFunctionsLeavingDoubleRange() throws Exception {
      // e^1000 is past the largest double, about 1.8e308, yet it is still computed and printed.
      String e = exp(n(1000)).toString();
      assertTrue(e.startsWith("1.97007111401") && e.endsWith("e434"), e);
      is("1.7782794100389228e400", power(r(10), r(400.25)));
      is("0.8813735870195429", arcsinh(n(1)));
   }

   @Test
   void formatting() throws Exception {
      is("0.33333333333333333333", divide(r(1), n(3)));
      is("6.02214076e23", r(6.02214076e23));
      is("1e-9", r(1e-9));
      is("0.0015", r(1.5e-3));
      is("300000000", r(3e8));
      // Printing rounds away the binary error of 0.1 + 0.2.
      is("0.3", add(r(0.1), r(0.2)));
      assertEquals("undefined", SpecialValues.UNDEFINED.format(NumberFormats.DEFAULT));
      // Precision is shared state, so the finally block restores 20 even when the check fails,
      // keeping other tests unaffected.
      setPrecision(5);
      try {
         is("0.33333", divide(r(1), n(3)));
      } finally {
         setPrecision(20);
      }
      assertEquals("3.3333e-1", formatFloat(f(1, 3), 5, 0, 1, 0));
      assertEquals("123.46", formatFloat(r(123.456), 5, 10, 0, 0));
      assertEquals("1.235e5", formatFloat(r(123456.789), 4, 10, 0, 0));
      assertEquals("12.35e3", formatFloat(r(12345.6), 4, 0, 2, 0));
      assertEquals("341.3333", formatRatio(n(1024), n(3), 4, -1, 3, 0));
   }
}
