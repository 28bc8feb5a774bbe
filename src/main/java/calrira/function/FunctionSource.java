package calrira.function;

/** A table of functions or methods. */
public interface FunctionSource {
}
