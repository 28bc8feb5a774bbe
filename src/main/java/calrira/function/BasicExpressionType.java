package calrira.function;

/** The type of an object, holding its methods. */
public class BasicExpressionType implements ExpressionType {

   public BasicExpressionType(String name) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void addMethod(String name, FunctionDefinition f) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
