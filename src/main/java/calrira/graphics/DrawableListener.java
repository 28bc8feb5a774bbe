package calrira.graphics;

/** Told when a Drawable must be drawn again. */
public interface DrawableListener {
   public void drawableModified();
}
