/*
 * Keeps an ordered list of child expressions and gives subclasses index-checked access, a
 * constancy test and a child-by-child match, which BasicListExpression uses.
 */
package calrira.expr;

import calrira.pattern.MatchingContext;

import java.util.Vector;

/** An expression with a list of children. */
public abstract class NonTerminalExpression implements Expression {

   private Vector children;

   public NonTerminalExpression(int size) {
      // size only sets the starting capacity, and appendChild can grow the list past it.
      children = new Vector(size);
   }

   public void appendChild(Expression child) {
      children.addElement(child);
   }

   public int getChildCount() {
      return children.size();
   }

   public Expression getChild(int index) throws InvalidChildException {
      // Any index outside 0 to count minus one raises InvalidChildException naming this kind of
      // expression.
      if (index < 0 || index >= children.size())
         throw new InvalidChildException("Invalid child " + index + " requested for " + getName(), this);
      return (Expression) children.elementAt(index);
   }

   /** True if every child is constant. */
   public boolean isConstant() {
      for (int i = 0; i < children.size(); i++)
         if (!((Expression) children.elementAt(i)).isConstant())
            return false;
      // An expression with no children counts as constant.
      return true;
   }

   /** True if the other expression has as many children and each matches. */
   protected boolean childrenMatch(Expression other, MatchingContext context,
                                   Environment env, boolean single) {
      // Lists of different lengths never match, so two children against three fail here before any
      // child is compared; otherwise the first child that fails to match ends the loop.
      if (other.getChildCount() != children.size())
         return false;
      try {
         for (int i = 0; i < children.size(); i++)
            if (!((Expression) children.elementAt(i)).matches(other.getChild(i), context, env, single))
               return false;
      } catch (InvalidChildException ice) {
         return false;
      }
      return true;
   }
}
