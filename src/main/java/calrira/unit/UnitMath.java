package calrira.unit;

import calrira.math.EvalException;
import calrira.math.Fraction;
import calrira.math.InitException;
import calrira.math.IntegerValue;
import calrira.math.MathException;
import calrira.math.NotComparableException;
import calrira.math.NumberFormats;
import calrira.math.NumericMath;
import calrira.math.RealValue;
import calrira.math.Result;
import calrira.math.SmallInt;
import calrira.math.SpecialValues;
import calrira.errors.ConformanceException;
import calrira.errors.NotAnIntegerException;
import calrira.errors.NotRealException;
import calrira.format.NumericFormat;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Enumeration;

/**
 * Various useful math routines for dealing with Quantities.
 */

public class UnitMath {

   /* ================ Mathematical operations ========================= */

   /** Returns the quantity "value" scaled by "u". (i.e., "value" *
    *  units of "u").
    */
   public static Quantity scale(Result s, Quantity u)
   throws EvalException {
      // Nulls are rejected before any arithmetic is attempted.
      if (s == null || u == null)
         throw new NullPointerException();
      // The dimension is u's unchanged, so a dimensionless u gives a dimensionless result.
      return UnitQuantity.create(
             NumericMath.multiply(s, u.getValue()), 
             u.getDimension());
   }
   
   /**
    *  Returns the quantity "value" divided by "u".  (i.e., "value"
    *  / units of "u").
    */
   public static Quantity scaleInverse(Result s, Quantity u)
   throws EvalException {
      if (s == null || u == null)
         throw new NullPointerException();
   
      // The value is s / value(u) and the dimension is inverted. For example, 10 scaled inverse by
      // 2 m gives 5 m^-1.
      return UnitQuantity.create(
             NumericMath.divide(s, u.getValue()), 
             DimensionMath.power(u.getDimension(), -1));
   }
   
   /**
    *  Returns the reciprocal of a unit.
    */
   public static Quantity reciprocal(Quantity u)
   throws EvalException {
      if (u == null)
         throw new NullPointerException();
   
      // This is scaleInverse with s = 1. For example, 4 s gives 1/4 s^-1.
      return UnitQuantity.create(
             NumericMath.reciprocal(u.getValue()),
             DimensionMath.power(u.getDimension(), -1));
   }
   
   /** Multiplies two quantities and returns the result quantity. */
   public static Quantity multiply(Quantity u1, Quantity u2)
   throws EvalException {
      if (u1 == null || u2 == null)
         throw new NullPointerException();
   
      // Exponents add. When they cancel, for example m * m^-1, create returns a
      // DimensionlessQuantity.
      return UnitQuantity.create(
             NumericMath.multiply(u1.getValue(), u2.getValue()),
             DimensionMath.multiply(u1.getDimension(), u2.getDimension()));
   }
   
   
   /** Divides two quantities and returns the result quantity. */
   public static Quantity divide(Quantity u1, Quantity u2)
   throws EvalException {
      if (u1 == null || u2 == null)
         throw new NullPointerException();
   
      // Exponents subtract, so 6 m / 2 m yields a dimensionless 3.
      return UnitQuantity.create(
             NumericMath.divide(u1.getValue(), u2.getValue()),
             DimensionMath.divide(u1.getDimension(), u2.getDimension()));
   }

   /** Divides two quantities, as long as the quantities are conformal,
    * and returns the quotient of their values. */
   public static Result divideConformal(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      if (u1 == null || u2 == null)
         throw new NullPointerException();
   
      // Conformance is checked before dividing. The result is a bare Result with no dimension, for
      // example 3 m and 2 m give 3/2.
      if (!isConformal(u1,u2)) {
         throw new ConformanceException(
             "UnitMath: divideConformal:  Units are not conformal.",
             u1.getDimension(), u2.getDimension());
      }

      return NumericMath.divide(u1.getValue(), u2.getValue());
   }
   
   /** Adds two quantities and returns a quantity with the same dimensions. */
   public static Quantity add(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      if (u1 == null || u2 == null)
         throw new NullPointerException();
   
      // Both dimensions must be identical; the result takes u1's dimension.
      if (!DimensionMath.sameDimensions(u1.getDimension(), u2.getDimension())) {
         throw new ConformanceException("Cannot add units with different "+
                                      "dimensions.",
                                      u1.getDimension(), 
                                      u2.getDimension());
      }
   
      return UnitQuantity.create(
             NumericMath.add(u1.getValue(), u2.getValue()),
             u1.getDimension());
   }

   // Syntactic sugar: adds three quantities.
   public static Quantity sum3(Quantity u1, Quantity u2, Quantity u3)
   throws ConformanceException, EvalException {

      // Nulls are rejected inside add. Conformance is checked pairwise, first u1 with u2, then the
      // sum with u3.
      return add(add(u1, u2), u3);
   }

   
   /** Subtracts two quantities and returns a quantity with the same dimensions. */
   public static Quantity subtract(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      if (u1 == null || u2 == null)
         throw new NullPointerException();
   
      if (!DimensionMath.sameDimensions(u1.getDimension(), u2.getDimension())) {
         throw new ConformanceException("Cannot subtract units with differing "+
                                      "dimensions.",
                                      u1.getDimension(), 
                                      u2.getDimension());
      }
   
      return UnitQuantity.create(
                                                          NumericMath.subtract(u1.getValue(), u2.getValue()),
                                                          u1.getDimension());
   }
   
   /** Raises one unit to a dimensionless power and returns a unit with
    *  the appropriate dimensions.
    */
   public static Quantity pow(Quantity u1, Quantity iv)
   throws ConformanceException, EvalException {
      // Only the exponent's dimension is tested here. Whether a non-integer value is accepted is
      // left to powerByValue and NumericMath.power.
      if (isDimensionless(iv)) {
         return UnitQuantity.create(
                NumericMath.power(u1.getValue(), iv.getValue()),
                DimensionMath.powerByValue(u1.getDimension(), iv.getValue()));
      
      } else {
         throw new ConformanceException("Exponent is not a dimensionless integer.",
                                      iv.getDimension());
      }
   }
   
   /**
    *  Returns a quantity q-squared.
    */
   public static Quantity square(Quantity t)
   throws ConformanceException, EvalException {
   
      return pow(t, DimensionlessQuantity.TWO);
   }
   
   /** Raises a quantity to the power DimensionlessQuantity.HALF. */
   public static Quantity sqrt(Quantity q)
   throws ConformanceException, EvalException {
      return pow(q, DimensionlessQuantity.HALF);
   }
   
   /** Negates a quantity and returns a new quantity. */
   public static Quantity negate(Quantity a)
   throws EvalException {
      // Unlike the methods above, there is no explicit null check, so a null argument fails on
      // getValue.
      return UnitQuantity.create(
             NumericMath.negate(a.getValue()),
             a.getDimension());
   }


   /*=================== Formatting methods ==================================*/

   /**
    * Returns a formatted representation of the unit passed in.
    */
   public static String format(Quantity unit, FormatOptions options) {
      return formatWith(unit, options, NumberFormats.DEFAULT);
   }

   /**
    * Returns a formatted representation of the unit passed in.
    */
   public static String formatWith(Quantity unit, FormatOptions options, NumericFormat format) {
      Result scalar = unit.getValue();
      // A null scalar is printed as UNDEFINED instead of failing.
      if (scalar == null) scalar = SpecialValues.UNDEFINED;

      StringBuffer buf = new StringBuffer(scalar.format(format));
      String dim = DimensionMath.format(unit.getDimension(), options);

      // An empty dimension string, as for a dimensionless quantity, prints the number alone with
      // no trailing space.
      if (dim.length() > 0)
         buf.append(" " + dim);

      return new String(buf);
   }
   
   /**
    *  Prints the dimensions and names of all units in a unit table.
    */
   public static void printAll(UnitLookup dt, FormatOptions options) {
      Enumeration names = dt.getNames();
      while (names.hasMoreElements()) {
         String name = (String)names.nextElement();
         System.out.println(DimensionMath.format(dt.getUnit(name).getDimension(), options) +
                           "\t" + name);
      }
   }

   
   /*============ Comparison operations =================*/

   /**
    *  Returns true if the units are conformal (have compatible dimensions).
    */
   public static boolean isConformal(Quantity q1, Quantity q2) {
      return DimensionMath.sameDimensions(q1.getDimension(), q2.getDimension());
   }

   /** Compares two units if they conform.  Throws a ConformanceException
    *  if they do not conform.  Otherwise, returns an integer that is
    *  less than, equal to, or greater than zero.  i.e., if u1>u2,
    *  returns positive, u1<u2 returns negative, u1 == u2 returns zero.
    */
   public static int compare(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException, NotComparableException {
      // Non-conformal arguments throw rather than returning an ordering.
      if (!isConformal(u1,u2)) {
         throw new ConformanceException("Cannot compare units with different"+
                                      " dimensions.", 
                                      u1.getDimension(),
                                      u2.getDimension());
      }
   
      return NumericMath.compare(u1.getValue(), u2.getValue());
   }
   


   /**
    *  Returns true if the units are equal.  Returns false if the units
    *  aren't comparable or aren't equal.  Does not report an error
    *  in any case.
    */
   public static boolean isEqual(Quantity u1, Quantity u2) {
      // Shortcut -- if references are equal
      if (u1 == u2) return true;
   
      // Non-conformal quantities compare as unequal instead of throwing.
      if (!isConformal(u1, u2)) return false;

      try {
         int cres = NumericMath.compare(u1.getValue(), u2.getValue());
         return (cres == 0);
      } catch (EvalException de) {
         return false;
      } catch (NotComparableException nce) {
         return false;
      }
   }
   
   
   /**
    *
    *  Returns the minimum of two units.  Throws a ConformanceException
    *  if they do not conform.
    */
   public static Quantity min(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      try {
         // On a tie the first argument, u1, is returned.
         if (compare(u1, u2) > 0) 
            return u2;
         else 
            return u1;
      } catch (NotComparableException nce) {
         // Fall back to the numeric minimum of the values
         if (isConformal(u1,u2)) {
            // compare has already passed its conformance check when NotComparableException is
            // caught. The result of NumericMath.min is rebuilt with u1's dimension.
            return UnitQuantity.create(
                   NumericMath.min(u1.getValue(), u2.getValue()),
                   u1.getDimension());
                                                                  
         } else {
            throw new ConformanceException(
                                         "UnitMath.min: Units are not conformal.",
                                         u1.getDimension(), u2.getDimension());
         }
      }
   }
   
   
   /**
    *
    *  Returns the maximum of two units.  Throws a ConformanceException
    *  if they do not conform.
    */
   public static Quantity max(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      try {
         // On a tie the first argument, u1, is returned.
         if (compare(u1, u2) < 0) 
            return u2;
         else 
            return u1;
      } catch (NotComparableException nce) {
         // Fall back to the numeric maximum of the values
         if (isConformal(u1,u2)) {
            // NumericMath.max decides the result for values compare cannot order; the result
            // carries u1's dimension.
            return UnitQuantity.create(
                   NumericMath.max(u1.getValue(), u2.getValue()),
                   u1.getDimension());
                                                                  
         } else {
            throw new ConformanceException(
                                         "UnitMath.max: Units are not conformal.",
                                         u1.getDimension(), u2.getDimension());
         }
      }
   }
   
   


   /** Returns true if the argument is positive, false otherwise. */
   public static boolean isPositive(Quantity q)
   throws EvalException, NotComparableException {
      try {
         Result res = q.getValue();
         // The dimension is ignored, so 3 m counts as positive. A non-real value yields false
         // rather than an exception.
         int cres = NumericMath.compare(res, SmallInt.ZERO);
         return (cres > 0);
      } catch (NotRealException de) {
         return false;
      }
   }


   /** Returns true if the argument is negative, false otherwise. */
   public static boolean isNegative(Quantity q)
   throws EvalException, NotComparableException {
      try {
         Result res = q.getValue();
         // The dimension is ignored, and a non-real value yields false rather than an exception.
         int cres = NumericMath.compare(res, SmallInt.ZERO);
         return (cres < 0);
      } catch (NotRealException de) {
         return false;
      }
   }


   /** Returns true if the argument is a dimensionless integer. */
   public static boolean isDimensionlessInt(Quantity q) {
      // Both conditions must hold: an integer value with any units is rejected.
      return q.getValue().isInteger() && isDimensionless(q);
   }
   
   /*=========================== Unit-aware numeic functions ==============================*/

   /** Returns true if the argument is dimensionless, false otherwise. */
   public static boolean isDimensionless(Quantity q) {
      return DimensionMath.isDimensionless(q.getDimension());
   }
   
   /**
    *  Returns the floor of zero-dimensional units.  Throws
    *  a ConformanceException if the dimensions aren't zero.
    */
   public static Quantity floor(Quantity u1)
   throws ConformanceException, EvalException {
      // floor applies only to dimensionless quantities; the dimension is passed through unchanged.
      if (isDimensionless(u1))
         return UnitQuantity.create(
                NumericMath.floor(u1.getValue()),
                u1.getDimension());
      else
         throw new ConformanceException(
                "Argument to floor must be dimensionless.",
                u1.getDimension());
   }
   
   /**
    *  Returns the largest multiple of u2 that is lower than u1.
    */
   public static Quantity floorTo(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      // u1 / u2 is dimensionless, so floor accepts it. For example, 7 m to 2 m gives floor(3.5) =
      // 3, times 2 m = 6 m; an exact multiple is returned as is.
      if (isConformal(u1, u2))
         return multiply(floor(divide(u1, u2)), u2);
      else
         throw new ConformanceException(
                "Arguments to floor must be conformal.",
                u1.getDimension(),
                u2.getDimension());
   }
   
   /**
    *  Returns the ceiling of zero-dimensional units.  Throws
    *  a ConformanceException if the dimensions aren't zero.
    */
   public static Quantity ceil(Quantity u1)
   throws ConformanceException, EvalException {
      if (isDimensionless(u1))
         return UnitQuantity.create(
                NumericMath.ceil(u1.getValue()),
                u1.getDimension());
      else
         throw new ConformanceException(
                "Argument to ceil must be dimensionless.",
                u1.getDimension());
   }
   
   /**
    *  Returns the smallest multiple of u2 that is higher than u1.
    */
   public static Quantity ceilTo(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      // For example, 7 m to 2 m gives ceil(3.5) = 4, times 2 m = 8 m; an exact multiple is
      // returned as is.
      if (isConformal(u1, u2))
         return multiply(ceil(divide(u1, u2)), u2);
      else
         throw new ConformanceException(
                "Arguments to ceil must be conformal.",
                u1.getDimension(),
                u2.getDimension());
   }
   
   /** 
    *  Truncates a dimensionless quantity to an integral value.
    */
   public static Quantity truncate(Quantity u1)
   throws ConformanceException, EvalException {
      if (isDimensionless(u1)) {
         // This cuts toward zero: 3.7 becomes 3 and -3.7 becomes -3.
         return UnitQuantity.create(
                NumericMath.truncate(u1.getValue()),
                u1.getDimension());
      } else {
         throw new ConformanceException(
                "Argument to truncate must be dimensionless.",
                u1.getDimension());
      }
   }
   
   
   /**
    *  Returns u1 rounded to a multiple of u2.
    */
   public static Quantity truncateTo(Quantity u1, Quantity u2)
   throws ConformanceException, EvalException {
      // There is no conformance check here. A quotient that is not dimensionless makes truncate
      // throw ConformanceException. For example, 7.4 m to 2 m gives 3.7, truncated to 3, which is 6
      // m.
      return multiply(truncate(divide(u1, u2)), u2);
   }
   
   /**
    *  Returns the absolute value of a unit quantity.
    */
   public static Quantity absolute(Quantity u1)
   throws ConformanceException, EvalException {
      // abs is limited to dimensionless quantities and keeps the dimension.
      if (isDimensionless(u1))
         return UnitQuantity.create(
                NumericMath.abs(u1.getValue()),
                u1.getDimension());
      else
         throw new ConformanceException(
                "Argument to abs must be dimensionless.",
                u1.getDimension());
      
   }
   
   /**
    *  Convert a Quantity to a long.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.
    */
   public static long toLong(Quantity u)
   throws NotAnIntegerException {
      if (isDimensionless(u)) {
         return NumericMath.toLong(u.getValue());
      } else {
         // The same shared exception object is thrown on every failure.
         throw NotAnIntegerException.INSTANCE;
      }
   }
   
   /**
    *  Convert a Quantity to an IntegerValue.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.
    */
   public static IntegerValue toIntegerValue(Quantity u)
   throws NotAnIntegerException {
      if (isDimensionless(u)) {
         return NumericMath.asInteger(u.getValue());
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }
   
   /**
    *  Convert a Quantity to a int.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.
    */
   public static int toInt(Quantity u)
   throws NotAnIntegerException {
      if (isDimensionless(u)) {
         return NumericMath.toInt(u.getValue());
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }

   /**
    *  Convert a Quantity to a Fraction.  Throws a NotAnIntegerException
    *  if it is not a dimensionless integer.
    */
   public static Fraction toFraction(Quantity u)
         throws NotAnIntegerException {
      if (isDimensionlessInt(u)) {
         // This cast relies on every integer Result being a Fraction; any other type throws
         // ClassCastException.
         return (Fraction)u.getValue();
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }

   /**
    *  Convert a Quantity to a int.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.  The value is rounded and cast to an int.
    *
    */
   public static int toIntRounded(Quantity u)
   throws NotAnIntegerException, EvalException {
      if (isDimensionless(u)) {
         // The value is rounded before conversion, so 2.6 becomes 3.
         return NumericMath.toInt(NumericMath.round(u.getValue()));
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }
   
   /**
    *  Convert a Quantity to a short.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.
    */
   public static short toShort(Quantity u)
   throws NotAnIntegerException {
      if (isDimensionless(u)) {
         return NumericMath.toShort(u.getValue());
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }
   
   /**
    *  Convert a Quantity to a byte.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.
    */
   public static byte toByte(Quantity u)
   throws NotAnIntegerException {
      if (isDimensionless(u)) {
         return NumericMath.toByte(u.getValue());
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }
   
   /**
    *  Convert a Quantity to a BigInteger.  Only works if the number
    *  is dimensionless.  Throws a NotAnIntegerException if it is not
    *  dimensionless.
    */
   public static BigInteger toBigInteger(Quantity u)
   throws NotAnIntegerException {
      if (isDimensionless(u)) {
         return NumericMath.toBigInteger(u.getValue());
      } else {
         throw NotAnIntegerException.INSTANCE;
      }
   }

   /**
    *  Convert a Quantity to a BigDecimal.  Only works if the number
    *  is dimensionless.  Throws a NotRealException if it is not
    *  dimensionless.
    */
   public static BigDecimal toBigDecimal(Quantity u)
   throws NotRealException {
      if (isDimensionless(u)) {
         return NumericMath.toBigDecimal(u.getValue());
      } else {
         throw NotRealException.INSTANCE;
      }
   }

   /**
    *  Convert a Quantity to a RealValue.  Works only on dimensionless
    *  quantities.  Throws a NotRealException if a non-dimensionless
    *  quantity is specified.
    */
   public static RealValue toNumber(Quantity u)
   throws NotRealException {
      if (isDimensionless(u)) {
         return NumericMath.asRational(u.getValue());
      } else {
         throw NotRealException.INSTANCE;
      }
   }

   /**
    *  Convert a Quantity to a double.  Works only on dimensionless quanities.
    *  Throws a NotRealException if a non-dimensionless quantity is specified.
    */
   public static double toDouble(Quantity u)
   throws NotRealException {
      if (isDimensionless(u)) {
         // Conversion goes through RealValue, so values beyond double precision lose digits.
         return NumericMath.asRational(u.getValue()).doubleValue();
      } else {
         throw NotRealException.INSTANCE;
      }
   }
   
   /** Convert a Quantity to a float.  Works only on dimensionless
    *  values (no units).  Throws a NotRealException
    *  if a non-dimensionless quantity is specified.
    */
   public static float toFloat(Quantity u)
   throws NotRealException {
      if (isDimensionless(u)) {
         // The double is narrowed to float, losing further precision; magnitudes beyond float
         // range become infinite.
         return (float)NumericMath.asRational(u.getValue()).doubleValue();
      } else {
         throw NotRealException.INSTANCE;
      }
   }

   /** Get the value of a "unit-less" quantity.  Throws a
    *  NotRealException if the argument is not dimensionless.
    */
   public static Result getValue(Quantity u)
   throws NotRealException {
      if (isDimensionless(u)) {
         return u.getValue();
      } else {
         throw NotRealException.INSTANCE;
      }
   }

   /** Returns the real part of a number. */
   public static Quantity realPart(Quantity u) 
   throws EvalException {
      // The dimension is kept, and unlike absolute there is no dimensionless requirement.
      return UnitQuantity.create(
          NumericMath.realPart(u.getValue()), u.getDimension());
   }

   public static Quantity simplify(Quantity u) 
   throws EvalException {
      Result qvalue = u.getValue();
      Result qresult;
      
      // The result is compared by reference below, so an unchanged value returns the same Quantity
      // object.
      qresult = NumericMath.simplify(u.getValue());

      // If the simplification made no change, don't create a new
      // object.
      if (qresult == qvalue) return u;

      return UnitQuantity.create(qresult, u.getDimension());
   }

   public static Quantity normalize(Quantity u)
   throws EvalException {
      Result qvalue = u.getValue();
      Result qresult;
      
      qresult = NumericMath.normalize(u.getValue());

      // If the simplification made no change, don't create a new
      // object.
      if (qresult == qvalue) return u;

      return UnitQuantity.create(qresult, u.getDimension());
   }

   /** Canonicalizes the value of a quantity.  If no change was made,
    *  returns the argument u.
    */
   public static Quantity canonicalize(Quantity u)
   throws EvalException {
      Result qvalue = u.getValue();
      Result qresult;
      
      qresult = NumericMath.canonicalize(u.getValue());

      // If the simplification made no change, don't create a new
      // object.
      if (qresult == qvalue) return u;

      return UnitQuantity.create(qresult, u.getDimension());
   }


   
   /**
    *  Divide a unit by 2
    */
   public static Quantity halve(Quantity u) {
      try {
         // On EvalException the error is printed and null is returned, so callers such as average
         // may receive null.
         return divide(u, DimensionlessQuantity.TWO);
      } catch (EvalException e) {
         System.err.println(
              "Unexpected error in UnitMath.halve:\n  "+e);
      }
      return null;
   }

   /**
    *  Returns the average of two quantities.
    */
   public static Quantity average(Quantity q1, Quantity q2)
   throws ConformanceException, EvalException {
      // add checks conformance first; the sum is then halved with its dimension kept.
      return halve(add(q1, q2));
   }

   /** Reduce the fractions in the argument if possible, and return
    *  a new unit.  If no change was made, returns the argument u.
    */
   public static Quantity reduce(Quantity u) {
      Result qvalue = u.getValue();
      Result qresult;
      
      qresult = NumericMath.reduce(u.getValue());

      // If the simplification made no change, don't create a new
      // object.
      if (qresult == qvalue) return u;

      return UnitQuantity.create(qresult, u.getDimension());
   }

   /** Expand products, powers, etc. if possible, and return
    *  a new unit.  If no change was made, returns the argument u.
    */
   public static Quantity expand(Quantity u) {
      Result qvalue = u.getValue();
      Result qresult;
      
      qresult = NumericMath.expand(qvalue);

      // If the simplification made no change, don't create a new
      // object.
      if (qresult == qvalue) return u;

      return UnitQuantity.create(qresult, u.getDimension());
   }


   /** Try to convert a quantity to a more compact representation.
    *  If no change was made, returns the argument u.
    */
   public static Quantity compact(Quantity u) {
      Result qvalue = u.getValue();
      Result qresult;
      
      // Unlike the other rewrite methods, a null from NumericMath.compact is passed on as null.
      qresult = NumericMath.compact(qvalue);

      // A null result means the value could not be compacted.
      if (qresult == null)
         return null;

      // If the simplification made no change, don't create a new
      // object.
      if (qresult == qvalue) return u;

      return UnitQuantity.create(qresult, u.getDimension());
   }

   /** Normalize exponents in expressions. */
   public static Quantity normalizeExponent(Quantity q)
   throws EvalException {

      // A new Quantity is always built here, even when the value is unchanged.
      return UnitQuantity.create(
            NumericMath.normalizeExponent(q.getValue()), q.getDimension());
   }

   /** Sort the units in the value. */
   public static Quantity sortUnits(Quantity q)
   throws EvalException {

      return UnitQuantity.create(
            NumericMath.sortUnits(q.getValue()), q.getDimension());
   }

   /** Flatten out value objects */
   public static Quantity flatten(Quantity q)
   throws EvalException {

      return UnitQuantity.create(
            NumericMath.flatten(q.getValue()), q.getDimension());
   }

   /** Intersection between two quantities.  The quantities must
    *  be conformal, otherwise a ConformanceException is thrown.
    */
   public static Quantity intersection(Quantity q1, Quantity q2)
         throws MathException, EvalException, ConformanceException {
      if (isConformal(q1, q2)) {
         // The result takes q1's dimension; conformance makes it equal to q2's.
         return UnitQuantity.create(
                NumericMath.intersection(q1.getValue(),
                                                            q2.getValue()), q1.getDimension());
      } else {
         throw new ConformanceException(
              "UnitMath.intersection: Units are not conformal.",
              q1.getDimension(), q2.getDimension());
      }
   }

   /** Union between two quantities.  The quantities must
    *  be conformal, otherwise a ConformanceException is thrown.
    */
   public static Quantity union(Quantity q1, Quantity q2)
         throws MathException, EvalException, ConformanceException {
      if (isConformal(q1, q2)) {
         return UnitQuantity.create(
                NumericMath.union(q1.getValue(),
                                                               q2.getValue()), q1.getDimension());
      } else {
         throw new ConformanceException(
              "UnitMath.union: Units are not conformal.",
              q1.getDimension(), q2.getDimension());
      }
   }


   /** Returns the exponent attached to a particular index. */
   public static RealValue getExponent(Quantity q, int index) {
      try {
         Dimension2 d = q.getDimension();
         // Without denominators, exponents are plain integers. Otherwise numerator 1 over
         // denominator 2 gives the exponent 1/2.
         if (!d.hasDenominators())
            return IntegerValue.create(d.getNumerator(index));
         return Fraction.create(
             d.getNumerator(index),
             d.getDenominator(index));
      } catch (InitException ide) {
            System.err.println("UnitMath.getExponent:  "+
                                "Unexpected InvalidDenominatorException:\n  "+ide);
      }

      // Reached only after an InitException; the error is printed and the exponent reported as
      // zero.
      return  SmallInt.ZERO;
   }
}
