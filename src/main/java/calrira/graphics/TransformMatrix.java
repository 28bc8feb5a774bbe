package calrira.graphics;

import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.expr.Environment;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;

/**
 * An affine transform of the plane: x' = m00 x + m01 y + m02 and y' = m10 x + m11 y + m12. The
 * four m0n and m1n factors are plain numbers; m02 and m12 are coordinates.
 */
public class TransformMatrix {
   /** m00, m10, m01, m11, m02, m12, the order of getElements. */
   private Quantity[] m;

   public TransformMatrix(Quantity m00, Quantity m10, Quantity m01, Quantity m11, Quantity m02, Quantity m12) {
      m = new Quantity[] { m00, m10, m01, m11, m02, m12 };
   }

   /**
    * Turns by the angle around (cx, cy). As with every transform of the y-down drawing, a positive
    * angle turns from the x axis towards the y axis.
    */
   public static TransformMatrix makeRotate(Quantity angle, Quantity cx, Quantity cy, Environment env)
      throws ConformanceException, EvalException {
      double radians = UnitMath.divideConformal(angle, SvgUtils.getRadian(env)).doubleValue();
      Quantity cos = DimensionlessQuantity.ofDouble(Math.cos(radians));
      Quantity sin = DimensionlessQuantity.ofDouble(Math.sin(radians));
      // The center stays where it is: m02 = cx - cos cx + sin cy, m12 = cy - sin cx - cos cy.
      return new TransformMatrix(cos, sin, UnitMath.negate(sin), cos,
         UnitMath.add(UnitMath.subtract(cx, UnitMath.multiply(cos, cx)), UnitMath.multiply(sin, cy)),
         UnitMath.subtract(UnitMath.subtract(cy, UnitMath.multiply(sin, cx)), UnitMath.multiply(cos, cy)));
   }

   /** Returns the six elements m00, m10, m01, m11, m02, m12. */
   public Quantity[] getElements() {
      return m.clone();
   }

   public double[] getAffineMatrix(Quantity scale) throws EvalException {
      Quantity[] c = components(scale);
      double[] d = new double[6];
      for (int i = 0; i < 6; i++)
         d[i] = UnitMath.toDouble(c[i]);
      return d;
   }

   public String toDisplayString(Environment env) {
      return "[" + format(m[0], env) + " " + format(m[2], env) + " " + format(m[4], env) + "]\n["
         + format(m[1], env) + " " + format(m[3], env) + " " + format(m[5], env) + "]";
   }

   private static String format(Quantity q, Environment env) {
      return UnitMath.format(q, env.getDimensionManager());
   }

   /**
    * Returns the six elements in device units: a translation that is a length is multiplied by
    * the scale (device units per length); one that is already a plain number stays as it is.
    */
   public Quantity[] components(Quantity scale) throws EvalException {
      Quantity[] c = getElements();
      for (int i = 4; i < 6; i++) {
         Quantity t = UnitMath.multiply(c[i], scale);
         if (UnitMath.isDimensionless(t))
            c[i] = t;
      }
      return c;
   }

   public Quantity getM00() {
      return m[0];
   }

   public Quantity getM10() {
      return m[1];
   }

   public Quantity getM01() {
      return m[2];
   }

   public Quantity getM11() {
      return m[3];
   }

   public Quantity getM02() {
      return m[4];
   }

   public Quantity getM12() {
      return m[5];
   }

   /** Returns the point carried by this transform. */
   public PathPoint apply(PathPoint p) throws ConformanceException, EvalException {
      return new PathPoint(UnitMath.sum3(UnitMath.multiply(m[0], p.getX()), UnitMath.multiply(m[2], p.getY()), m[4]),
                           UnitMath.sum3(UnitMath.multiply(m[1], p.getX()), UnitMath.multiply(m[3], p.getY()), m[5]));
   }

   /** Returns this transform after the other one: applying the result is applying other, then this. */
   public TransformMatrix multiply(TransformMatrix other) throws ConformanceException, EvalException {
      Quantity[] o = other.m;
      PathPoint t = apply(new PathPoint(o[4], o[5]));
      return new TransformMatrix(
         UnitMath.add(UnitMath.multiply(m[0], o[0]), UnitMath.multiply(m[2], o[1])),
         UnitMath.add(UnitMath.multiply(m[1], o[0]), UnitMath.multiply(m[3], o[1])),
         UnitMath.add(UnitMath.multiply(m[0], o[2]), UnitMath.multiply(m[2], o[3])),
         UnitMath.add(UnitMath.multiply(m[1], o[2]), UnitMath.multiply(m[3], o[3])),
         t.getX(), t.getY());
   }
}
