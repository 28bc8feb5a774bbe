package calrira.unit;

import java.util.Enumeration;

/** A table of named entries. */
public interface EntryTable {

   public Enumeration getNames();

   public void add(NamedEntry e);

   public void remove(String name);

   public NamedEntry get(String name);
}
