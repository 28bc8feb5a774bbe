package calrira.expr;

import calrira.pattern.MatchingContext;

/**
 * A node of a program, and a value that evaluation gives.
 */
public interface Expression {

   /** Evaluates this expression and returns its value. */
   public Expression evaluate(Environment env) throws EvaluationException;

   public int getChildCount();

   public Expression getChild(int index) throws InvalidChildException;

   /** True if evaluating this expression gives itself. */
   public boolean isConstant();

   /** True if this expression matches the other one. */
   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single);

   /** Returns the name of this kind of expression. */
   public String getName();
}
