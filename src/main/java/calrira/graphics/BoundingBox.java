package calrira.graphics;

import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.math.InvalidBoundsException;

/** A rectangle: left, the smaller y (bottom), right and the larger y (top). */
public class BoundingBox {
   private Quantity left;
   private Quantity bottom;
   private Quantity right;
   private Quantity top;

   public BoundingBox(int left, int bottom, int right, int top)
      throws ConformanceException, EvalException, InvalidBoundsException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BoundingBox(Quantity left, Quantity bottom, Quantity right, Quantity top) {
      this.left = left;
      this.bottom = bottom;
      this.right = right;
      this.top = top;
   }

   public BoundingBox(Quantity left, Quantity bottom, Quantity right, Quantity top,
                      Quantity translation, boolean filled) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the box around both boxes; a null box is skipped. */
   public static BoundingBox union(BoundingBox a, BoundingBox b)
      throws ConformanceException, EvalException {
      if (a == null)
         return b;
      if (b == null)
         return a;
      return new BoundingBox(UnitMath.min(a.left, b.left), UnitMath.min(a.bottom, b.bottom),
                             UnitMath.max(a.right, b.right), UnitMath.max(a.top, b.top));
   }

   public Quantity getLeft() {
      return left;
   }

   public Quantity getRight() {
      return right;
   }

   public Quantity getTop() {
      return top;
   }

   public Quantity getBottom() {
      return bottom;
   }

   public Quantity getX() {
      return left;
   }

   public Quantity getY() {
      return bottom;
   }

   public Quantity getWidth() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getHeight() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getCenterX() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getCenterY() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BoundingBox transform(Quantity xMult, Quantity xAdd, Quantity yMult, Quantity yAdd)
      throws ConformanceException, EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BoundingBox transform(TransformMatrix tx) throws ConformanceException, EvalException {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
