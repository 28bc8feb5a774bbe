package calrira.format;

/** How a number is written for display. */
public interface NumericFormat {
}
