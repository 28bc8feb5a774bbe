package calrira.expr;

import calrira.graphics.GraphicsElement;

/** Something that can be seen as a graphics element. */
public interface GraphicalExpression {

   public GraphicsElement asGraphicsElement();
}
