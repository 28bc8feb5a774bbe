package calrira.function;

import java.util.Hashtable;

/** A table of functions or methods, found by name and argument count. */
public class BasicFunctionSource implements FunctionSource {

   private Hashtable functions = new Hashtable();

   /** The name labels the table only: functions are found by their own names and argument counts. */
   public BasicFunctionSource(String name) {
   }

   public void addFunctionDefinition(String name, FunctionDefinition f) {
      functions.put(name + "/" + f.getArgCount(), f);
   }

   public FunctionDefinition getFunction(String name, int argCount) {
      return (FunctionDefinition) functions.get(name + "/" + argCount);
   }
}
