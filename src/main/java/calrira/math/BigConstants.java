/*
 * BigInteger constants; Fraction.construct tests a reduced denominator against ONE.
 */
package calrira.math;

import java.math.BigInteger;

/** Big-integer constants. */
public class BigConstants {

   public static final BigInteger ZERO = BigInteger.ZERO;
   public static final BigInteger ONE = BigInteger.ONE;
}
