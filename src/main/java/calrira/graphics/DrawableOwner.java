package calrira.graphics;

/** The owner of a Drawable: it knows the drawing that the Drawable shows. */
public interface DrawableOwner {
   /** Returns the bounding box of the drawing, or null if it has none. */
   public BoundingBox getBoundingBox();

   /** Prints the drawing (a window's Print item). */
   public void printRequested();
}
