package calrira.graphics;

/** Told when a renderer changes size. */
public interface RendererResizeListener {
   public void rendererResized();
}
