package calrira.parser;

/** The version of the interpreter. */
public class CalriraVersion {

   public static String VERSION = "1.0";
}
