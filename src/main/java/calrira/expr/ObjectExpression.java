package calrira.expr;

/** An object of the language. */
public interface ObjectExpression {
}
