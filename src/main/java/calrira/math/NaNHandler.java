package calrira.math;

import java.math.BigInteger;

/**
 * Operations whose results are not real: complex arithmetic, and the real
 * cases that have a complex result.  The parts are computed with RealMath,
 * so exact parts stay exact.
 */
public class NaNHandler {

   /** The imaginary unit i. */
   private static final Arithmetic I = new Arithmetic(SmallInt.ZERO, SmallInt.ONE);

   private static RealValue re(Result x) {
      return x.isComplex() ? ((Arithmetic) x).realPart() : (RealValue) x;
   }

   private static RealValue im(Result x) {
      return x.isComplex() ? ((Arithmetic) x).imagPart() : SmallInt.ZERO;
   }

   //========================================================================
   // Arithmetic
   //========================================================================

   public static Result add(Result x, Result y, MathContext mc) throws EvalException {
      return Arithmetic.construct(RealMath.add(re(x), re(y), mc), RealMath.add(im(x), im(y), mc));
   }

   public static Result subtract(Result x, Result y, MathContext mc) throws EvalException {
      return Arithmetic.construct(RealMath.subtract(re(x), re(y), mc),
            RealMath.subtract(im(x), im(y), mc));
   }

   /** (a + b i)(c + d i) = (ac - bd) + (ad + bc) i */
   public static Result multiply(Result x, Result y, MathContext mc) throws EvalException {
      RealValue a = re(x), b = im(x), c = re(y), d = im(y);
      return Arithmetic.construct(
            RealMath.subtract(RealMath.multiply(a, c, mc), RealMath.multiply(b, d, mc), mc),
            RealMath.add(RealMath.multiply(a, d, mc), RealMath.multiply(b, c, mc), mc));
   }

   /** x / y = x * conjugate(y) / |y|^2 */
   public static Result divide(Result x, Result y, MathContext mc) throws EvalException {
      RealValue c = re(y), d = im(y);
      RealValue n = RealMath.add(RealMath.multiply(c, c, mc), RealMath.multiply(d, d, mc), mc);
      Result p = multiply(x, Arithmetic.construct(c, d.negate()), mc);
      return Arithmetic.construct(RealMath.divide(re(p), n, mc), RealMath.divide(im(p), n, mc));
   }

   public static Result power(Result x, Result y, MathContext mc) throws EvalException {
      if (y.isInteger()) {
         // exact, by repeated squaring
         BigInteger n = ((IntegerValue) y).bigIntegerValue();
         Result r = SmallInt.ONE;
         for (BigInteger k = n.abs(); k.signum() > 0; k = k.shiftRight(1)) {
            if (k.testBit(0))
               r = NumericMath.multiply(r, x, mc);
            x = NumericMath.multiply(x, x, mc);
         }
         return n.signum() < 0 ? NumericMath.divide(SmallInt.ONE, r, mc) : r;
      }
      if (x.isRealNumber() && y.isRealNumber()) {
         // a negative base: x^y = |x|^y (-1)^y, and (-1)^y = i^(2y)
         RealValue h = RealMath.multiply((RealValue) y, SmallInt.TWO, mc);
         IntegerValue k = RealMath.floor(h, mc);
         double t = Math.PI * y.doubleValue();
         Result u = RealMath.compareValues(k, h, mc) == 0 ? power(I, k, mc)
               : Arithmetic.construct(new RealNumber(Math.cos(t)), new RealNumber(Math.sin(t)));
         return NumericMath.multiply(NumericMath.power(((RealValue) x).negate(), y, mc), u, mc);
      }
      // x^y = e^(y ln x)
      return NumericMath.exp(NumericMath.multiply(y, NumericMath.ln(x, mc), mc), mc);
   }

   //========================================================================
   // Functions of complex values
   //========================================================================

   /** sqrt(a^2 + b^2) */
   public static Result complexMagnitude(Arithmetic x, MathContext mc) throws EvalException {
      RealValue a = x.realPart(), b = x.imagPart();
      return NumericMath.power(RealMath.add(RealMath.multiply(a, a, mc),
            RealMath.multiply(b, b, mc), mc), Fraction.HALF, mc);
   }

   /** x / |x| */
   public static Result complexSignum(Arithmetic x) throws EvalException {
      return NumericMath.divide(x, complexMagnitude(x, NumericMath.defaultContext));
   }

   /** ln |x| + arg(x) i */
   public static Result complexLn(Arithmetic x, MathContext mc) throws EvalException {
      return Arithmetic.construct(RealMath.ln((RealValue) complexMagnitude(x, mc), mc),
            RealMath.atan2(x.imagPart(), x.realPart(), mc));
   }

   /** The logarithm of a negative real: ln(-x) + pi i. */
   public static Result ln(RealValue x, MathContext mc) {
      return new Arithmetic((RealValue) RealMath.ln(x.negate(), mc), new RealNumber(Math.PI));
   }

   /** e^a (cos b + i sin b) */
   public static Result complexExp(Arithmetic x) throws EvalException {
      MathContext mc = NumericMath.defaultContext;
      RealValue r = RealMath.exp(x.realPart(), mc), b = x.imagPart();
      return Arithmetic.construct(RealMath.multiply(r, RealMath.cos(b, mc), mc),
            RealMath.multiply(r, RealMath.sin(b, mc), mc));
   }

   /** sin a cosh b + i cos a sinh b */
   public static Result complexSin(Arithmetic x, MathContext mc) throws EvalException {
      RealValue a = x.realPart(), b = x.imagPart();
      return Arithmetic.construct(RealMath.multiply(RealMath.sin(a, mc), RealMath.cosh(b, mc), mc),
            RealMath.multiply(RealMath.cos(a, mc), RealMath.sinh(b, mc), mc));
   }

   /** cos a cosh b - i sin a sinh b */
   public static Result complexCos(Arithmetic x, MathContext mc) throws EvalException {
      RealValue a = x.realPart(), b = x.imagPart();
      return Arithmetic.construct(RealMath.multiply(RealMath.cos(a, mc), RealMath.cosh(b, mc), mc),
            RealMath.multiply(RealMath.sin(a, mc), RealMath.sinh(b, mc), mc).negate());
   }

   public static Result complexTan(Arithmetic x, MathContext mc) throws EvalException {
      return NumericMath.divide(complexSin(x, mc), complexCos(x, mc), mc);
   }

   /** arctan x = (i/2) ln((i + x) / (i - x)) */
   public static Result complexArctan(Arithmetic x, MathContext mc) throws EvalException {
      return NumericMath.multiply(Arithmetic.construct(SmallInt.ZERO, Fraction.HALF),
            NumericMath.ln(NumericMath.divide(NumericMath.add(I, x, mc),
                  NumericMath.subtract(I, x, mc), mc), mc), mc);
   }

   //========================================================================
   // Inverse functions outside their real domains, and of complex values
   //========================================================================

   /** arcsin x = -i ln(i x + sqrt(1 - x^2)) */
   public static Result arcsin(Result x, MathContext mc) throws EvalException {
      Result root = NumericMath.power(NumericMath.subtract(SmallInt.ONE,
            NumericMath.multiply(x, x, mc), mc), Fraction.HALF, mc);
      return NumericMath.multiply(I.negate(),
            NumericMath.ln(NumericMath.add(NumericMath.multiply(I, x, mc), root, mc), mc), mc);
   }

   /** arccos x = pi/2 - arcsin x */
   public static Result arccos(Result x, MathContext mc) throws EvalException {
      return NumericMath.subtract(NumericMath.HALF_PI_NUMBER, arcsin(x, mc), mc);
   }

   public static Result arccsc(Result x, MathContext mc) throws EvalException {
      return NumericMath.arcsin(NumericMath.reciprocal(x, mc), mc);
   }

   public static Result arcsec(Result x, MathContext mc) throws EvalException {
      return NumericMath.arccos(NumericMath.reciprocal(x, mc), mc);
   }

   public static Result arccot(Result x, MathContext mc) throws EvalException {
      return NumericMath.arctan(NumericMath.reciprocal(x, mc), mc);
   }
}
