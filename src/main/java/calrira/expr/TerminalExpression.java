package calrira.expr;

/** An expression with no children. */
public abstract class TerminalExpression implements Expression {

   public int getChildCount() {
      return 0;
   }

   public Expression getChild(int index) throws InvalidChildException {
      throw new InvalidChildException(getName() + " has no child " + index, this);
   }
}
