package calrira.expr;

import calrira.graphics.GraphicsElement;

/** An expression that can be drawn. */
public interface GraphicsExpression extends Expression, GraphicalExpression {

   public GraphicsElement asGraphicsElement();
}
