package calrira.expr;

/** The value "undef": the one instance is UndefExpression.UNDEF. */
public class UndefExpression extends VoidExpression {

   public static final Expression UNDEF = new UndefExpression();

   private UndefExpression() {
      super("undef");
   }
}
