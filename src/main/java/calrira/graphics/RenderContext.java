package calrira.graphics;

/** The settings that a renderer is made with. */
public interface RenderContext {
}
