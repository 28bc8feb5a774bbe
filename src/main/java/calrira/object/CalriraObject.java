package calrira.object;

/** An object of the language, with a type and data. */
public interface CalriraObject {
}
