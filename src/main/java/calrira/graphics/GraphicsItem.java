package calrira.graphics;

/** A drawing item. */
public interface GraphicsItem {
}
