package calrira.expr;

import calrira.graphics.GraphicsFactory;
import calrira.unit.BasicUnitTable;
import calrira.unit.DimensionManager;
import calrira.unit.UnitTable;

import java.io.OutputStream;
import java.util.Hashtable;

/**
 * The state of one interpreter: its managers, its units and its variables.
 */
public class Environment {

   private OutputManager outputManager = new OutputManager() {
      public void outputln(String s) {
         System.out.println(s);
      }

      public OutputStream getRawOutputStream() {
         return System.out;
      }
   };
   private InputManager inputManager;
   private IncludeManager includeManager = new IncludeManager();
   private SecurityHelper securityHelper = new SecurityHelper();
   private DimensionManager dimensionManager = new DimensionManager();
   private UnitTable unitTable = new BasicUnitTable();
   private Hashtable variables = new Hashtable();
   private GraphicsFactory graphicsFactory = new GraphicsFactory("DeferredWindow");

   /** Writes a line to the output manager. */
   public void outputln(String s) {
      outputManager.outputln(s);
   }

   public OutputManager getOutputManager() {
      return outputManager;
   }

   public void setOutputManager(OutputManager m) {
      outputManager = m;
   }

   public InputManager getInputManager() {
      return inputManager;
   }

   public void setInputManager(InputManager m) {
      inputManager = m;
   }

   public IncludeManager getIncludeManager() {
      return includeManager;
   }

   public SecurityHelper getSecurityHelper() {
      return securityHelper;
   }

   /** Returns the base dimensions with their names and units. */
   public DimensionManager getDimensionManager() {
      return dimensionManager;
   }

   public UnitTable getUnitTable() {
      return unitTable;
   }

   /** Returns the value of a variable, or null if it is not set. */
   public Expression getVariable(String name) {
      return (Expression) variables.get(name);
   }

   public void setVariable(String name, Expression value) {
      variables.put(name, value);
   }

   /** Returns the factory that makes windows and files of graphics. */
   public GraphicsFactory getGraphicsViewFactory() {
      return graphicsFactory;
   }
}
