package calrira.graphics;

/** An ellipse that can be drawn or clipped to. */
public interface EllipseShape {
   public BoundingBox getBoundingBox();
}
