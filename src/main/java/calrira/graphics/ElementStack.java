/*
 * Restricts a SaveStack to TransformMatrix entries: push casts its argument, so any other object
 * raises ClassCastException, while reads pass straight through.
 */
package calrira.graphics;

import calrira.expr.Environment;

/**
 * A convenience wrapper around the SaveStack class.
 */

public class ElementStack extends SaveStack {
   public ElementStack(Environment env) {
      super(env);
   }
   
   @Override
   public void push(Object o) {
      super.push((TransformMatrix)o);
   }

   @Override
   public Object getTopElement() {
      return super.getTopElement();
   }
}
