package calrira.math;

import java.math.BigDecimal;
import java.math.BigInteger;

import calrira.errors.NotAnIntegerException;
import calrira.errors.NotRealException;

/**
 * This class is the core coordination class that implements many common math
 * functions on all possible types.  It also provides a single place to control
 * the precision and other options for calculations.
 *
 */
public class NumericMath {

   //========================================================================
   // Constants
   //========================================================================

   /**
    * double precision approximation of &frac12;&pi;
    */
   public static final double HALF_PI = Math.PI / 2;

   /**
    * Calrira RealNumber precision approximation of &frac12;&pi;.
    */
   public static final RealNumber HALF_PI_NUMBER = new RealNumber(HALF_PI);

   private static final int DEFAULT_MODE = 1;

   //========================================================================
   // Internal global data
   //========================================================================

	static MathContext defaultContext;
	static MathContext sigContext;
	static MathContext integerContext;
	/**
	 * These three contexts have fixed precisions of 14 or 17 and are never changed by
	 * setPrecision. Only this one is final.
	 */
	static final MathContext PRECISION14_CONTEXT_2 = new MathContext(14, DEFAULT_MODE, false, 2);
	static MathContext PRECISION14_CONTEXT_3 = new MathContext(14, DEFAULT_MODE, false, 3);
	static MathContext PRECISION17_CONTEXT_4 = new MathContext(17, DEFAULT_MODE, false, 4);

	static {
		// Runs before any method can use the contexts, so defaultContext, sigContext and
		// integerContext are never null afterwards. Without it, getPrecision and every
		// one-argument overload would fail on a null context.
		setPrecision(20);
	}

	//========================================================================
   /**
    * This method sets how many *significant* base 10 digits will be used by
    * the default calculation contexts.  The default is 20.
    */
   public static void setPrecision(int precision) {

      // Each call builds three new context objects instead of changing the old ones. A caller that
      // already read a context keeps the old precision, and only later reads see the new one. The
      // three contexts share the precision and differ only in their last constructor argument.
      defaultContext = new MathContext(precision, DEFAULT_MODE, false, 4);
      sigContext = new MathContext(precision, DEFAULT_MODE, false, 3);
      integerContext = new MathContext(precision, DEFAULT_MODE, false, 2);
   }

   //========================================================================
   /**
    * Gets the current calculation precision as set by setPrecision()
    */
   public static int getPrecision() {
      // Reads only defaultContext. setPrecision always sets all three contexts to the same
      // precision, so the value holds for all of them.
      return defaultContext.getPrecision();
   }

   //========================================================================
   // Arithmetic methods (with automatic dispatch for the appropriate
	// arithmetic type and precision)
   //========================================================================

   /**
    * Adds two null-free numbers and returns a null-free result
    */
   public static Result add(Result left, Result right) throws EvalException {
      // Every one-argument overload reads defaultContext when it is called, so a later
      // setPrecision changes the precision of later calls only.
      return add(left, right, defaultContext);
   }


   /**
    * Adds two Result objects by dispatching to the add method that fits
    * the types of the operands.
    */
   public static Result add(Result left, Result right, MathContext mContext) throws EvalException {
         
      // Dispatch order: the real branch needs both operands real. A real paired with an interval
      // falls to the interval branch, and every other mix, such as complex operands, goes to
      // NaNHandler. Subtract, multiply, divide and power keep this same order.
      if (left.isRealNumber() && right.isRealNumber()) {
         
         return RealMath.add((RealValue) left, (RealValue) right, mContext);
      }
      
      // if at least one Object is an "Interval"-Object: Add intervals together 
      if (left.isInterval() || right.isInterval() ) {

         return IntervalMath.add(left, right, mContext);         
      }

      return NaNHandler.add(left, right, mContext);
   }

   //========================================================================
   /**
    * Subtracts two null-free numbers and returns a null-free result.
    */
   public static Result subtract(Result left, Result right) throws EvalException {
      return subtract(left, right, defaultContext);
   }


   public static Result subtract(Result left, Result right, MathContext mContext) throws EvalException {

      if (left.isRealNumber() && right.isRealNumber()) {
         
         return RealMath.subtract((RealValue) left, (RealValue) right, mContext);
      }

      if (left.isInterval() || right.isInterval())
         return IntervalMath.subtract(left, right, mContext);

      return NaNHandler.subtract(left, right, mContext);
   }

   //========================================================================
   /**
    * Multiplies two null-free numbers and returns a null-free result.
    */
   public static Result multiply(Result left, Result right) throws EvalException {
      return multiply(left, right, defaultContext);
   }


   public static Result multiply(Result left, Result right, MathContext mContext) throws EvalException {

      if (left.isRealNumber() && right.isRealNumber())
         return RealMath.multiply((RealValue) left, (RealValue) right, mContext);

      if (left.isInterval() || right.isInterval())
         return IntervalMath.multiply(left, right, mContext);

      return NaNHandler.multiply(left, right, mContext);
   }


   //========================================================================
   /**
    * Divides two null-free numbers and returns a null-free result.
    */
   public static Result divide(Result left, Result right)
         throws EvalException {

      return divide(left, right, defaultContext);
   }


   public static Result divide(Result left, Result right, MathContext mContext) throws EvalException {

      if (left.isRealNumber() && right.isRealNumber())
         return RealMath.divide((RealValue) left, (RealValue) right, mContext);
      
      if (left.isInterval() || right.isInterval())
         return IntervalMath.divide(left, right, mContext);
      
      return NaNHandler.divide(left, right, mContext);
   }

   //========================================================================
   /**
    * Raise one Result to the power of another Result.
    */
   public static Result power(Result left, Result right)
         throws EvalException {

      return power(left, right, defaultContext);
   }


   public static Result power(Result left, Result right, MathContext mContext) throws EvalException {

      if (right.isRealNumber() && left.isRealNumber()) {
         return RealMath.power((RealValue) left, (RealValue) right, mContext);
      }

      if (right.isInterval() || left.isInterval()) {
         return IntervalMath.power(left, right, mContext);
      }

      return NaNHandler.power(left, right, mContext);
   }

	//========================================================================
	//   Comparing-methods dependent on type
	//========================================================================

	/**
	 * Returns true if the real argument is negative.
	 */
	public static boolean isNegative(Result num)
			throws NotRealException, MathException, OverlapException {
		// Only real numbers are accepted; intervals and complex values throw the shared
		// NotRealException instance. Zero gives false here and in isPositive.
		if (num.isRealNumber()) {
			return ((RealValue) num).signum() < 0;
		}
		throw NotRealException.INSTANCE;
	}

	/**
	 * Returns true if the real argument is positive.
	 */
	public static boolean isPositive(Result num)
			throws NotRealException, MathException, OverlapException {
		if (num.isRealNumber()) {
			return ((RealValue) num).signum() > 0;
		}
		throw NotRealException.INSTANCE;
	}

	//========================================================================
	/**
	 * Compares two values
	 */
	public static int compare(Result left, Result right)
			throws NotRealException, MathException, OverlapException {
		return compare(left, right, defaultContext);
	}


	public static int compare(Result left, Result right, MathContext mContext)
			throws NotRealException, MathException, OverlapException {

		if (left.isRealNumber() && right.isRealNumber()) {

			return RealMath.compareValues((RealValue) left, (RealValue) right,
					mContext);
		} else if (left.isInterval() || right.isInterval()) {

			return IntervalMath.compare(left, right, mContext);

		} else if (left.isComplex() && right.isComplex()) {

			// Complex values have no ordering, so this branch can only report equality. If both
			// real and imaginary parts are equal the result is 0; any difference throws
			// NotRealException. A real compared with a complex value falls to the final throw.
			Arithmetic c1 = (Arithmetic) left, c2 = (Arithmetic) right;

			if (RealMath.compareValues(c1.realPart(), c2.realPart(), defaultContext) == 0
					&& RealMath.compareValues(c1.imagPart(), c2.imagPart(),
							defaultContext) == 0) {
				return 0;
			} else
				throw new NotRealException("Arguments to compare were unequal complex numbers.");
		}

		else
			throw new NotRealException("Arguments to compare were not real.");
	}
   
   //========================================================================
   /**
    * Returns {@code floor(number)} on the given parameter.
    * If the number is neither real nor an interval, the method throws a {@code MathException}.
    * 
    * @param num calrira number
    * @return floored calrira number
    * @throws EvalException
    */
   public static Result floor(Result num)  throws EvalException {
      return floor(num, defaultContext);
   }

   public static Result floor(Result num, MathContext mContext) throws EvalException {
      // Only real and interval values are accepted; complex values throw MathException.
      if (num.isRealNumber()) {
      
      return RealMath.floor( (RealValue) num, mContext);   
      } else if (num.isInterval()){
         return IntervalMath.floor((Interval) num, mContext);
      } else 
         throw new MathException("Unsupported type in NumericMath.floor():" 
                                       + num.getClass().getName(), false);
   }
   
   //========================================================================
   /**
    * 
    * Returns remainder of division or modulus (calrira function: number{@code mod}number) 
    * Using the {@link calrira.math.NumericMath#multiply(Result, Result) multiply}- and 
    * {@link calrira.math.NumericMath#subtract(Result, Result) subtract}-method of this 
    * class combined with the {@link calrira.math.NumericMath#floor(Result) floor}-method.
    * 
    * @param a first operand
    * @param b second operand
    * @return remainder
    * @throws EvalException
    */
   public static Result mod(Result a, Result b) throws EvalException {
      return mod(a, b, defaultContext);
   }

   public static Result mod(Result a, Result b, MathContext mContext) throws EvalException {

      if (a.isRealNumber() && b.isRealNumber()) {

         return RealMath.mod((RealValue) a, (RealValue) b, mContext);
         
      } else if ((a.isInterval()) || (b.isInterval())) {
         
         return IntervalMath.mod(a, b, mContext);
      
      } else {
         // This path is reached only when the operands are not both real and neither is an
         // interval. It computes a - b*floor(a/b). For a = 7, b = -2 that is 7 - (-2)(-4) = -1, so
         // the result takes the sign of b. floor accepts only real or interval values, so a
         // quotient of any other type ends in floor's MathException.
         return subtract (a, multiply (b, floor( divide(a, b, mContext), 
               mContext ),  mContext),  mContext);
      }

   }
   
   //========================================================================
   /**
    * Returns {@code ceiling(number)} on the given parameter.
    * If the number is neither real nor an interval, the method throws a {@code MathException}.
    * 
    * @param num calrira number
    * @return ceiled calrira number
    * @throws EvalException
    */
   public static Result ceil(Result num)  throws EvalException {
      return ceil(num, defaultContext);
   }

   public static Result ceil(Result num, MathContext mContext ) throws EvalException {

      if (num.isRealNumber()) {
         return RealMath.ceil( (RealValue) num, mContext);
      } else if (num.isInterval()){
          return IntervalMath.ceil((Interval) num, mContext);
      } else 
         throw new MathException("Unsupported type in NumericMath.ceil(): "
                      + num.getClass().getName(), false);
   }
   
   //========================================================================
   /**
    * Returns {@code truncate(number)} on the given parameter.
    * If the number is neither real nor an interval, the method throws a {@code MathException}.
    * 
    * @param num calrira number
    * @return truncated calrira number
    * @throws EvalException
    */
   public static Result truncate(Result num)  throws EvalException {
      return truncate(num, defaultContext);
   }

      public static Result truncate(Result num, MathContext mContext ) throws EvalException {

         if (num.isRealNumber()) {
         
         return RealMath.truncate( (RealValue) num, mContext);   
         } else if (num.isInterval()){
            return IntervalMath.truncate((Interval) num, mContext);
         } else 
            throw new MathException("Unsupported type in NumericMath.truncate():" +
                         num.getClass().getName(), true);
      }

   //========================================================================
   /**
    * Returns {@code round(number)} on the given parameter.
    * 
    * The round-method relies on the floor-method.
    * 
    * @param num calrira number
    * @return rounded calrira number
    * @throws EvalException
    */
public static Result round(Result num) throws EvalException {
		return round(num, defaultContext);
	}

	public static Result round(Result num, MathContext mContext)
			throws EvalException {
		// Integer values are returned as they are, without going through add and floor.
		if ((num.isInteger())) {
			return num;
		}

		return floor(add(num, RealMath.half, mContext), mContext);
	}
   
   //========================================================================
   /**
    * Rounds the first argument to the nearest multiple of the second argument.
    * 
    * For example, roundToMultiple[7.2, 0.25] returns 7.25.
    * 
    * The roundToMultiple-method relies on the round-method.
    * @param num value to round
    * @param multiple value whose nearest multiple is returned
    */
   public static Result roundToMultiple(Result num, Result multiple) throws EvalException {
      // Divides, rounds, then multiplies back. For 7.2 and 0.25: 7.2/0.25 = 28.8, which rounds to
      // 29, and 29 * 0.25 = 7.25. All three steps use defaultContext.
      return multiply( round ( divide (num, multiple) ) , multiple );
   }

   //========================================================================
   /**
    * Returns the absolute value of the argument.
    */
   public static Result abs(Result val) throws EvalException {
      return abs(val, defaultContext);
   }


   public static Result abs(Result val, MathContext mContext) throws EvalException {

      // A complex argument yields its magnitude, a real result, not a complex one.
      if (val.isRealNumber()) {
         return RealMath.abs((RealValue) val, mContext);
      } else if (val.isInterval())  
         return IntervalMath.abs((Interval) val, mContext);
      else if (val.isComplex()) {
         return NaNHandler.complexMagnitude((Arithmetic) val, mContext);
      } else 
         throw new MathException("Can't take absolute value of " +
                       val.toString(), true);
   }

   //========================================================================
   /*
    * Returns the value if real, the magnitude if an interval, or the
    * magnitude (sqrt(a*a + b*b)) if complex.
    */
   public static Result magnitude(Result val) throws EvalException {
      return magnitude(val, defaultContext);
   }

   public static Result magnitude(Result val, MathContext mContext)  throws EvalException {

      if (val.isRealNumber()) {
         return val;
			} else if (val.isInterval()) {
         return IntervalMath.magnitude((Interval) val, mContext);
      } else if (val.isComplex()) {
         return NaNHandler.complexMagnitude((Arithmetic) val, mContext);
      } else 
         throw new MathException("Can't take magnitude of " +
                    val.toString(), true);
   }
   
   //========================================================================
   /*
    * Returns the value if real, the minimum magnitude if an interval,
    * or the magnitude (sqrt(a*a + b*b)) if complex.
    */
   public static Result minMagnitude(Result val) throws EvalException  {
      return minMagnitude(val, defaultContext);
   }

   public static Result minMagnitude(Result val, MathContext mContext) throws EvalException {

      if (val.isRealNumber()) {
         return val;
      } else if (val.isInterval()) {
         return IntervalMath.minMagnitude((Interval) val, mContext);
      } else if (val.isComplex()) {
         return NaNHandler.complexMagnitude((Arithmetic) val, mContext);
      } else
         throw new MathException("Can't take mignitude of " +
                    val.toString(), true);
   }
   
   //========================================================================
   /**
    * Returns true if the passed in Object
    * is an integer and is a real-valued integer (i.e., non-complex.)
    *
    */
   public static boolean isRealValue(Result num) {
      // Any Result that is not an integer returns false, even if it is real.
      if (num.isInteger()) {
         return ((IntegerValue) num).isReal();
      }
      else
         return false;
   }

   //========================================================================
   /**
    * Returns a long value from this datum or throws the exception
    * if not an integer.
    */
   public static long toLong(Result num)  throws NotAnIntegerException {
      if (num.isInteger()) {
   		return ((IntegerValue) num).longValue();
   	} else {
   		throw NotAnIntegerException.INSTANCE;
   	}
   }

   //========================================================================
   /**
    * Returns true if the passed in Result is an integer and is integral (no fractional part.)
    */
   public static boolean isIntegral(Result num) {
      if (num.isInteger())
         return ((IntegerValue) num).isIntegral();
      else
         return false;
   }

   //========================================================================
   /**
    * Returns an int value from this integer or throws the exception if not an
    * integer.
    */
   public static int toInt(Result num)  throws NotAnIntegerException {
      if (num.isInteger())
         return ((IntegerValue) num).intValue();
      else
         throw NotAnIntegerException.INSTANCE;
   }

   //========================================================================
   /**
    * Returns true if the passed in Object is an integer
    * and is an exact integer.
    */
   public static boolean isExact(Result num) {
      // Same test as isExactValue.
      if (num.isInteger())
         return ((IntegerValue) num).isExact();
      else
         return false;
   }

   //========================================================================
   /**
    * Returns a short value from this integer or throws the exception if not an
    * integer.
    */
   public static short toShort(Result num)  throws NotAnIntegerException {
      if (num.isInteger())
         return ((IntegerValue) num).shortValue();
      else
         throw NotAnIntegerException.INSTANCE;
   }

   //========================================================================
   /**
    * Returns true if the passed in Object is an integer
    * and is an exact integer.
    */
   public static boolean isExactValue(Result num) {
      if (num.isInteger())
         return ((IntegerValue) num).isExact();
      else
         return false;
   }

   //========================================================================
   /**
    * Returns a byte value from this integer or throws the exception if not an
    * integer.
    */
   public static byte toByte(Result num)  throws NotAnIntegerException {
      if (num.isInteger())
         return ((IntegerValue) num).byteValue();
      else
         throw NotAnIntegerException.INSTANCE;
   }

   //========================================================================
   /**
    * Returns a BigInteger value from this integer or throws the exception if not an
    * integer.
    */
   public static BigInteger toBigInteger(Result num) throws NotAnIntegerException {
      if (num.isInteger())
         return ((IntegerValue) num).bigIntegerValue();
      else
         throw NotAnIntegerException.INSTANCE;
   }

   //========================================================================
   /**
    * Returns a BigDecimal value from this number or throws the exception if
    * not a real number.
    */
   public static BigDecimal toBigDecimal(Result num) throws NotRealException {
      return (num.withContext(defaultContext)).toRealValue().toBigDecimal();
   }

   //========================================================================
   /**
    * Returns the passed in Result object as an IntegerValue, if the passed-in
    * object is an integer.  Throws an exception otherwise.
    */
   public static IntegerValue asInteger(Result num) throws NotAnIntegerException {
      // The type check guards the cast, as in asRational.
      if (num.isInteger())
         return (IntegerValue) num;
      else
         throw NotAnIntegerException.INSTANCE;
   }

   //========================================================================
   /**
    * Returns the passed in Result object as a RealValue, if the passed-in
    * object claims to be a real number.  Throws an exception otherwise.
    */
   public static RealValue asRational(Result num) throws NotRealException {
      // The type check comes before the cast, so a non-real value throws NotRealException rather
      // than ClassCastException.
      if (num.isRealNumber()) {
         return (RealValue) num;
      } else
         throw NotRealException.INSTANCE;
   }

   //========================================================================
   /**
    * Returns the numeric value as a RealValue.  Throws an exception
    * if the passed-in Object does not represent a real number.
    */
   public static RealValue toRational(Result num) throws NotRealException, InitException {
      return num.getCalriraRationalValue(defaultContext);
   }

   //========================================================================
   //========================================================================
   // Transcendental functions dependent on delivered type
   //========================================================================
   //========================================================================

   //========================================================================
   /**
    * Return the natural logarithm of the argument using default mode and
    * precision.
    */
   public static Result ln(Result val) throws EvalException {
      return ln(val, defaultContext);
   }


   public static Result ln(Result val, MathContext mContext) throws EvalException {

      if (val.isRealNumber()){
         return RealMath.ln((RealValue) val, mContext);
      } else if (val.isComplex()) {
         return NaNHandler.complexLn((Arithmetic) val, mContext);
      } else if (val.isInterval()) {
         return IntervalMath.ln((Interval) val, mContext);
      } else
         throw new MathException("NumericMath: invalid argument to ln["
                       + val + "]", false);
   }

   //========================================================================
   /**
    * Returns the exponential function (e^x) of the argument using default
    * mode.
    */
   public static Result exp(Result val)
         throws EvalException {

      return exp(val, defaultContext);
   }


   public static Result exp(Result val, MathContext mContext) throws EvalException {
      
      if (val.isRealNumber())
         return RealMath.exp((RealValue) val, mContext);
      else if (val.isComplex())
         return NaNHandler.complexExp((Arithmetic) val);
      else if (val.isInterval()) {
         return IntervalMath.exp((Interval) val, mContext);
      } else
         throw new MathException("NumericMath: invalid argument to exp["
                      + val + "]", false);
   }

   //==========================================================================
   //  TRIGONOMETRIC FUNCTIONS
   //==========================================================================
   
   /**
    * Returns the sine function of the argument using default mode and desired
    * precision.
    */
   public static Result sin(Result theta)
         throws EvalException {
      return sin(theta, defaultContext);
   }


   public static Result sin(Result theta, MathContext mContext) throws EvalException {

      if (theta.isRealNumber())
         return RealMath.sin((RealValue) theta, mContext);
      
      else if (theta.isComplex())
         return NaNHandler.complexSin((Arithmetic) theta, mContext);
      
      else if (theta.isInterval())
         return IntervalMath.sin((Interval) theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to sin["
                  + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the cosine function of the argument using default mode and desired
    * precision.
    */
   public static Result cos(Result theta)
         throws EvalException {
      return cos(theta, defaultContext);
   }


   public static Result cos(Result theta, MathContext mContext) throws EvalException {

      if (theta.isRealNumber())
         return RealMath.cos((RealValue) theta, mContext);
      
      else if (theta.isComplex())
         return NaNHandler.complexCos((Arithmetic) theta, mContext);
      
      else if (theta.isInterval())
         return IntervalMath.cos((Interval) theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to cos["
                           + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the tangent function of the argument using default mode and
    * desired precision.
    */
   public static Result tan(Result theta)
         throws EvalException {
      return tan(theta, defaultContext);
   }


   public static Result tan(Result theta, MathContext mContext) throws EvalException {

      if (theta.isRealNumber())
         return RealMath.tan((RealValue) theta, mContext);
      
      else if (theta.isComplex())
         return NaNHandler.complexTan((Arithmetic) theta, mContext);
      
      else if (theta.isInterval())
         return IntervalMath.tan((Interval) theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to tan["
                           + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the arctangent function (principal value) of the argument using
    * default mode and desired precision.
    */
   public static Result arctan(Result theta)
         throws EvalException {
      return arctan(theta, defaultContext);
   }


   public static Result arctan(Result theta, MathContext mContext) throws EvalException {

      if (theta.isRealNumber())
         return RealMath.atan((RealValue) theta, mContext);
      
      else if (theta.isComplex())
         return NaNHandler.complexArctan((Arithmetic) theta, mContext);
      
      else if (theta.isInterval())
         return IntervalMath.arctan((Interval) theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to arctan["
                           + theta + "]", false);
   }

   //========================================================================
   /**
    * arctan2(y, x) returns the two-argument arctangent of real or interval
    * arguments.
    */
   public static Result arctan2(Result y, Result x)
         throws EvalException {
      return arctan2(y, x, defaultContext);
   }


   public static Result arctan2(Result y, Result x, MathContext mContext) throws EvalException {

      if (y.isRealNumber() && x.isRealNumber()) {
         return RealMath.atan2((RealValue)y, (RealValue)x, mContext);
      } else if ((y.isInterval()) || (x.isInterval())) {
         return IntervalMath.arctan2(y, x, mContext);
      } else {
         throw new MathException("NumericMath: invalid argument to arctan["
                    + y + ", " + x + "]", false);
      }
   }

   //========================================================================
   /**
    * Returns the arcsine function (principal value) of the argument using
    * default mode and desired precision.
    */
   public static Result arcsin(Result theta)
         throws EvalException {
      return arcsin(theta, defaultContext);
   }


   public static Result arcsin(Result theta, MathContext mContext) throws EvalException {
      if (theta.isRealNumber()) {
         // The domain test uses the double approximation of |x|. Real values inside [-1, 1] stay
         // on the real path, and values outside it, such as 2, go to NaNHandler. Interval
         // arguments are handled only by the interval branch.
         if (RealMath.abs(((RealValue) theta), mContext).doubleValue() <= 1)
            return RealMath.asin((RealValue) theta, mContext);
         else
            return NaNHandler.arcsin(theta, mContext);
      
      } else if (theta.isComplex())
         return NaNHandler.arcsin(theta, mContext);
      
      else if (theta.isInterval())
         return IntervalMath.arcsin((Interval) theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to arcsin["
                    + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the arccosine function (principal value) of the argument using
    * default mode and desired precision.
    */
   public static Result arccos(Result theta)
         throws EvalException {
      return arccos(theta, defaultContext);
   }


   public static Result arccos(Result theta, MathContext mContext) throws EvalException {
      
      if (theta.isRealNumber()) {
         // Same domain split as arcsin: |x| <= 1 stays real, and anything larger goes to
         // NaNHandler.
         if (RealMath.abs(((RealValue) theta), mContext).doubleValue() <= 1)
            return RealMath.acos((RealValue) theta, mContext);
         else
            return NaNHandler.arccos(theta, mContext);
      
      } else if (theta.isComplex())
         return NaNHandler.arccos(theta, mContext);
      
      else if (theta.isInterval())
         return IntervalMath.arccos((Interval) theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to arccos["
               + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the arccosecant function (principal value) of the argument using
    * default mode and desired precision.
    */
   public static Result arccsc(Result theta)
         throws EvalException {
      return arccsc(theta, defaultContext);
   }


   public static Result arccsc(Result theta, MathContext mContext) throws EvalException {
      
      if (theta.isRealNumber()) {
         // The real domain here is |x| >= 1, so 0.5 goes to NaNHandler. There is no interval
         // branch, so interval arguments throw MathException.
         if (RealMath.abs(((RealValue) theta), mContext).doubleValue() >= 1)
            return RealMath.acsc((RealValue) theta, mContext);
         else
            return NaNHandler.arccsc(theta, mContext);
      
      } else if (theta.isComplex())
         return NaNHandler.arccsc(theta, mContext);
      
      else
         throw new MathException("NumericMath: invalid argument to arccsc["
               + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the arcsecant function (principal value) of the argument using
    * default mode and desired precision.
    */
   public static Result arcsec(Result theta)
         throws EvalException {
      return arcsec(theta, defaultContext);
   }


   public static Result arcsec(Result theta, MathContext mContext) throws EvalException {
      
      if (theta.isRealNumber()) {
         // The real domain is |x| >= 1, as in arccsc. Interval arguments throw MathException.
         if (RealMath.abs(((RealValue) theta), mContext).doubleValue() >= 1)
            return RealMath.asec((RealValue) theta, mContext);
         else
            return NaNHandler.arcsec(theta, mContext);
      
      } else if (theta.isComplex())
         return NaNHandler.arcsec(theta, mContext);
      else
         throw new MathException("NumericMath: invalid argument to arcsec["
               + theta + "]", false);
   }

   //========================================================================
   /**
    * Returns the arccotangent function of the argument using default mode and
    * desired precision.
    */
   public static Result arccot(Result theta)
         throws EvalException {
      return arccot(theta, defaultContext);
   }


   public static Result arccot(Result theta, MathContext mContext) throws EvalException {
      
      if (theta.isRealNumber()) {
         if (RealMath.abs(((RealValue) theta), mContext).doubleValue() <= HALF_PI)
            return RealMath.acot((RealValue) theta, mContext);
         else
            return NaNHandler.arccot(theta, mContext);
      
      } else if (theta.isComplex())
         return NaNHandler.arccot(theta, mContext);
      else
         throw new MathException("NumericMath: invalid argument to arccot["
               + theta + "]", false);
   }

   //==========================================================================
   //  HYPERBOLIC FUNCTIONS
   //==========================================================================

   /**
    * Returns the hyperbolic sine function of the argument using
    * default mode and precision.
    */
   public static Result sinh(Result val)
         throws EvalException {

      return sinh(val, defaultContext);
   }

   public static Result sinh(Result val, MathContext mContext) throws EvalException {

      // Only real values take RealMath. Other types use (e^x - e^-x)/2 through the generic exp, so
      // complex and interval values follow exp's dispatch. negate rejects every other type.
      if (val.isRealNumber()) {
         return RealMath.sinh((RealValue) val, mContext);
      }
      Result expVal, expNegVal;

      expVal = exp(val, mContext);

      expNegVal = exp(negate(val), mContext);

      return divide(subtract(expVal, expNegVal, mContext),
            SmallInt.TWO, mContext);
   }

   //========================================================================
   /**
    * Returns the hyperbolic arcsine function of the argument using
    * default mode and precision.  ArcSinh(x) = ln(x + sqrt(x^2 + 1))
    */
   public static Result arcsinh(Result val)
         throws EvalException {

      return arcsinh(val, defaultContext);
   }


   public static Result arcsinh(Result val, MathContext mContext) throws EvalException {

      // Computes ln(x + (1 + x^2)^(1/2)), with the square root taken as a power with exponent one
      // half. For x = 0 this is ln(1) = 0.
      return ln(add(val, power(add(SmallInt.ONE, power(val, SmallInt.TWO, mContext), mContext), Fraction.HALF, mContext), mContext), mContext);
   }

   //========================================================================
   /**
    * Returns ln(sqrt((1/x)^2 - 1) + 1/x) using default mode and precision.
    */
   public static Result arcsech(Result val)
         throws EvalException {

      return arcsech(val, defaultContext);
   }


   public static Result arcsech(Result val, MathContext mContext)  throws EvalException {

      Result inner;

      inner = reciprocal(val, mContext);

      return ln(add(power(subtract(power(inner, SmallInt.TWO, mContext), SmallInt.ONE, mContext), Fraction.HALF, mContext), inner, mContext), mContext);
   }

   //========================================================================
   /**
    * Returns the hyperbolic cosine function of the argument using
    * default mode and precision.
    */
   public static Result cosh(Result val)
         throws EvalException {

      return cosh(val, defaultContext);
   }


   public static Result cosh(Result val, MathContext mContext) throws EvalException {

      // Non-real values use (e^x + e^-x)/2 with the same dispatch as sinh.
      if (val.isRealNumber()) {
         return RealMath.cosh((RealValue) val, mContext);
      }
      Result expVal, expNegVal;

      expVal = exp(val, mContext);

      expNegVal = exp(negate(val), mContext);

      return divide(add(expVal, expNegVal, mContext),
            SmallInt.TWO, mContext);
   }

   //========================================================================
   /**
    * Returns 1/2 (ln(1 + x) - ln(1 - x)) using default mode and
    * precision.
    */
   public static Result arctanh(Result val)
         throws EvalException {

      return arctanh(val, defaultContext);
   }


   public static Result arctanh(Result val, MathContext mContext) throws EvalException {

      return multiply(Fraction.HALF, subtract(ln(add(SmallInt.ONE, val, mContext), mContext), ln(subtract(SmallInt.ONE, val, mContext), mContext), mContext), mContext);
   }

   //========================================================================
   /**
    * Returns the hyperbolic tangent function of the argument using default
    * mode and precision.
    */
   public static Result tanh(Result val)
         throws EvalException {

      return tanh(val, defaultContext);
   }


   public static Result tanh(Result val, MathContext mContext) throws EvalException {

      // sinh and cosh are computed separately, each with its own dispatch, then divided.
      return divide(sinh(val, mContext), cosh(val, mContext), mContext);
   }

   //========================================================================
   /**
    * Returns 1/2 (ln(x + 1) - ln(x - 1)).
    */
   public static Result arccoth(Result val)
         throws EvalException {

      return arccoth(val, defaultContext);
   }


   public static Result arccoth(Result val, MathContext mContext) throws EvalException {

      return multiply(Fraction.HALF, subtract(ln(add(val, SmallInt.ONE, mContext), mContext), ln(subtract(val, SmallInt.ONE, mContext), mContext)), mContext);
   }

   //========================================================================
   //========================================================================
   // Other transcendental functions
   //========================================================================
   //========================================================================

   //==========================================================================
   // Trig functions that are built-in for Java but that we build for the
	// various number types
   //==========================================================================

   public static Result csc(Result val) throws EvalException {
      return csc(val, defaultContext);
   }


   public static Result csc(Result val, MathContext mContext) throws EvalException {

      return divide(SmallInt.ONE, sin(val, mContext), mContext);
   }

   public static Result sec(Result val) throws EvalException {
      return sec(val, defaultContext);
   }


   public static Result sec(Result val, MathContext mContext) throws EvalException {

      return divide(SmallInt.ONE, cos(val, mContext), mContext);
   }


   public static Result cot(Result val) throws EvalException {
      return cot(val, defaultContext);
   }


   public static Result cot(Result val, MathContext mContext) throws EvalException {

      return divide(SmallInt.ONE, tan(val, mContext), mContext);
   }

   public static Result negate(Result val) throws EvalException {
      // Used by sinh and cosh for their e^-x term, so any type this rejects also fails there.
      if (val.isRealNumber()) {
         return ((RealValue) val).negate();
      } else if (val.isComplex()) {
         return ((Arithmetic) val).negate();
      } else if (val.isInterval()) {
         return ((Interval) val).negate();
      } else
         throw new MathException("NumericMath: invalid argument to negate["
               + val + "]", true);
   }

   public static Result reciprocal(Result val) throws EvalException {
      return reciprocal(val, defaultContext);
   }


   public static Result reciprocal(Result val, MathContext mContext) throws EvalException {

      if (val.isRealNumber()) {
         // Complex and other types fall through to 1 divided by the value, so they follow divide's
         // dispatch.
         return RealMath.reciprocal((RealValue) val, mContext);
      } else if (val.isInterval())
      {
         return IntervalMath.reciprocal((Interval) val, mContext);
      } else
         return divide(SmallInt.ONE, val, mContext);
   }

   //==========================================================================
   // Complex-type functions
   //==========================================================================

   public static Result conjugate(Result val) throws EvalException {
      if (val.isRealNumber()) {
         return val;
      } else if (val.isComplex()) {
         return Arithmetic.construct(((Arithmetic) val).realPart(), ((Arithmetic) val).imagPart().negate());
      } else
         throw new MathException("NumericMath: invalid argument to conjugate["
                  + val + "]", false);
   }

   public static Result realPart(Result val) throws EvalException {
      if (val.isRealNumber())
         return val;
      else if (val.isComplex())
         return ((Arithmetic) val).realPart();
      else
         throw new MathException("NumericMath: invalid argument to Re["
                            + val + "]", false);
   }

   public static Result imaginaryPart(Result val) throws EvalException {
      // A real argument has an exact zero imaginary part, returned as SmallInt.ZERO.
      if (val.isRealNumber())
         return SmallInt.ZERO;
      else if (val.isComplex())
         return ((Arithmetic) val).imagPart();
      else
         throw new MathException("NumericMath: invalid argument to Im["
                            + val + "]", false);
   }

   public static double approxLog2(Result val)
         throws EvalException {
      // Only real values are accepted, and the result is a double rather than a Result.
      if (val.isRealNumber())
         return RealMath.approxLog2((RealValue) val);
      else
         throw new MathException("RealMath.approxLog2 passed non-real argument "
               + val.toString(), true);
   }

   //==========================================================================
   // Sets specific functions
   //==========================================================================

   /**
    * Gets the lower bound of an interval, or the value of a real object.
    */
	public static Result lowerBound(Result val) {
		// Non-interval values, including complex ones, are returned unchanged.
		return (val.isInterval()) ? ((Interval) val).lowerBound() : val;
   }

   /**
    * Gets the upper bound of an interval, or the value of a real object.
    */
	public static Result upperBound(Result val) {
		// Non-interval values are returned unchanged, as in lowerBound.
		return (val.isInterval()) ? ((Interval) val).upperBound() : val;
   }

   /**
    * Gets the midpoint of an interval, or the value of a non-interval object.
    */
	public static Result midpoint(Result val) {
		return (val.isInterval()) ? ((Interval) val).midpoint() : val;
   }

   /**
		 * Return 1 if the argument is positive, 0 if it is zero, -1 if
		 * it is negative; for an interval, the signum of each of its bounds
		 * (and of its midpoint, if it has one).
    */
   public static Result signum(Result numObj) throws EvalException {
      if (numObj.isRealNumber())
         return SmallInt.of(((RealValue) numObj).signum());

      else if (numObj.isComplex()) {
         return NaNHandler.complexSignum((Arithmetic) numObj);

      } else if (numObj.isInterval()) {
         Interval ival = (Interval) numObj;

			// an interval may or may not have a midpoint
			RealValue mid = ival.midpoint();

         // The midpoint may be null, and the shape of the result depends on it. Without a midpoint
         // the result is a two-bound interval; with one it has three bounds. For example, bounds
         // -2 and 5 with midpoint 1.5 give signum bounds -1, 1, 1.
         if (mid == null) {
            // Each bound is real here, so the recursive call returns a SmallInt through the first
            // branch.
            return Interval.of(signum(ival.lowerBound()), signum(ival.upperBound()));
         } else {
            return Interval.ofThree(signum(ival.lowerBound()), 
									signum(mid),
									signum(ival.upperBound()));
         }
      } else
         throw new MathException("Unsupported type in NumericMath.signum():" 
               + numObj.getClass().getName(), false);
   }

   //==========================================================================
   // Set functions
   //==========================================================================

   //==========================================================================
   // intersection(x,y)
   //==========================================================================
   public static Result intersection(Result x, Result y)
         throws MathException, EvalException {

      return intersection(x, y, defaultContext);
   }

   //========================================================================
   public static Result intersection(Result x, Result y, MathContext mContext)
         throws MathException, EvalException {

      // Whichever operand is an interval is passed first, because IntervalMath.intersection takes
      // the Interval as its first parameter.
      if (x.isInterval())
         return IntervalMath.intersection((Interval) x, y, mContext);
      else if (y.isInterval())
         return IntervalMath.intersection((Interval) y, x, mContext);
      else {
         try {
            // compare can throw NotRealException or OverlapException for values that cannot be
            // ordered. Both are swallowed here so that every failure ends in the one MathException
            // below.
            if (compare(x, y) == 0)
               return x;
         } catch (NotRealException ignored) {
         } catch (OverlapException ignored) {
         }

         throw new MathException("Intersection of " + x + " and " + y +
               " is empty set (which is not implemented yet.)", false);
      }
   }

   //==========================================================================
   // Union of two elements (SetOp)
   //==========================================================================
   public static Result union(Result x, Result y)
         throws MathException, EvalException {

      return union(x, y, defaultContext);
   }

   //========================================================================
   public static Result union(Result x, Result y, MathContext mContext)
         throws MathException, EvalException {
      int comp;

      // The interval operand is moved to the first parameter as in intersection. The non-interval
      // path below needs comparable values.
      if (x.isInterval())
         return IntervalMath.union((Interval) x, y, mContext);
      else if (y.isInterval())
         return IntervalMath.union((Interval) y, x, mContext);
      else {
         try {
            // Equal values return x unchanged. Unequal values become the hull from the smaller to
            // the larger value, so union(3, 1) gives the hull of 1 and 3. Values that cannot be
            // compared fall through to the MathException.
            comp = compare(x, y);

            if (comp == 0)
               return x;
            else {
					// the hull spanning the smaller to the larger value
					if (comp < 0) {
                  return Interval.hull(x, y, mContext);
					} else {
                  return Interval.hull(y, x, mContext);
					}
            }
         } catch (NotRealException ignored) {
         } catch (OverlapException ignored) {
         }

         throw new MathException("Union of " + x + " and " + y +
               " is not implemented yet.", true);
      }
   }

   //==========================================================================
	//  min and max functions (which depend on types)
   //==========================================================================
   /**
    * Returns the smaller of two numbers.
    */
   public static Result min(Result a, Result b)
         throws MathException, EvalException {

      return min(a, b, defaultContext);
   }


	//========================================================================
   public static Result min(Result a, Result b, MathContext mContext)
         throws MathException, EvalException {

      if (a.isInterval())
         return IntervalMath.min((Interval) a, b, mContext);
      else if (b.isInterval())
         return IntervalMath.min((Interval) b, a, mContext);

      else {
         try {
            // On a tie, a is returned. OverlapException is rewrapped as a MathException, and any
            // other exception from compare propagates unchanged.
            if (compare(a, b, mContext) > 0)

               return b;
            else

               return a;

         } catch (OverlapException e) {
            throw new MathException("NumericMath.min:  Unexpected OverlapException:\n  " + e, true);
         }

      }
   }

   /**
    * Returns the larger of two numbers.
    */
   //========================================================================
   public static Result max(Result a, Result b)
         throws MathException, EvalException {

      return max(a, b, defaultContext);
   }


	//========================================================================
   public static Result max(Result a, Result b, MathContext mContext)
         throws MathException, EvalException {

      if (a.isInterval())
         return IntervalMath.max((Interval) a, b, mContext);
      else if (b.isInterval())
         return IntervalMath.max((Interval) b, a, mContext);

      else {
         try {
            // On a tie, a is returned, the same choice min makes.
            if (compare(a, b, mContext) < 0)

               return b;
            else

               return a;

         } catch (OverlapException e) {
            throw new MathException("NumericMath.max:  Unexpected OverlapException:\n  "
                  + e, true);
         }

      }
   }

   //==========================================================================
   // Formatting
   //==========================================================================

   //========================================================================
   /**
    * Formats a value divided by another value to a string.  Format 3
    * ('FIXED') is only supported for real divisors.
    */
   public static String formatRatio(Result num, Result precObj, int digits,
         int base, int format,  int minDigits)
         throws EvalException {

      // Dispatch order is real/real, then interval num, then complex num. Anything else is divided
      // first and formatted as a float, which the FIXED format (3) does not allow.
      if (num.isRealNumber() && precObj.isRealNumber())
         return RealMath.toString((RealValue) num,  (RealValue) precObj,
               digits, base, format, minDigits);

      else if (num.isInterval()) {
         // The value itself is passed again as the first argument of formatRange.
         return ((Interval) num).formatRange(num,
               precObj, digits, base, format, minDigits);
      } else if (num.isComplex()) {
         return ((Arithmetic) num).formatComplex(num,
               precObj, digits, base, format, minDigits);
      } else if (format != 3) {
         // Reached when precObj is not real and num is neither an interval nor complex. The
         // division uses defaultContext.
         return formatFloat(divide(num, precObj), digits, base, format, minDigits);
      } else
         throw new NotRealException(
               "NumericMath.formatDivideBy: When formatting " +
               num.toString() + " could not format in 'FIXED' format to non-real value " +
               precObj.toString() + "\n" +
               "When formatting to non-real types, use formatSig, formatSci, or formatEng functions.");
   }

   //========================================================================
   /**
    * Formats a value to a string in floating-point format.
    */
   public static String formatFloat(Result num, int digits,
         int base, int format,  int minDigits)
         throws MathException {
      // at least 2 digits of precision are used for the format context

      MathContext mContext = new MathContext(Math.max(digits, 2), format,
            false, minDigits);

      // Only the context precision is held at 2 or more. digits itself is passed on unchanged, so
      // digits = 1 still reaches formatAsFloat as 1, with a context precision of 2.
      return formatAsFloat(num, digits, base, format, minDigits, mContext);
   }

   //========================================================================
   /**
    * This method handles floating-point but also complex and
    * intervals.
    */
   public static String formatAsFloat(Result num, int digits,
         int base, int format,
         int minDigits,  MathContext mContext)
         throws MathException {

      if (num.isRealNumber())
         return RealMath.toString((RealValue) num, digits, base,
               format, minDigits, mContext);

      else if (num.isInterval()) {
         // The interval path receives neither minDigits nor mContext.
         return ((Interval) num).formatAsFloat(
               digits, base, format);
      } else if (num.isComplex()) {
         // Complex values receive the full set of formatting arguments, including the context.
         return ((Arithmetic) num).formatComplexAsFloat(
               digits, base, format, minDigits, mContext);
      } else
         throw new MathException("NumericMath.formatAsFloat:  Arguments type not implemented for "
               + num.toString(), false);
   }

   //==========================================================================
   // Rewriting of values (UnitMath applies these to the value of a quantity).
   // The number types are always kept in their simplest form (fractions reduced,
   // integers that fit an int as SmallInt), so each gives the value itself.
   //==========================================================================

   public static Result simplify(Result val) throws EvalException {
      return val;
   }

   public static Result normalize(Result val) throws EvalException {
      return val;
   }

   public static Result canonicalize(Result val) throws EvalException {
      return val;
   }

   public static Result reduce(Result val) {
      return val;
   }

   public static Result expand(Result val) {
      return val;
   }

   public static Result compact(Result val) {
      return val;
   }

   public static Result normalizeExponent(Result val) throws EvalException {
      return val;
   }

   public static Result sortUnits(Result val) throws EvalException {
      return val;
   }

   public static Result flatten(Result val) throws EvalException {
      return val;
   }
}
