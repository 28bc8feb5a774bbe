package calrira.graphics;

/** A colour. */
public class DrawStyle {
   public int getRgb() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
