package calrira.expr;

import calrira.graphics.GraphicsFactory;
import calrira.unit.FormatOptions;

/**
 * The state of one interpreter: its managers, its units and its variables.
 */
public class Environment {

   private OutputManager outputManager;
   private InputManager inputManager;
   private IncludeManager includeManager = new IncludeManager();
   private SecurityHelper securityHelper = new SecurityHelper();
   private FormatOptions dimensionManager;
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

   public void setInputManager(InputManager m) {
      inputManager = m;
   }

   public IncludeManager getIncludeManager() {
      return includeManager;
   }

   public SecurityHelper getSecurityHelper() {
      return securityHelper;
   }

   public FormatOptions getDimensionManager() {
      return dimensionManager;
   }

   /** Returns the factory that makes windows and files of graphics. */
   public GraphicsFactory getGraphicsViewFactory() {
      return graphicsFactory;
   }
}
