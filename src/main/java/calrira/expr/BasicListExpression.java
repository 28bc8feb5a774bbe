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

   /** Returns a list of the values of the elements. */
   public Expression evaluate(Environment env) {
      BasicListExpression values = new BasicListExpression(getChildCount());
      try {
         for (int i = 0; i < getChildCount(); i++)
            values.append(getChild(i).evaluate(env));
      } catch (InvalidChildException ice) {
         throw new EvaluationException(ice.getMessage());
      }
      return values;
   }

   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single) {
      return other instanceof ListExpression && childrenMatch(other, context, env, single);
   }

   public String getName() {
      return "List";
   }
}
