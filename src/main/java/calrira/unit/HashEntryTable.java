/*
 * Keeps named entries in a Hashtable keyed by each entry's own name, so adding an entry under a
 * name already present replaces the earlier one.
 */
package calrira.unit;

import java.util.Enumeration;
import java.util.Hashtable;

/** An entry table kept in a hash table. */
public class HashEntryTable implements EntryTable {

   private Hashtable entries = new Hashtable();

   public Enumeration getNames() {
      return entries.keys();
   }

   public void add(NamedEntry e) {
      entries.put(e.getName(), e);
   }

   public void remove(String name) {
      entries.remove(name);
   }

   public NamedEntry get(String name) {
      return (NamedEntry) entries.get(name);
   }
}
