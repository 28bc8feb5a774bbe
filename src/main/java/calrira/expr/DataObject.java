package calrira.expr;

/** The data held by an object of the language. */
public interface DataObject {
}
