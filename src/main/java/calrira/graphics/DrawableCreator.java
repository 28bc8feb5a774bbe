/*
 * Builds a named Drawable from its options, with the requesting DrawableFactory passed in.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.CalriraException;

/** Makes one kind of Drawable. */
public interface DrawableCreator {
   public Drawable create(Environment env, String name, Object options, DrawableFactory factory) throws CalriraException;
}
