package calrira.object;

import calrira.expr.DataObject;
import calrira.expr.Expression;

/** The data of an object that is an expression itself. */
public class ExpressionDataObject implements DataObject {

   private Expression expression;

   public ExpressionDataObject(Expression expression) {
      this.expression = expression;
   }
}
