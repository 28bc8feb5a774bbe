package calrira.math;

import java.math.BigInteger;
import calrira.errors.OverflowException;

/**
 * A class containing static methods to perform operations on RealValues.
 * This class is responsible for determining what type of RealValue various
 * RealValues are, then determining how to dispatch the operation 
 * efficiently, constructing new RealValues of the correct type and
 * returning them.
 */
public class RealMath {

   public static Fraction half;
   
   /**
    * log_e(2), as double
    */
   public static final double LN_2 = Math.log(2);
   
   /**
    * log_2(10), as double
    */
   public static final double LOG2_10 = Math.log(10) / Math.log(2);

   public static final RealNumber E = new RealNumber(Math.E);
   
   static {
      // If construct throws, the exception is swallowed and half stays null.
      try {
         half = (Fraction) Fraction.construct(SmallInt.ONE, SmallInt.TWO);
      } catch (InitException ie) {}
   }


   /**
    * Calculate x+y given a context.
    */
   public static RealValue add(RealValue x, RealValue y, MathContext ctx) 
      throws EvalException {
      
      if (x.isInteger()) {
         // int op int
         if (y.isInteger()) {
            return addInts((IntegerValue) x, (IntegerValue) y);
         }
         
         // int op real
         if (y.isReal()) {
            return new RealNumber(new BigFloat(((IntegerValue) x).getBigInteger()).
               add(((RealNumber) y).getBigFloat(), ctx));
         }
  
         // int op fraction
         else if (y.isFraction()) {
            Fraction fy = (Fraction) y;
            // x + n/d = (x*d + n)/d. For 2 + 1/3: (6 + 1)/3 = 7/3.
            return Fraction.construct(addInts(
               multiplyInts((IntegerValue) x, fy.getDenominator()), fy.getNumerator()), fy.getDenominator());
         }
      }

      if (x.isReal()) {
         // real op real
         if (y.isReal()) {
            return new RealNumber(((RealNumber) x).getBigFloat().add(
               ((RealNumber) y).getBigFloat(), ctx));
         }
      
         // real op int
         if (y.isInteger()) {
            return new RealNumber(((RealNumber) x).getBigFloat().add(new BigFloat(
               ((IntegerValue) y).getBigInteger()), ctx));
         }
      
         // real op fraction
         if (y.isFraction()) {
            RealNumber rx = (RealNumber) x;
            Fraction fy = (Fraction) y;
            
            // divideReals divides its first argument by its second, so bf is the fraction's
            // value as a BigFloat at ctx precision. The result is inexact from here on.
            BigFloat bf = divideReals(BigFloat.fromInteger(fy.getNumerator()),
               BigFloat.fromInteger(fy.getDenominator()), ctx);
               
            return new RealNumber(rx.getBigFloat().add(bf, ctx));
         }
      }

      if (x.isFraction()) {
         // fraction op fraction
         if (y.isFraction()) {
            Fraction fx = (Fraction) x;
            Fraction fy = (Fraction) y;

            // a/b + c/d = (a*d + c*b)/(b*d). For 1/2 + 1/3: (3 + 2)/6 = 5/6.
            return Fraction.construct(addInts(multiplyInts(fx.getNumerator(), fy.getDenominator()),
               multiplyInts(fy.getNumerator(), fx.getDenominator())), multiplyInts(fx.getDenominator(), 
               fy.getDenominator()));
         }
      
         // fraction op int
         if (y.isInteger()) {
            Fraction fx = (Fraction) x;
         
            return Fraction.construct(addInts(fx.getNumerator(), multiplyInts(
               (IntegerValue) y, fx.getDenominator())), fx.getDenominator());
         }
      
         // fraction op real
         if (y.isReal()) {
            Fraction fx = (Fraction) x;
            RealNumber ry = (RealNumber) y;

            BigFloat bf = divideReals(BigFloat.fromInteger(fx.getNumerator()),
               BigFloat.fromInteger(fx.getDenominator()), ctx);

            return new RealNumber(bf.add(ry.getBigFloat(), ctx));
         }
      }
      
      throw new MathException("Unknown types in RealMath.add: " + x.toString() +
         "+" + y.toString(), true);
   }
   
   public static RealValue subtract(RealValue x, RealValue y) 
      throws EvalException {
      return subtract(x, y, NumericMath.defaultContext);
   }

   
   /**
    * Calculate x-y given a context.
    */
   public static RealValue subtract(RealValue x, RealValue y, 
      MathContext ctx) throws EvalException {

      if (x.isInteger()) {
         IntegerValue ix = (IntegerValue) x;

      	// int op int
         if (y.isInteger()) {
            return subtractInts(ix, (IntegerValue) y);
         }
      
         // int op real
         if (y.isReal()) {
            return new RealNumber(BigFloat.fromInteger(ix).subtract(
               ((RealNumber) y).getBigFloat(), ctx));
         }
      
         // int op fraction
         if (y.isFraction()) {
            Fraction fy = (Fraction) y;
            
            return Fraction.construct(subtractInts(multiplyInts(ix, fy.getDenominator()), 
               fy.getNumerator()), fy.getDenominator());
         }
      }

      if (x.isReal()) {
         // real op real
         if (y.isReal()) {
            return new RealNumber(((RealNumber) x).getBigFloat().subtract(((RealNumber) 
               y).getBigFloat(), ctx));
         }
      
         // real op int
         if (y.isInteger()) {
            return new RealNumber(((RealNumber) x).getBigFloat().subtract(
               BigFloat.fromInteger((IntegerValue) y), ctx));
         }

         // real op fraction
         if (y.isFraction()) {
            RealNumber rx = (RealNumber) x;
            Fraction fy = (Fraction) y;
            BigFloat bf = divideReals(BigFloat.fromInteger(fy.getNumerator()),
               BigFloat.fromInteger(fy.getDenominator()), ctx);
               
            return new RealNumber(rx.getBigFloat().subtract(bf, ctx));
         }
      }
      
      if (x.isFraction()) {
         // fraction op fraction
         if (y.isFraction()) {
            Fraction fx = (Fraction) x;
            Fraction fy = (Fraction) y;
            			
            return Fraction.construct(subtractInts(multiplyInts(fx.getNumerator(), fy.getDenominator()),
         	   multiplyInts(fy.getNumerator(), fx.getDenominator())), multiplyInts(fx.getDenominator(), fy.getDenominator()));
         }
      
         // fraction op int
         if (y.isInteger()) {
            Fraction fx = (Fraction) x;
         
            return Fraction.construct(subtractInts(fx.getNumerator(), multiplyInts(
               (IntegerValue) y, fx.getDenominator())), fx.getDenominator());
         }
      
         // fraction op real
         if (y.isReal()) {
            Fraction fx = (Fraction) x;
            RealNumber ry = (RealNumber) y;

            BigFloat bf = divideReals(BigFloat.fromInteger(fx.getNumerator()),
               BigFloat.fromInteger(fx.getDenominator()), ctx);

            return new RealNumber(bf.subtract(ry.getBigFloat(), ctx));
         }
      }
            
      throw new MathException("Unknown types in RealMath.subtract: " + 
         x.toString() + "-" + y.toString(), true);
   }


   /**
    * Calculate x*y given a context.
    */
   public static RealValue multiply(RealValue x, RealValue y, MathContext ctx) 
      throws EvalException {

      // Reference comparison: only the shared SmallInt.ZERO instance takes this shortcut, and it
      // returns an exact zero even against a real.
      if (x == SmallInt.ZERO || y == SmallInt.ZERO) {
         return SmallInt.ZERO;
      }
      
      if (x.isInteger()) {
         IntegerValue ix = (IntegerValue) x;
         
         // int op int
         if (y.isInteger()) {
            return multiplyInts(ix, (IntegerValue) y);
         }

         // int op real
         if (y.isReal()) {
            return new RealNumber(BigFloat.fromInteger(ix).multiply(
               ((RealNumber) y).getBigFloat(), ctx));
         }
      
         // int op fraction
         if (y.isFraction()) {
            Fraction fy = (Fraction) y;
            
            return Fraction.construct(multiplyInts(ix, fy.getNumerator()), fy.getDenominator());
         }
      }
      
      if (x.isReal()) {
         // real op real
         if (y.isReal()) {
            return new RealNumber(((RealNumber) x).getBigFloat().multiply(
               ((RealNumber) y).getBigFloat(),  ctx));
         }

         // real op int
         if (y.isInteger()) {
            try {
               // A multiplier of one returns x unchanged, without a BigFloat multiply or a new
               // fraction.
               if (((IntegerValue) y).getInt() == 1) {
               	return x;
               }
            } catch (OverflowException oe) {
      	      // If it won't fit into an int, it sure isn't 1
            }

            return new RealNumber(((RealNumber) x).getBigFloat().multiply(
               BigFloat.fromInteger((IntegerValue) y), ctx));
         }

         // real op fraction
         if (y.isFraction()) {
            RealNumber rx = (RealNumber) x;
            Fraction fy = (Fraction) y;
            BigFloat bf = divideReals(BigFloat.fromInteger(fy.getNumerator()),
               BigFloat.fromInteger(fy.getDenominator()), ctx);
               
            return new RealNumber(rx.getBigFloat().multiply(bf, ctx));
         }
      }

      if (x.isFraction()) {
         // fraction op fraction
         if (y.isFraction()) {
            Fraction fx = (Fraction) x;
            Fraction fy = (Fraction) y;

            return Fraction.construct(multiplyInts(fx.getNumerator(), fy.getNumerator()), 
               multiplyInts(fx.getDenominator(), fy.getDenominator()));
         }
      
         // fraction op int
         if (y.isInteger()) {
            try {
               if (((IntegerValue) y).getInt() == 1) {
               	return x;
               }
            } catch (OverflowException oe) {
               // If it won't fit into an int, it sure isn't 1
            }

            Fraction fx = (Fraction) x;
         
            return Fraction.construct(multiplyInts(fx.getNumerator(), (IntegerValue) y), 
               fx.getDenominator());
         }
      
         // fraction op real
         if (y.isReal()) {
            Fraction fx = (Fraction) x;
            RealNumber ry = (RealNumber) y;

            BigFloat bf = divideReals(BigFloat.fromInteger(fx.getNumerator()),
               BigFloat.fromInteger(fx.getDenominator()), ctx);

            return new RealNumber(bf.multiply(ry.getBigFloat(), ctx));
         }
      }

      throw new MathException("Unknown types in RealMath.multiply: " + 
         x.toString() + "*" + y.toString(), true);
   }


   
   /**
    * Calculate x/y given a context.
    */
   public static RealValue divide(RealValue x, RealValue y, MathContext ctx)
      throws EvalException {

      // Reference comparison: the same nonzero instance divided by itself returns one without dispatch.
      if (x == y && y.signum() != 0) {
         return SmallInt.ONE;
      }
      
      if (x.isInteger()) {
         IntegerValue ix = (IntegerValue) x;
 
         // int op int
         if (y.isInteger()) {
            try {
               if (((IntegerValue) y).getInt() == 1) {
               	return x;
               }
            } catch (OverflowException oe) {
               // If it won't fit into an int, it sure isn't 1
            }

            return Fraction.construct(ix, (IntegerValue) y);
         }
      
         // int op real
         if (y.isReal()) {
            return new RealNumber(divideReals(new BigFloat(
               ((IntegerValue) x).getBigInteger()), ((RealNumber) y).getBigFloat(), ctx));
         }
      
         // int op fraction
         if (y.isFraction()) {
            Fraction fy = (Fraction) y;
            
            // x / (n/d) = (x*d)/n.
            return Fraction.construct(multiplyInts(ix, fy.getDenominator()), fy.getNumerator());
         }
      }

      if (x.isReal()) {
         // real op real
         if (y.isReal()) {
            return new RealNumber(divideReals(((RealNumber) x).getBigFloat(),
               ((RealNumber) y).getBigFloat(), ctx));
         }
      
         // real op int
         if (y.isInteger()) {
            try {
               if (((IntegerValue) y).getInt() == 1) {
               	return x;
               }
            } catch (OverflowException oe) {
               // If it won't fit into an int, it sure isn't 1
            }

            return new RealNumber(divideReals(((RealNumber) x).getBigFloat(),
                  BigFloat.fromInteger((IntegerValue)y), ctx));
         }
      
         // real op fraction
         if (y.isFraction()) {
            RealNumber rx = (RealNumber) x;
            Fraction fy = (Fraction) y;

            // x / (n/d) is computed as x * (d/n).
            return new RealNumber(rx.getBigFloat().multiply(divideReals(
               BigFloat.fromInteger(fy.getDenominator()), BigFloat.fromInteger(fy.getNumerator()), 
               ctx), ctx));
         }
      }

      if (x.isFraction()) {
         // fraction op fraction
         if (y.isFraction()) {
            Fraction fx = (Fraction) x;
            Fraction fy = (Fraction) y;

            return Fraction.construct(multiplyInts(fx.getNumerator(), fy.getDenominator()),
         	   multiplyInts(fx.getDenominator(), fy.getNumerator()));
         }

         // fraction op int
         if (y.isInteger()) {
            try {
               if (((IntegerValue) y).getInt() == 1) {
               	return x;
               }
            } catch (OverflowException oe) {
               // If it won't fit into an int, it sure isn't 1
            }

            Fraction fx = (Fraction) x;
         
            return Fraction.construct(fx.getNumerator(), multiplyInts(fx.getDenominator(), 
               (IntegerValue) y));
         }
      
         // fraction op real
         if (y.isReal()) {
            Fraction fx = (Fraction) x;
            RealNumber ry = (RealNumber) y;
         
            // (n/d) / y is computed as n / (d*y).
            return new RealNumber(divideReals(BigFloat.fromInteger(fx.getNumerator()),
               BigFloat.fromInteger(fx.getDenominator()).multiply(ry.getBigFloat(), ctx), ctx));
         }
      }
      
      throw new MathException("Unknown types in RealMath.divide: " + 
         x.toString() + "/" + y.toString(), true);
   }

   
   /**
    * Calculate x^y given a context.
    */
   public static Result power(RealValue x, RealValue y, MathContext ctx)
      throws EvalException {

      // One to any power is one, checked before the exponent is examined.
      if (x.isSmallInt() && ((SmallInt) x).getInt() == 1)
         return SmallInt.ONE;

      if (y.isInteger()) {
         int v;
         
         try {
   	     	v = ((IntegerValue) y).getInt();
         } catch (OverflowException oex) {
         	// Integer exponents must fit in an int. A larger one is rejected rather than
         	// attempted.
         	throw new MathException("RealMath:power: exponent " + 
                 y.toString() + " is too large for my little head to " +
                 "handle.", false);
         }
            
         if (v == 1) return x;
         // This also makes 0^0 equal one.
         if (v == 0) return SmallInt.ONE;

         if (x.isInteger()) {
            IntegerValue ix = (IntegerValue) x;
            
            // A negative exponent becomes 1 / x^(-v), keeping the result an exact fraction. For
            // 2^-3 this gives 1/8.
            if (v < 0) {
            	return Fraction.construct(SmallInt.ONE, (IntegerValue) power(x, 
                  SmallInt.of(-v), ctx));
            }

            BigInteger bi = ix.getBigInteger();
            int s = bi.signum();
         
            if (s > 0) {
               // Factors bi as bi1 * 2^beg with bi1 odd, so bi^v = bi1^v * 2^(beg*v), and the
               // power of two is a plain shift. For 12^3: beg = 2, bi1 = 3, giving 27 * 2^6 =
               // 1728. When bi is a power of two only the shift is needed.
               int beg = bi.getLowestSetBit();

               if (beg>0) {
                  BigInteger bi1 = bi.shiftRight(beg);
                  BigInteger bi2 = BigConstants.ONE.shiftLeft(beg*v);
                  if (bi1.equals(BigConstants.ONE)) {
                  	return IntegerValue.valueOf(bi2);
                  } else {
                  	return IntegerValue.valueOf(bi1.pow(v).multiply(bi2));
                  }
               }
            }
         
            return IntegerValue.valueOf(bi.pow(v));
         }
      
         if (x.isFraction()) {
            Fraction fx = (Fraction) x;
            IntegerValue tmp, num = fx.getNumerator(), den = fx.getDenominator();

         	// A negative exponent inverts the fraction by swapping numerator and denominator
         	// before raising both. For (2/3)^-2 this gives 9/4.
         	if (v < 0) {
               tmp = den;
               den = num; 
               num = tmp;
            	v = -v;
         	}

         	return Fraction.construct(IntegerValue.valueOf(num.getBigInteger().pow(v)), 
               IntegerValue.valueOf(den.getBigInteger().pow(v)));
         }
      
         if (x.isReal()) {
            // If the BigFloat power throws ArithmeticException, control falls through to the
            // double-based code at the end.
            try {
	            return new RealNumber(((RealNumber) x).getBigFloat().pow(new BigFloat(
                  ((IntegerValue) y).getBigInteger()), ctx));
            } catch (ArithmeticException aex) {
               // Fall through to the general case
      	    }
            }
         }

      // Now to take care where the power is a fraction
      if (y.isFraction()) {
         Fraction fy = (Fraction) y;
         
         if (x.isInteger()) {
            // Tries an exact integer root first. exactRoot throws OverflowException when no exact
            // root exists. That exception, like getInt overflow, is caught below and the later
            // inexact paths are used instead.
            try {
               int n = fy.getNumerator().getInt();
               int d = fy.getDenominator().getInt();

               if (n == 1) {
               	return exactRoot((IntegerValue) x, d);
               }

               Result r1 = power(x, fy.getNumerator(), ctx);
            
               if (r1.isInteger()) {
               	return exactRoot((IntegerValue) r1, d);
               }
            } catch (OverflowException oex) {
            }      
         }
      
         if (x.isFraction()) {
            // The power is still a fraction, but the base is as well.
            Fraction fx = (Fraction) x;
            
            // Raises numerator and denominator to y separately and divides the results, so an
            // exact root of either part is kept.
            return NumericMath.divide(power(fx.getNumerator(), y, ctx),
               power(fx.getDenominator(), y, ctx), ctx);
         }

         // Try to compute x^numerator, then take the result to the
         //  (1/denominator) power.
            
         IntegerValue num = fy.getNumerator();
         IntegerValue den = fy.getDenominator();
            
         try {
         	// Only do this if the numerator is not 1
            if (num.getInt() != 1) {
      	      Result r1 = power(x, num, ctx);
            
               if (r1.isRealValue()) {
   	            try {
   	            	if (((RealValue) r1).doubleValue() != 0) {
                        return power((RealValue) r1, 
                           Fraction.fromInts(1, den.getInt()), ctx);						
                     }
   	            } catch (NumberFormatException nfe) {
                  // Try to compute x^(1/denominator), then
                  //  take the result to the numerator power.
                  
                  Result r2 = power(x, Fraction.fromInts(1, 
                     den.getInt()), ctx);
               
                  if (r2.isRealValue()) {
                  	return power((RealValue) r2, num, ctx);
                  }
   	    	   }
               }
            }
         } catch (OverflowException oe) {
         }
         
         // The exact method failed. Go with the normal inexact method.
         try {
            // With an odd denominator a negative base has a real root, taken as (-x)^y, negated
            // when the numerator is odd. For x = -8, y = 1/3 this gives -(8^(1/3)) = -2. A NaN from
            // Math.pow is passed to NaNHandler.
            if (x.signum() < 0 && (fy.getDenominator().getInt() & 1) == 1) {
               double d = (fy.getNumerator().getBigInteger().testBit(0) ? -1 : 1) * Math.pow(-x.doubleValue(), y.doubleValue());

               if (Double.isNaN(d)) {
                  return NaNHandler.power(x, y, ctx);
               }
               
               return new RealNumber(new BigFloat(d));
            }
         } catch (OverflowException oe) {
         	// The denominator doesn't fit into an int
         }
      }

      double d = x.doubleValue();
      double res = Math.pow(d, y.doubleValue());

      if (Double.isNaN(res)) {
         return NaNHandler.power(x, y, ctx);
      }
            
      // An infinite result means double overflow, and a zero result may mean underflow. Both are
      // redone in BigFloat, because the double result is meaningless.
      if (Double.isInfinite(res) || res == 0) {
         // If the result isn't within the range of double precision,
         // compute it the slow way.
         BigFloat myY = y.toRealNumber(ctx).getBigFloat();
         BigFloat myX = x.toRealNumber(ctx).getBigFloat();
         
         // Splits y into an integer part y2 and a remainder d2 with magnitude below 1, since x^y =
         // x^y2 * x^d2. x^y2 is done in BigFloat, which has no double range limit. x^d2 stays
         // small enough for a double. For x = 10, y = 400.25 this is 10^400 * 10^0.25.
         BigFloat y2 = myY.round(BigFloat.INTEGER_ROUNDING);
         double d2 = myY.subtract(y2, ctx).doubleValue();
         
         BigFloat mantissa1 = myX.pow(y2, ctx);
         BigFloat mantissa2 = new BigFloat(Math.pow(d, d2));
         
         return new RealNumber(mantissa1.multiply(mantissa2, ctx));
      }

      return new RealNumber(new BigFloat(res));
   }

   
   /**
    * Calculate sin(x).
    */
   public static RealValue sin(RealValue x, MathContext ctx) {
      return new RealNumber(Math.sin(x.doubleValue()));
   }

   
   /**
    * Calculate asin(x).
    */
   public static RealValue asin(RealValue x, MathContext ctx) {
      return new RealNumber(Math.asin(x.doubleValue()));
   }


   /**
    * Calculate cos(x).
    */
   public static RealValue cos(RealValue x, MathContext ctx) {
      return new RealNumber(Math.cos(x.doubleValue()));
   }


   /**
    * Calculate acos(x).
    */
   public static RealValue acos(RealValue x, MathContext ctx) {
      return new RealNumber(Math.acos(x.doubleValue()));
   }


   /**
    * Calculate tan(x).
    */
   public static RealValue tan(RealValue x, MathContext ctx) {
      return new RealNumber(Math.tan(x.doubleValue()));
   }


   /**
    * Calculate atan(x).
    */
   public static RealValue atan(RealValue x, MathContext ctx) {
      return new RealNumber(Math.atan(x.doubleValue()));
   }


   /**
    * Calculate atan2(y, x) (like atan(y/x)).
    */
   public static RealValue atan2(RealValue y, RealValue x, MathContext ctx) {
      return new RealNumber(Math.atan2(y.doubleValue(), x.doubleValue()));
   }


   /**
    * Calculate asec(x) (arcsecant).
    */
   public static RealValue asec(RealValue x, MathContext ctx) {
      // For x = 0, 1/x is infinity in double, so asec and acsc give NaN and acot gives pi/2.
      return(new RealNumber(Math.acos(1 / x.doubleValue())));
   }


   /**
    * Calculate acsc(x) (arccosecant).
    */
   public static RealValue acsc(RealValue x, MathContext ctx) {
      return(new RealNumber(Math.asin(1 / x.doubleValue())));
   }


   /**
    * Calculate acot(x) (arccotangent).
    */
   public static RealValue acot(RealValue x, MathContext ctx) {
      return(new RealNumber(Math.atan(1 / x.doubleValue())));
   }


   /**
    * Calculate sinh(x).
    */
   public static RealValue sinh(RealValue x, MathContext ctx) {
      double exp = x.doubleValue();
            
      // Computed in double. Large |x| makes Math.exp overflow to infinity.
      return new RealNumber((Math.exp(exp) - Math.exp(-exp)) / 2);
   }


   /**
    * Calculate cosh(x).
    */
   public static RealValue cosh(RealValue x, MathContext ctx) {
      double exp = x.doubleValue();
         
      return new RealNumber((Math.exp(exp) + Math.exp(-exp)) / 2);
   }


   
   /**
    * Divides the first BigFloat by the second.
    */
   public static BigFloat divideReals(BigFloat re1, BigFloat re2, 
      MathContext ctx) {
      return re1.divide(re2, ctx);
   }
   
   /**
    * Calculate abs(x).
    */
   public static RealValue abs(RealValue v) {
      if (v.signum() < 0) {
      	return v.negate();
      } else {
      	return v;
      }
   }
   
   /**
    * Calculate abs(x).
    */
   public static RealValue abs(RealValue v, MathContext ctx) {
      if (v.signum() < 0) {
      	return v.negate();
      } else {
      	return v;
      }
   }
   

   

   /**
    * Convert a RealValue to a java int.
    */
   public static int toInt(RealValue v) throws OverflowException {
      // Any non-integer value throws, even a small one such as 3/2 or a real 2.0.
      if (v.isInteger()) {
         return ((IntegerValue) v).getInt();
      }
            
      throw OverflowException.INT_OVERFLOW;
   }


   /**
    * Convert a RealValue to a java long.
    */
   public static long toLong(RealValue v) throws OverflowException {
      if (v.isInteger()) {
         return ((IntegerValue) v).getLong();
      }
      
      throw OverflowException.INT_OVERFLOW;
   }


   /**
    * Convert a RealValue to a java BigInteger.
    */
   public static BigInteger toBigInteger(RealValue v) throws OverflowException {      
      if (v.isInteger()) {
         return ((IntegerValue) v).getBigInteger();
      }
      
      throw OverflowException.INT_OVERFLOW;
   }


   /*
    * Routines to do primitive operations on IntegerValues
    */
    
   public static IntegerValue addInts(IntegerValue x, IntegerValue y) {
      try {
         // The sum of two ints is computed in long and cannot overflow. For example, 2147483647 +
         // 1 = 2147483648. Values not fitting in an int make getInt throw, and the BigInteger path
         // is used.
         return IntegerValue.valueOf((long) x.getInt() + y.getInt());
      } catch (OverflowException oe) {
         return IntegerValue.valueOf(x.getBigInteger().add(y.getBigInteger()));
      }
   }


   public static IntegerValue subtractInts(IntegerValue x, IntegerValue y) {
      try {
         return IntegerValue.valueOf((long)x.getInt() - y.getInt());
      } catch (OverflowException oe) {
         return IntegerValue.valueOf(x.getBigInteger().subtract(y.getBigInteger()));
      }
   }


   public static IntegerValue multiplyInts(IntegerValue x, IntegerValue y) {
      // Multiplying by 1 is relatively common.

      try {
         int ix = x.getInt();
         int iy = y.getInt();
                     
         if (ix == 1) return y;
         if (iy == 1) return x;

         // The product of two ints always fits in a long, since the largest magnitude is 2^62.
         // Returning the other operand when one side is 1 skips creating a new value.
         return IntegerValue.valueOf((long) ix * iy);
      } catch (OverflowException oe) {
         return IntegerValue.valueOf(x.getBigInteger().multiply(y.getBigInteger()));
      }
   }

   
   
   public static IntegerValue multiplyThree(IntegerValue x, IntegerValue y,
      IntegerValue z) {
      return multiplyInts(multiplyInts(x, y), z);
   }


   
   
   /**
    * Attempt to get an approximate (fast) value for the base 2 log
    * of a RealValue.
    */
   public static double approxLog2(RealValue x) throws EvalException {
      if (x.isSmallInt()) {
         int i = ((SmallInt) x).getInt();
         
         // Zero returns 0 instead of -infinity.
         if (i == 0) {
            return 0 ;
         }
         
         return Math.log(i)/LN_2;
      }
      
      if (x.isInteger()) {
         double d = ((IntegerValue) x).getBigInteger().doubleValue();
         
         // BigInteger.doubleValue is infinite beyond double range. bitLength - 1 is then used as
         // floor(log2), e.g. 2^2000 gives 2000.
         if (Double.isInfinite(d)) {
         	// If the double is infinite, approximate with the bit length of the integer
            return (((IntegerValue) x).getBigInteger().bitLength() - 1);
         } else {
            return Math.log(d)/LN_2;
         }
      }
      
      if (x.isReal()) {
         return ((RealNumber) x).getBigFloat().approxLog2();
      }
      
      if (x.isFraction()) {
         Fraction f = (Fraction) x;
      	IntegerValue num = f.getNumerator(), den = f.getDenominator();

         // log2(n/d) = log2(n) - log2(d).
         return approxLog2(num) - approxLog2(den);
      }
      
      throw new MathException("RealMath.approxLog2 passed invalid argument " + 
         x.toString(), true);
   }



   /*
    * Find the exact square root of an integer, if there is one.  If there is 
    * none, throw an Overflow exception
    * Takes an integer to have the exact square root taken
    * Returns either an integer or a complex depending on the sign of the number
    */
   private static Result exactSqrt(IntegerValue val)
           throws OverflowException, EvalException {
       if (val.isSmallInt()) {
           // Negative input yields a value built from zero and the root of -n, instead of
           // throwing.
           int n = val.getInt();
           if (n >= 0) return exactIntSqrt(n);
           else return Arithmetic.construct(SmallInt.ZERO, exactIntSqrt(-n));
       }

       BigInteger n = val.getBigInteger();
       if (n.compareTo(BigConstants.ZERO) >= 0) return exactSqrtBig(n);
       else return Arithmetic.construct(SmallInt.ZERO, exactSqrtBig(n.negate()));
   }

   // Helper which finds the exact square root of positive big integers
   private static IntegerValue exactSqrtBig(BigInteger n) throws OverflowException {
       BigInteger x = sqrtFloor(n);
       // Only a perfect square passes. Anything else throws OverflowException, which callers treat
       // as "no exact root".
       if (x.multiply(x).compareTo(n) == 0) return IntegerValue.valueOf(x);
       throw OverflowException.INT_OVERFLOW;
   }

   // Helper which finds the floor of the square root of n
   private static BigInteger sqrtFloor(BigInteger n) {
       // Starts from a power of 2 for an approximation
       BigInteger x = BigConstants.ONE.shiftLeft((n.bitLength() + 1) / 2);
       BigInteger y = x.subtract(BigConstants.ONE);
       while (y.compareTo(x) < 0) {
           x = y;
           y = x.multiply(x).add(n).divide(x.shiftLeft(1));
       }
       return x;
   }

   // Helper that finds the integer square root of small positive integers
   private static int isqrt(int n) {
       long x = n;
       // Newton iteration in long, so x*x cannot overflow for any int n. For n = 10 the values run
       // 10, 5, 3, 3 and the result is 3. For n = 0 or 1 the loop never runs.
       long y = (n + 1L) / 2L;
       // Newton's method that never shoots past its target
       while (y < x) {
           x = y;
           y = (x * x + n) / (2 * x);
       }
       return (int)x;
   }

   // Finds the exact square root of a small integer
   public static IntegerValue exactIntSqrt(int n) throws OverflowException {
       int x = isqrt(n);
       // x is at most 46340 here, so x*x fits in an int.
       if (x * x == n) return IntegerValue.fromInt(x);
       throw OverflowException.INT_OVERFLOW;
   }

   // Finds the exact nth root of an IntegerValue. Throws an exception if there is none.
   private static Result exactRoot(IntegerValue val, int n)
           throws OverflowException, EvalException {
       // Square roots go through exactSqrt, which handles negative input by building a value from
       // SmallInt.ZERO and the root of the magnitude.
       if (n == 2) return exactSqrt(val);
       BigInteger x = val.getBigInteger();
       if (x.compareTo(BigConstants.ZERO) >= 0) return exactRootBig(x, n);
       // An odd root of a negative number is the negated root of its magnitude, e.g. cube root of
       // -27 is -3. An even root of a negative number has no integer result and throws.
       if (n % 2 == 1) return exactRootBig(x.negate(), n).negateInteger();
       throw OverflowException.INT_OVERFLOW;
   }

   // Helper which finds the exact roots of positive big integers
   private static IntegerValue exactRootBig(BigInteger x, int n)
           throws OverflowException {
       BigInteger xN = integerRootFloor(x, n);
       if (xN.pow(n).compareTo(x) == 0) return IntegerValue.valueOf(xN);
       throw OverflowException.INT_OVERFLOW;
   }

   // Helper which finds the floor of the nth root of x
   private static BigInteger integerRootFloor(BigInteger x, int n) {
       BigInteger ni = BigInteger.valueOf(n);
       // The root of 0 is 0; Newton's step below would divide by it
       if (x.signum() == 0) return x;
       // Starts from a power of 2 for an approximation
       BigInteger y = BigInteger.ONE.shiftLeft((x.bitLength() + (n - 1)) / n);
       BigInteger z = y.subtract(BigConstants.ONE);
       while (z.compareTo(y) < 0) {
           y = z;
           // The subtraction here uses Newton's method for nth roots
           z = y.subtract(y.pow(n).subtract(x).divide(y.pow(n - 1).multiply(ni)));
       }
       while (y.pow(n).compareTo(x) > 0) {
           y = y.subtract(BigInteger.ONE);
       }
       return y;
   }

   
   
   
   /**
    * Compare two RealValues for < == or >
    */
   public static int compare(RealValue v1, RealValue v2) {
      return compareValues(v1, v2, NumericMath.defaultContext);
   }
  
   
   /**
    * Compare two RealValues for < == or >
    */
  public static int compareValues(RealValue v1, RealValue v2, MathContext ctx) {
      if (v1.isInteger()) {
         IntegerValue ix = (IntegerValue) v1;
         
         if (v2.isInteger()) {
      		return IntegerValue.compare((IntegerValue) v1, (IntegerValue) v2);
         }

         if (v2.isFraction()) {
            Fraction fy = (Fraction) v2;
            // Compares fractions by cross-multiplying instead of dividing, so the comparison stays
            // exact. 1 vs 2/3 compares 1*3 with 2. This keeps the order only when denominators are
            // positive.
            return IntegerValue.compare(multiplyInts(ix, 
               fy.getDenominator()), fy.getNumerator());
         }
      }
            
      else if (v1.isFraction()) {
         Fraction fx = (Fraction) v1;

         if (v2.isInteger()) {
            IntegerValue iy = (IntegerValue) v2;
            return IntegerValue.compare(fx.getNumerator(), multiplyInts(
               fx.getDenominator(), iy));
         }
         
         if (v2.isFraction()) {
            Fraction fy = (Fraction) v2;
            return IntegerValue.compare(
               multiplyInts(fx.getNumerator(), fy.getDenominator()),
         	   multiplyInts(fy.getNumerator(), fx.getDenominator()));
         }
      } else if (v1.isReal() && v2.isReal()) {
      	return ((RealNumber) v1).getBigFloat().compareTo(((RealNumber) v2).getBigFloat());
      }
           
      // Mixed real and rational operands are both converted to RealNumber at ctx precision. The
      // recursive call then ends in the real-real branch.
      return compareValues(v1.toRealNumber(ctx), v2.toRealNumber(ctx), ctx);
   }



 
   /**
    * Calculate the minimum of two RealValues.
    */
   public static RealValue min(RealValue v1, RealValue v2, MathContext ctx) {
      // Ties return v1.
      if (compareValues(v1, v2, ctx) <= 0) {
         return v1;
      } else {
         return v2;
      }
   }


   /**
    * Calculate the maximum of two RealValues.
    */
   public static RealValue max(RealValue v1, RealValue v2, MathContext ctx) {
      // Ties return v1.
      if (compareValues(v1, v2, ctx) >= 0) {
         return v1;
      } else {
         return v2;
      }
   }

   
   public static RealValue reciprocal(RealValue v, MathContext ctx) 
      throws EvalException {
      // Fractions invert directly. Other types divide one by v.
      if (v.isFraction()) {
         return ((Fraction) v).reciprocal();
      }
      
      return divide(SmallInt.ONE, v, ctx);
   }
   
   
   /**
    * Calculate the natural logarithm of a number.
    */
   public static Result ln(RealValue v, MathContext ctx) {
      // Zero goes to Math.log and gives -infinity. Negative values go to NaNHandler.
      if(v.signum() >= 0) {
         return new RealNumber(Math.log(v.doubleValue()));
      } else {
         return(NaNHandler.ln(v, ctx));
      }
   }
  
   
   /**
    * Calc e^x, approximately.
    */
   public static RealValue exp(RealValue v, MathContext ctx) 
      throws EvalException {
      double exp = Math.exp(v.doubleValue());
      // A double overflow to infinity or an underflow to 0 falls back to power(E, v), whose
      // BigFloat path handles out-of-range results.
      if (exp != 0 && !Double.isInfinite(exp)) {
         return new RealNumber(exp);
      } else {
         return (RealValue)power(RealMath.E, v, ctx);
      }
   }
    
 


   
   /**
    * The floor function, the largest integer no greater than the given RealValue.
    */
   public static IntegerValue floor(RealValue v) throws EvalException {
      return floor(v, NumericMath.defaultContext);
   }

   /**
    * The floor function, the largest integer no greater than the given RealValue.
    */
   public static IntegerValue floor(RealValue v, MathContext ctx) 
      throws EvalException {
   	
      // Integers are already their own floor.
      if (v.isInteger())
         return (IntegerValue) v;
      
      if (v.isFraction()) {
         Fraction fx = (Fraction) v;

         try {
            int x = fx.getNumerator().getInt(), y = fx.getDenominator().getInt();

            // Java int division truncates toward zero, so for a negative inexact quotient it lands
            // one above the floor. For -7/2: -7/2 = -3, minus one gives -4.
            if (x < 0) {
               return IntegerValue.fromInt((x/y) - 1);
            } else {
               return IntegerValue.fromInt(x/y);
            }
         } catch (OverflowException oex) {
            BigInteger x = fx.getNumerator().getBigInteger(), y = fx.getDenominator().getBigInteger();
            		
            if (x.signum() == -1)
               return IntegerValue.valueOf(x.divide(y).subtract(BigConstants.ONE));
            else
            	return IntegerValue.valueOf(x.divide(y));
         }
      }
      
      if (v.isReal()) {
         BigFloat bf = ((RealNumber) v).getBigFloat();

         try {
            return IntegerValue.valueOf(bf.toBigIntegerExact());
         } catch (ArithmeticException aex) {
            // toBigIntegerExact succeeds only for whole values. For other values, subtracting one
            // for negatives turns a truncation toward zero into a floor.
            BigInteger bi = bf.toBigInteger();
            
            if (bf.signum() == -1)
               return IntegerValue.valueOf(bi.subtract(BigConstants.ONE));
            else
               return IntegerValue.valueOf(bi);
         }
      }
      
      throw new MathException("Unsupported type in RealMath.floor():" +
      	v.getClass().getName(), false);
   }
        
    
   /**
    * The ceiling function, the smallest integer no less than the given 
    * RealValue.
    */
   public static IntegerValue ceil(RealValue v) throws EvalException {
      return ceil(v, NumericMath.defaultContext);
   }


   /**
    * The ceiling function, the smallest integer no less than the given 
    * RealValue.
    */
   public static IntegerValue ceil(RealValue v, MathContext ctx) 
      throws EvalException {
      if (v.isInteger()) {
         return (IntegerValue) v;
      }
      
      if (v.isFraction()) {
         Fraction fx = (Fraction) v;

         try {
            int x = fx.getNumerator().getInt(), y = fx.getDenominator().getInt();

            // Truncation toward zero already gives the ceiling for negatives. Positives need one
            // added. For 7/2: 3 + 1 = 4. For -7/2 the result is -3.
            if (x < 0) {
               return IntegerValue.fromInt(x/y);
            } else {
            	return IntegerValue.fromInt((x/y)+1);
            }
         } catch (OverflowException oex) {
            BigInteger x = fx.getNumerator().getBigInteger(), y = fx.getDenominator().getBigInteger();
            		
            if (x.signum() == -1) {
            	return IntegerValue.valueOf(x.divide(y));
            } else {
            	return IntegerValue.valueOf(x.divide(y).add(BigConstants.ONE));
            }
         }
      }

      if (v.isReal()) {
         BigFloat bf = ((RealNumber) v).getBigFloat();
         
         try {
            return IntegerValue.valueOf(bf.toBigIntegerExact());
         } catch (ArithmeticException aex) {
            BigInteger bi = bf.toBigInteger();
            		
            if (bf.signum() == -1)
            	return IntegerValue.valueOf(bi); 
            else
            	return IntegerValue.valueOf(bi.add(BigConstants.ONE));
         }
      }

      throw new MathException("Unsupported type in RealMath.ceil(): " +
         v.getClass().getName(), false);
   }


   /**
    * The truncate function, which results in the part of the RealNumber before
    * the decimal point
    */
   public static IntegerValue truncate(RealValue v, MathContext ctx) 
      throws EvalException {
      if (v.isInteger()) // Integer
         return(IntegerValue) v;

      if (v.isFraction()) { // Fraction
         Fraction fx = (Fraction) v;
         
         try {
            // Java division truncates toward zero, which is exactly truncate: -7/2 gives -3.
            return IntegerValue.fromInt(fx.getNumerator().getInt() / fx.getDenominator().getInt());
         } catch (OverflowException oex) {
            return IntegerValue.valueOf(fx.getNumerator().getBigInteger().divide(fx.getDenominator().getBigInteger()));
         }
      }
      
      if (v.isReal()) { // Real
         BigFloat bf = ((RealNumber) v).getBigFloat();
            
         try {
            return IntegerValue.valueOf(bf.toBigIntegerExact());
         } catch (ArithmeticException e) {
            return IntegerValue.valueOf(bf.toBigInteger());
         }
      }
             
      throw new MathException("Unsupported type in RealMath.truncate():" +
         v.getClass().getName(), true);
   }

    

   /**
    * The modulus function.  The sign of the result is always the same as the
    * sign of the right operand
    */
  public static RealValue mod(RealValue x, RealValue y, MathContext ctx) 
     throws EvalException {

     // Fast path if both ints.
      if (x.isSmallInt() && y.isSmallInt()) {
      	int xi = ((SmallInt) x).getInt();
         int yi = ((SmallInt) y).getInt();

         // Java's % takes the sign of the dividend, but this result must take the sign of the
         // divisor. When the signs differ, a nonzero remainder is shifted by yi. For 7 mod -3: 7 %
         // -3 = 1, and 1 + (-3) = -2. For -7 mod 3: -1 + 3 = 2.
         if (xi >= 0) {
            if (yi > 0) {
               return SmallInt.of( xi % yi );
            } else {
               int res = xi % yi;

               if (res != 0) {
               	res += yi;
               }
               
               return SmallInt.of(res);
            }
         } else {
            if (yi < 0) {
               return SmallInt.of( xi % yi );
            } else {
               int res = xi % yi;

               if (res != 0) {
               	res += yi;
               }
               
               return SmallInt.of(res);
            }
         }
      } else if (x.isInteger() && y.isInteger()) { // Second-fastest path.
         BigInteger by = ((IntegerValue)y).getBigInteger();
         
         // BigInteger.mod accepts only a positive modulus and returns a non-negative result, which
         // matches the divisor's sign here. Other divisors use the general formula.
         if (by.signum() > 0) {
            return IntegerValue.valueOf(((IntegerValue)x).getBigInteger().mod(by));
         }
      }
          
      // General case: x - y*floor(x/y)
      return subtract(x, multiply(y, floor(divide(x, y, ctx), ctx), 
        ctx), ctx);
   }


   public static String toString(RealValue v, int precision, int style,
      int format, int flags) {

      if (v.isReal()) {
         return formatReal((RealNumber) v, precision, style, format, 
            flags);
      } else {
         // The working context gets at least two digits of precision, even when a smaller
         // precision is asked for.
         return toString(v, precision, style, format, flags, new MathContext(
            Math.max(precision, 2), format, false, flags));
      }
   }
  
   
  
   public static String toString(RealValue v, int precision, int style,
      int format, int flags, MathContext ctx) {
      if (v.isReal()) {
         return formatReal((RealNumber) v, precision, style, format, 
            flags);
      } else {
         return formatReal(v.toRealNumber(ctx), precision, style, format, flags);
      }
   }
  


  
    
   public static String toString(RealValue a, RealValue b, int precision, int style, int format, int flags) throws EvalException {
      int p = Math.max(precision, 2);
      
      if (format == 3) {
         // For format 3 the working precision is raised by the number of decimal digits in
         // |a/b|, plus two extra. The bit count from the log2 difference is divided by LOG2_10 to
         // give digits. For a = 1024, b = 1: 10 / 3.32 rounds up to 4, so p becomes precision + 6
         // if that is larger.
         int l = (int) Math.ceil((approxLog2(RealMath.abs(a))- approxLog2(RealMath.abs(b)))/RealMath.LOG2_10) + precision + 2;
         if (l > p) {
         	p = l;
         }
      }

     return formatResult(a, b, precision, style, format, flags, 
            new MathContext(p, format, false, flags));
   }


  
   private static String formatResult(RealValue a, RealValue b, int precision, int style, int format, int flags, MathContext ctx) throws EvalException {
      return formatReal(divide(a, b, ctx).toRealNumber(ctx), precision, style, format, flags);
   }


   private static String formatReal(RealNumber rn, int precision, int style, int format, int flags) {
         BigFloat bf = rn.getBigFloat();
            
         int exponent = bf.getExponent();

         int x;
         
         if (format == 0) {
         	x = precision - exponent;
         	
            if (x < 0) x = 0;
            
            // Mode 0 uses a fixed count of precision - exponent fraction digits, but only when
            // both it and the exponent stay within precision. Otherwise it falls through to the
            // general format.
            if (exponent <= precision && x <= precision) {
               return bf.format(-1, precision-exponent, -1, style, 1, flags);
            }
         }
         
         if (format == 3) {
            return bf.format(-1, precision, -1, -1, 1, flags);
         }
         
         if (format == 2) {
         	// Chooses digits so the exponent lands on a multiple of three. Java % can be negative,
         	// and adding 3 maps the remainder into 1..3. Exponent 5 gives 2, exponent -1 gives 2,
         	// and exponent 3 gives 3.
         	x = bf.getExponent() % 3;
            if (x <= 0) x = x + 3;
              
            x = precision - x;
            if (x < 0) x = 0;
            return bf.format( -1, x, -1, style, format, flags);
         }
         
         return bf.format(-1, precision-1, -1, 0, 1, flags);
   }
   
   /**
    * Integer division, truncating to an integer.
    */
   public static IntegerValue intDivide(IntegerValue x, IntegerValue y) {
   	try {
   	   // Dividing in long handles -2147483648 / -1, which would overflow in int. A zero divisor
   	   // throws ArithmeticException from Java division.
   	   return IntegerValue.valueOf((long)x.getInt()/y.getInt());
   	} catch (OverflowException oe) {
   		return IntegerValue.valueOf(x.getBigInteger().divide(y.getBigInteger()));
   	}
   }
}
