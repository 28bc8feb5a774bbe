/*
 * Extends RenderContext with a pixel size, a fit-to-screen flag, a default name, and the making of
 * Drawables by name and options.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraException;

/** Makes Drawables by name. */
public interface DrawableFactory extends RenderContext {
   public int getWidth();

   public int getHeight();

   public boolean isFitToScreen();

   public void setDefaultName(String name);

   public Drawable render(Environment env, String name, Object options) throws CalriraException;
}
