package calrira.graphics;

/** A list of points. */
public class PointList {
   public int size() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public PathPoint getPoint(int index) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
