package calrira.function;

/** A table of functions or methods, found by name and argument count. */
public class BasicFunctionSource implements FunctionSource {

   public BasicFunctionSource(String name) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void addFunctionDefinition(String name, FunctionDefinition f) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
