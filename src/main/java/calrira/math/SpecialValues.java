package calrira.math;

/** Values that stand for results that are not numbers. */
public class SpecialValues {

   public static Result UNDEFINED;
}
