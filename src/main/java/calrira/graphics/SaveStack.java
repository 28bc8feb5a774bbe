package calrira.graphics;

import calrira.expr.Environment;

import java.util.Vector;

/**
 * A stack whose state can be saved and restored at multiple levels.
 */

public class SaveStack {
   /**
    * Created lazily; null means nothing has been pushed since construction.
    */
   private Vector elements = null;
   /**
    * Kept equal to elements.size() - 1. It is -1 when the stack is empty.
    */
   private int topIndex = -1;

   /**
    * Each entry is topIndex as it was at one save(). savedTop is the index of the newest entry.
    */
   private Vector savedIndices = null;
   private int savedTop = -1;

   private Environment env;

   public SaveStack(Environment env) {
      this.env = env;
   }

   /**
    * Return the topmost element from the stack without popping it.
    * @return the topmost element from the stack, or null if the stack is empty.
    */
   public Object getTopElement() {
      if (elements == null || topIndex < 0)
         return null;

      return elements.elementAt(topIndex);
   }

   public boolean isEmpty() {
      return elements == null || topIndex < 0;
   }

   public void push(Object o) {
      if (elements == null)
         elements = new Vector();

      elements.addElement(o);
      topIndex++;
   }

   private void pop() {
      // Underflow is reported through env instead of throwing.
      if (elements == null || topIndex < 0) {
         env.outputln("Error:  SaveStack.pop():  popping from empty stack.");
         return;
      }

      elements.removeElementAt(topIndex);
      topIndex--;
   }

   /**
    * Returns the level just saved, counting from 0, for use with restoreToCount. On a fresh stack
    * holding 3 elements, this stores 2 and returns 0.
    */
   public int save() {
      if (savedIndices == null)
         savedIndices = new Vector();

      savedIndices.addElement(new Integer(topIndex));
      savedTop++;
      return savedTop;
   }

   public void restore() {
      if (savedIndices == null || savedTop < 0) {
         env.outputln("Error:  SaveStack.restore():  popping from empty save stack.");
         return;
      }

      // Elements pushed since the matching save are discarded.
      int restoreTop = ((Integer) savedIndices.elementAt(savedTop)).intValue();

      // Pop the stack of saved indices.
      savedIndices.removeElementAt(savedTop);
      savedTop--;

      if (elements != null)
         elements.setSize(restoreTop + 1);

      topIndex = restoreTop;
   }

   /**
    * Restore the state of the SaveStack to the specified point in the saved state.
    * @param savedIndex A previous return value from save().
    * @return The number of extra items that were removed from the stack to bring this
    * back to the requested value.
    */
   public int restoreToCount(int savedIndex) {

      if (savedIndices == null || savedTop < 0) {
         env.outputln("Error:  SaveStack.restoreToCount():  popping from empty save stack.");
         return 0;
      }


      // savedIndex must lie between 0 and savedTop. An index outside that range throws from
      // Vector.
      int restoreTop = ((Integer) savedIndices.elementAt(savedIndex)).intValue();

      // Drops this level and every later one. With levels 0 to 2, restoreToCount(1) leaves only
      // level 0 and savedTop 0.
      savedIndices.setSize(savedIndex);
      savedTop = savedIndex - 1;

      if (elements != null)
         elements.setSize(restoreTop + 1);

      int originalTopIndex = topIndex;

      topIndex = restoreTop;

      // Top at index 5 and a saved top of 2 returns 3.
      return originalTopIndex - restoreTop;
   }

   /**
    * Empties both stacks but keeps the vectors for reuse.
    */
   public void clear() {
      if (elements!=null) {
         elements.setSize(0);
      }
      
      topIndex = -1;

      if (savedIndices!=null) {
         savedIndices.setSize(0);
      }
      
      savedTop = -1;
   }
}
