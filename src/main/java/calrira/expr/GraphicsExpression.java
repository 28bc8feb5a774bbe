package calrira.expr;

/** An expression that can be drawn. */
public interface GraphicsExpression extends Expression, GraphicalExpression {
}
