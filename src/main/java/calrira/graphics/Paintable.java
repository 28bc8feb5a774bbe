package calrira.graphics;

/**
 * An interface for objects that can paint into a renderer.
 */
public interface Paintable {
    /**
     * Returns a BoundingBox; paintTo draws into the given renderer.
     */
    public BoundingBox getPaint();

    public void paintTo(GraphicsRenderer3 renderer);
}
