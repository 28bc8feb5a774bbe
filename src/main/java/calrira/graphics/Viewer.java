package calrira.graphics;

/** Something that shows a drawing. */
public interface Viewer {
   public void refresh();
}
