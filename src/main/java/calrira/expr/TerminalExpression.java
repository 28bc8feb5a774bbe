package calrira.expr;

/** An expression with no children; it is its own value. */
public abstract class TerminalExpression implements Expression {

   public Expression evaluate(Environment env) {
      return this;
   }

   public boolean isConstant() {
      return true;
   }

   public int getChildCount() {
      return 0;
   }

   public Expression getChild(int index) throws InvalidChildException {
      throw new InvalidChildException(getName() + " has no child " + index, this);
   }
}
