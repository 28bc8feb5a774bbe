package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.numeric.InvalidNumberException;

/** A path segment of a named type and its points. */
public class GenericPathSegment implements PathSegment {
   public GenericPathSegment(String typeName, PathPoint[] points) {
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
