package calrira.function;

/** The type of an object, holding its methods. */
public class BasicExpressionType extends BasicFunctionSource implements ExpressionType {

   public BasicExpressionType(String name) {
      super(name);
   }

   public void addMethod(String name, FunctionDefinition f) {
      addFunctionDefinition(name, f);
   }
}
