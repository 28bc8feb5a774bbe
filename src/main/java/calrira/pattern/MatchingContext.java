package calrira.pattern;

/** The bindings made while matching an expression against a pattern. */
public interface MatchingContext {
}
