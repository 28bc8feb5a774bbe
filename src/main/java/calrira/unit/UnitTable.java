package calrira.unit;

import calrira.expr.CharacterException;
import calrira.text.StringTools;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
*  A table of base and defined units.
*/

public abstract class UnitTable implements UnitLookup {

   // Named entries.
   protected EntryTable table = new HashEntryTable();

   // Buckets of names, indexed by the code of the first character of the
   // name.  This is an array of vectors.  The vectors are only created when
   // entries are added.
   //
   // Each vector contains names sorted from longest to shortest
   protected Vector byLength = new Vector();

   // Look up stuff by name
   protected Hashtable byName = new Hashtable();

   /** Returns a quantity corresponding to a particular unit name. */
   public abstract Quantity getUnit(String s);

   /**
    *  Returns an enumeration of all the names in the entry table.
    */
   public Enumeration getNames() {
      // Enumerates the entry table only; names added through addUnit live in byName and byLength,
      // not here.
      return table.getNames();
   }

   /** Adds a named entry to the entry table. */
   public void addEntry(NamedEntry e) {
      table.add(e);
   }
   
   public void removeEntry(String name) {
      table.remove(name);
   }
   
   /** Returns the actual entry in the EntryTable corresponding to the
    *  name given.
    */
   public NamedEntry getEntry(String name) {
      return table.get(name);
   }

   /** Adds a unit under the given name. */
   public void addUnit(String name, Quantity u) {

      // Bail early on empty strings.
      int len = StringTools.length(name);
      if (len == 0)
         return;

      int idx;
      try {
         // The bucket index is the first code point, not the first char. A name whose first code
         // point cannot be read is silently dropped and never reaches byName.
         idx = StringTools.codePointAt(name, 0);
      } catch (CharacterException ibe) {
         // If we get an exception, just bail.
         return;
      }

      Vector v = null;
      if (idx >= byLength.size()) {
         // setSize pads the new slots with null, so v stays null and the empty-bucket branch below
         // creates the bucket.
         byLength.setSize(idx+1);
      } else
         v = (Vector) byLength.elementAt(idx);

      if (v == null) {
         v = new Vector(1);
         v.addElement(name);
         byLength.setElementAt(v, idx);
         byName.put(name, u);         
         return;
      }

      // Sort in descending order by the length of the word
      int size = v.size();
      // byName is updated before the bucket. Re-adding a name replaces its quantity in byName and
      // inserts the name into the bucket again.
      byName.put(name, u);
      for (int i = 0; i < size; i++) {
         // The strict comparison puts a new name after existing names of equal length. For
         // example, adding "mile" (4) to ["meter", "m"] gives ["meter", "mile", "m"].
         if (len > StringTools.length((String) v.elementAt(i))) {
            v.insertElementAt(name, i);
            return;
         }
      }

      // If we are here we have the shortest name for this bucket.
      v.addElement(name);
   }


   /** Returns the bucket for the given name, or null if there is none. */
   protected Vector getBucket(String name) {
      // An empty name has no first code point and so no bucket.
      if (name.length() == 0)
         return null;

      int idx;
      try {
         idx = StringTools.codePointAt(name, 0);
      } catch (CharacterException ibe) {
         // If we get an exception, just bail.
         return null;
      }

      // Besides an index past the end, a slot padded by setSize but never filled also yields null.
      if (idx >= byLength.size())
         return null;
      else
         return (Vector) byLength.elementAt(idx);
   }
}
