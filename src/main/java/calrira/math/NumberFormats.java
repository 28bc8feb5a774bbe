package calrira.math;

import calrira.format.NumericFormat;

/** The number formats that values are displayed with. */
public class NumberFormats {

   public static NumericFormat DEFAULT;
}
