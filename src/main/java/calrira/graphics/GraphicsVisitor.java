package calrira.graphics;

/**
 * An interface for objects that accept DrawStyle objects.
 */
public interface GraphicsVisitor {
   /**
    * Implementations receive each DrawStyle through this single callback.
    */
   public void accept(DrawStyle style);
}
