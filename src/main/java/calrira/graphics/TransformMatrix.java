package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;

/** An affine transform of the plane. */
public class TransformMatrix {
   public static TransformMatrix makeRotate(Quantity angle, Quantity cx, Quantity cy, Environment env)
      throws ConformanceException, EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the six elements m00, m10, m01, m11, m02, m12. */
   public Quantity[] getElements() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public double[] getAffineMatrix(Quantity scale) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public String toDisplayString(Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity[] components(Quantity scale) throws EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getM00() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getM10() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getM01() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getM11() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getM02() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getM12() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public TransformMatrix multiply(TransformMatrix other) throws ConformanceException, EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
