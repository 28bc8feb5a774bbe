package calrira.errors;

import calrira.unit.Dimension2;

/** Quantities whose dimensions do not fit the operation. */
public class ConformanceException extends Exception {

   public ConformanceException(String message, Dimension2 d) {
      super(message);
   }

   public ConformanceException(String message, Dimension2 d1, Dimension2 d2) {
      super(message);
   }
}
