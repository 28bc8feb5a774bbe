package calrira.unit;

import java.util.Enumeration;

/** A two-way hash table for looking up dimensions by name.
 *  It has mechanisms to extract the names for the dimensions, 
 *  as well as the dimensions for names.  The mapping between 
 *  the two is not necessarily one-to-one, nor is the inverse
 *  necessarily true.<P>
 */


public interface DimensionTable {
   
   /**
    * Names map to dimensions many-to-one, so getName gives at most one name and is not an inverse
    * of getDimension.
    */
   public Dimension2 getDimension(String name);
   public String getName(Dimension2 dimension);
   public Enumeration getNames();
   public void define(String name, Dimension2 dimension)
          throws DuplicateNameException;
}
