package calrira.unit;

import java.util.Enumeration;

/** An entry table kept in a hash table. */
public class HashEntryTable implements EntryTable {

   public Enumeration getNames() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void add(NamedEntry e) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void remove(String name) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public NamedEntry get(String name) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
