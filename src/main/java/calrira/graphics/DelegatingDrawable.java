package calrira.graphics;

/** A Drawable that passes the drawing on to another one. */
public interface DelegatingDrawable extends Drawable {
   public void setDelegate(Drawable d);
}
