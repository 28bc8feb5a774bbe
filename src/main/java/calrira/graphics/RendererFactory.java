package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraEvaluationException;

/** Makes a renderer that writes a file. */
public interface RendererFactory {
   public GraphicsRenderer3 createRenderer(Environment env, String name, Object options, RenderContext context) throws CalriraEvaluationException;
}
