package calrira.math;

import calrira.format.NumericFormat;

/** The number formats that values are displayed with. */
public class NumberFormats {

   /** Each number type's own form (see the format methods of Result's subclasses). */
   public static NumericFormat DEFAULT = new NumericFormat() {};
}
