package calrira.expr;

import calrira.pattern.MatchingContext;

/** The value "undef": the one instance is UndefExpression.UNDEF. */
public class UndefExpression extends TerminalExpression {

   public static final Expression UNDEF = new UndefExpression();

   private UndefExpression() {
   }

   public Expression evaluate(Environment env) {
      return this;
   }

   public boolean isConstant() {
      return true;
   }

   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single) {
      return other == this;
   }

   public String getName() {
      return "undef";
   }

   public String toString() {
      return "undef";
   }
}
