package calrira.graphics;

/** The owner of a Drawable. */
public interface DrawableOwner {
}
