package calrira.expr;

/** Asks the user for input. */
public interface InputManager {
}
