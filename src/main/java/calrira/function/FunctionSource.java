package calrira.function;

/** A table of functions or methods. */
public interface FunctionSource {

   /** Returns the function of that name taking that many arguments, or null. */
   public FunctionDefinition getFunction(String name, int argCount);
}
