package calrira.graphics;

import calrira.expr.CalriraSecurityException;
import calrira.expr.CannotEvaluateException;
import calrira.expr.ConformanceEvalException;
import calrira.expr.Environment;
import calrira.expr.NumericEvalException;
import calrira.encoding.EncodingException;
import calrira.io.CalriraIOException;
import calrira.unit.Quantity;

/** Units, platform tests and encodings that the renderers share. */
public class SvgUtils {
   public static Quantity getDefaultDeviceResolution(Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the image format name for an output file, from its extension. */
   public static String getFormatName(Object output, Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Quantity getSecondUnit(Environment env) {
      return env.getUnitTable().getUnit("s");
   }

   /** Returns the unit of angles. */
   public static Quantity getRadian(Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the unit of lengths in drawings, the inch. */
   public static Quantity getLengthUnit(Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static Quantity getScaleFactor(Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean shouldUseAWT() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean shouldUseSwing() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean canPrint() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean canUseAWTImageRenderer() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static boolean isAndroid() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   /** Returns the image as a base64 PNG. */
   public static String encodeImage(GraphicsImage img, String format, Environment env)
      throws CalriraSecurityException, ConformanceEvalException, NumericEvalException, CalriraIOException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static String base64Encode(GraphicsImage img, String format, Environment env)
      throws CannotEvaluateException, EncodingException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static double opacityOf(DrawStyle style) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public static String formatDouble(double d) {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
