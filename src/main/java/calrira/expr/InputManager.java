package calrira.expr;

/** Asks the user for input. */
public interface InputManager {

   /** Returns the line the user gave for the prompt, or null if cancelled. */
   public String input(String prompt, String defaultValue);
}
