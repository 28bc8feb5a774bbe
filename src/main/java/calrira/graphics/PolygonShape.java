package calrira.graphics;

/** A polygon that can be drawn or clipped to. */
public interface PolygonShape {
   public PointList getPoints();
}
