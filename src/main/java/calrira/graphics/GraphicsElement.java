package calrira.graphics;

/**
 * An interface for objects that can be rendered.
 *
 */
public interface GraphicsElement {
   /**
    * Render this object into the specified renderer.
    */
   void applyTo(GraphicsRenderer3 renderer);

   /**
    * Return a bounding box for this object.
    * @return the bounding box for this object, or null.
    */
   BoundingBox getBoundingBox();
}
