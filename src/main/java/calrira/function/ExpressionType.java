package calrira.function;

/** The type of an object, with its methods. */
public interface ExpressionType extends FunctionSource {
}
