package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;
import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.expr.EvaluationException;
import calrira.numeric.InvalidNumberException;

/** An arc of an ellipse: its start point, the two corners of the ellipse's box, and its end point. */
public class EllipticalArcSegment implements PathSegment {
   /** The angles of an arc, in radians. */
   public static class EllipticalArcData {
      public double start;
      public double extent;
   }

   public EllipticalArcSegment(PathPoint[] points, Object data) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static PathSegment create(PathPoint start, Quantity cx, Quantity cy, Quantity width,
                                     Quantity height, Quantity angle, Environment env)
      throws EvaluationException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public String getTypeName() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public int getPointCount() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public PathPoint getPoint(int index) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public PathPoint getEndPoint() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Object getExtraData() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public boolean isClosed() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public BoundingBox getCoordinates() throws ConformanceException, EvalException, InvalidNumberException {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
