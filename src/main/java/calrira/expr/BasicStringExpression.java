/*
 * Holds one Java string as a terminal value, so evaluating it gives the same object back.
 */
package calrira.expr;

import calrira.pattern.MatchingContext;

/** A string value. */
public class BasicStringExpression extends TerminalExpression implements StringValue {

   private String value;

   public BasicStringExpression(String value) {
      this.value = value;
   }

   public String getString() {
      return value;
   }

   public boolean matches(Expression other, MatchingContext context,
                          Environment env, boolean single) {
      // Two strings match when their text is equal, whatever class implements StringValue, so "a"
      // matches any other "a" but not "A".
      return other instanceof StringValue && value.equals(((StringValue) other).getString());
   }

   public String getName() {
      return "String";
   }

   public String toString() {
      return value;
   }
}
