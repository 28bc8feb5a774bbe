package calrira.expr;

import calrira.pattern.MatchingContext;

/** A list of values. */
public class BasicListExpression extends NonTerminalExpression implements ListExpression {

   public BasicListExpression(int size) {
      super(size);
   }

   public void append(Expression e) {
      appendChild(e);
   }

   /** The lists are made of values (the points of a path), so a list is its own value. */
   public Expression evaluate(Environment env) {
      return this;
   }

   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single) {
      return other instanceof ListExpression && childrenMatch(other, context, env, single);
   }

   public String getName() {
      return "List";
   }
}
