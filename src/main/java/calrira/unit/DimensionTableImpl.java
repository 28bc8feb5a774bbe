package calrira.unit;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** A two-way hash table for looking up dimensions by name.
 *  It has mechanisms to extract the names for the dimensions, 
 *  as well as the dimensions for names.  The mapping between 
 *  the two is not necessarily one-to-one, nor is the inverse
 *  necessarily true.<P>
 */


public class DimensionTableImpl implements DimensionTable {

   // The table contains mappings from name --> dimension
   private Hashtable dimensionsByName = new Hashtable();

   // This simply contains a list of the dimensions sorted by the order
   // of the dimension in a vector.
   private Vector entries = new Vector();

   /** Returns the dimension corresponding to a name. */
   public Dimension2 getDimension(String s) {
      return (Dimension2) dimensionsByName.get(s);
   }

   /** Returns a name for the given dimension.  There is no guarantee
    *  that this is a canonical or well-defined name.  This is really
    *  for default names for a dimension.
    *
    *  @return the name for the dimension if one is defined, null otherwise.
    */
   public String getName(Dimension2 val) {
      int idx;

      try {
         // With throwDuplicate false, findIndex never throws, so this catch is not reached.
         idx = findIndex(val, false);
      } catch (DuplicateNameException dne) {
         return null;
      }

      // When no entry matches, findIndex returns an insertion point, which can equal
      // entries.size().
      if (idx >= entries.size()) return null;

      DimensionEntry e = 
         (DimensionEntry) entries.elementAt(idx);

      // The insertion point may hold a neighbouring, different dimension, so only an exact match
      // yields a name.
      if (DimensionMath.sameDimensions(e.getDimension(), val)) {
         return e.getName();
      } else {
         return null;
      }
   }

   /** Returns an enumeration of all names defined in the table. */
   public Enumeration getNames() {
      return dimensionsByName.keys();
   }

   /** Defines a name for a dimension. 
    *  @throws DuplicateNameException if this name has already been defined
    */
   public void define(String name, Dimension2 val) 
          throws DuplicateNameException {
      // A name may be defined only once; its dimension is checked separately in insertEntry.
      Object obj = dimensionsByName.get(name);
      if (obj == null) {
         dimensionsByName.put(name, val);
         // The name is already in dimensionsByName when this runs. If the dimension already has a
         // name, insertEntry throws, and the new name resolves through getDimension while getName
         // keeps returning the earlier name.
         insertEntry(name, val);
      } else {
         throw new DuplicateNameException();
      }
   }

   private void insertEntry(String name, Dimension2 dimension)
      throws DuplicateNameException {

      // entries stays sorted by DimensionMath.compare and holds each dimension once, under the
      // first name defined for it.
      int idx = findIndex(dimension, true);
      entries.insertElementAt(new DimensionEntry(name, dimension), idx);

   }


   /** Do a binary search to find the index in the vector entries that
    *  contains the appropriate index. 
    *  @param dimension the dimension we're looking for
    *  @param throwDuplicate if this and the already-existing dimension
    *  are the same, this method throws DuplicateNameException
    *
    *  @return the index of the specified dimension
    */
   private int findIndex(Dimension2 dimension, boolean throwDuplicate)
   throws DuplicateNameException {

      int low = 0;
      int high = entries.size() - 1;
      int middle, comp;
      DimensionEntry e;
      Dimension2 md;

      while (low <= high) {
         middle = (low + high) / 2;
         e = (DimensionEntry) entries.elementAt(middle);
         md = e.getDimension();
         comp = DimensionMath.compare(dimension, md);

         if (comp == 0) {
            if (throwDuplicate)
               throw new DuplicateNameException();
            else
               return middle;
         } else if (comp < 0) {
            high = middle - 1;
         } else if (comp > 0) {
            low = middle + 1;
         }
      }

      // Here low is the position that keeps entries sorted. With entries ordered [A, C], a search
      // for B ends with low = 1.
      return low;
   }

   /** An entry which is just name--&gt;dimension. */
   private static class DimensionEntry {
      private Dimension2 dimension;
      private String name;

      private DimensionEntry(String name, Dimension2 dimension) {
         this.name = name;
         this.dimension = dimension;
      }

      private String getName() {
         return name;
      }

      private Dimension2 getDimension() {
         return dimension;
      }
   }
}
