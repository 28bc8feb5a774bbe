package calrira.animation;

/** Something that changes over time. */
public interface Animated {
}
