package calrira.expr;

/** An expression holding a list of values. */
public interface ListExpression extends Expression {

   public void append(Expression e);
}
