package calrira.parser;

import calrira.expr.CalriraEvaluationException;
import calrira.expr.Environment;

/**
 * The interpreter: parses and evaluates programs in its own environment.
 */
public class Calrira {

   /** Makes this interpreter read the given units file instead of the default one. */
   public void setUnitsFile(String path) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Environment getEnvironment() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Evaluates the program text and returns the display form of the last value. */
   public String parseString(String text) throws CalriraEvaluationException {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
