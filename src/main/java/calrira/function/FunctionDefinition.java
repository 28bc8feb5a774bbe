package calrira.function;

/** A function or method that a program can call. */
public abstract class FunctionDefinition {
}
