package calrira.unit;

/** An entry that a table holds under a name. */
public interface NamedEntry {

   public String getName();
}
