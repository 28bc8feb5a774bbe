package calrira.unit;

import java.util.Enumeration;

/** Finds units by name. */
public interface UnitLookup {

   public Enumeration getNames();

   public Quantity getUnit(String name);
}
