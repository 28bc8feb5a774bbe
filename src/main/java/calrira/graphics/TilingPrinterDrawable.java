package calrira.graphics;

import calrira.expr.Environment;

/** Prints a drawing spread over columns by rows pages. */
public class TilingPrinterDrawable extends PrintingDrawable {
   public TilingPrinterDrawable(Environment env, int columns, int rows) {
      super(env);
      this.columns = columns;
      this.rows = rows;
   }
}
