package calrira.graphics;

import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.math.InvalidBoundsException;
import calrira.math.MathException;

/** A rectangle: left, the smaller y (bottom), right and the larger y (top). */
public class BoundingBox {
   private Quantity left;
   private Quantity bottom;
   private Quantity right;
   private Quantity top;

   public BoundingBox(int left, int bottom, int right, int top)
      throws ConformanceException, EvalException, InvalidBoundsException {
      this(DimensionlessQuantity.ofInt(left), DimensionlessQuantity.ofInt(bottom),
           DimensionlessQuantity.ofInt(right), DimensionlessQuantity.ofInt(top));
      if (right < left || top < bottom)
         throw new InvalidBoundsException("BoundingBox: the right or top edge is below the left or bottom one");
   }

   public BoundingBox(Quantity left, Quantity bottom, Quantity right, Quantity top) {
      this.left = left;
      this.bottom = bottom;
      this.right = right;
      this.top = top;
   }

   /**
    * The box of an outline drawn with the given translation: unless the shape is filled, the
    * box grows by the translation on every side.
    */
   public BoundingBox(Quantity left, Quantity bottom, Quantity right, Quantity top,
                      Quantity translation, boolean filled) throws ConformanceException, EvalException {
      this(left, bottom, right, top);
      if (!filled && translation != null) {
         this.left = UnitMath.subtract(left, translation);
         this.bottom = UnitMath.subtract(bottom, translation);
         this.right = UnitMath.add(right, translation);
         this.top = UnitMath.add(top, translation);
      }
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
      return edge(right, left, false);
   }

   public Quantity getHeight() {
      return edge(top, bottom, false);
   }

   public Quantity getCenterX() {
      return edge(left, right, true);
   }

   public Quantity getCenterY() {
      return edge(bottom, top, true);
   }

   /** Returns a - b, or the average of a and b; the edges of one box always conform. */
   private static Quantity edge(Quantity a, Quantity b, boolean average) {
      try {
         return average ? UnitMath.average(a, b) : UnitMath.subtract(a, b);
      } catch (Exception e) {
         throw new MathException("BoundingBox: " + e);
      }
   }

   /** Returns the box of the corners mapped to x * xMult + xAdd and y * yMult + yAdd. */
   public BoundingBox transform(Quantity xMult, Quantity xAdd, Quantity yMult, Quantity yAdd)
      throws ConformanceException, EvalException {
      PathPoint a = new PathPoint(left, bottom).transform(xMult, yMult, xAdd, yAdd);
      PathPoint b = new PathPoint(right, top).transform(xMult, yMult, xAdd, yAdd);
      return union(new BoundingBox(a.getX(), a.getY(), a.getX(), a.getY()),
                   new BoundingBox(b.getX(), b.getY(), b.getX(), b.getY()));
   }

   /** Returns the box around the four corners carried by the transform. */
   public BoundingBox transform(TransformMatrix tx) throws ConformanceException, EvalException {
      BoundingBox box = null;
      for (int i = 0; i < 4; i++) {
         PathPoint p = tx.apply(new PathPoint(i < 2 ? left : right, i % 2 == 0 ? bottom : top));
         box = union(box, new BoundingBox(p.getX(), p.getY(), p.getX(), p.getY()));
      }
      return box;
   }
}
