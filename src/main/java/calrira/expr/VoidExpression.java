/*
 * A named singleton value that matches only itself, so void and undef never match each other.
 */
package calrira.expr;

import calrira.pattern.MatchingContext;

/** The value "void": the one instance is VoidExpression.VOID. */
public class VoidExpression extends TerminalExpression {

   public static final Expression VOID = new VoidExpression("void");

   private String name;

   /**
    * Protected so that UndefExpression can reuse this class under its own name.
    */
   protected VoidExpression(String name) {
      this.name = name;
   }

   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single) {
      return other == this;
   }

   public String getName() {
      return name;
   }
}
