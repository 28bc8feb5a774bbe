package calrira.expr;

/** An expression whose value is a string. */
public interface StringValue {

   public String getString();
}
