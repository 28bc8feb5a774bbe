package calrira.unit;

/** What quantities are displayed with: the names of dimensions and units. */
public interface FormatOptions {
}
