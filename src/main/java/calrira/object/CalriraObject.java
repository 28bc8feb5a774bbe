package calrira.object;

import calrira.expr.Environment;
import calrira.function.ExpressionType;

/** An object of the language, with a type that holds its methods. */
public interface CalriraObject {

   public ExpressionType getType(Environment env);
}
