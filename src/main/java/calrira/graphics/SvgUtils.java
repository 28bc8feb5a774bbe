package calrira.graphics;

import calrira.expr.CalriraSecurityException;
import calrira.expr.CannotEvaluateException;
import calrira.expr.ConformanceEvalException;
import calrira.expr.Environment;
import calrira.expr.ImageException;
import calrira.expr.NumericEvalException;
import calrira.encoding.EncodingException;
import calrira.io.CalriraIOException;
import calrira.math.EvalException;
import calrira.math.MathException;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.util.Base64Encoder;

import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/** Units, platform tests and encodings that the renderers share. */
public class SvgUtils {
   /** Returns the pixels per length of the devices: 96 to the inch, as CSS and SVG take it. */
   public static Quantity getDefaultDeviceResolution(Environment env) {
      try {
         return UnitMath.divide(DimensionlessQuantity.ofInt(96), getLengthUnit(env));
      } catch (EvalException e) {
         throw new MathException("SvgUtils: " + e);
      }
   }

   /** Returns the image format name for an output file, from its extension. */
   public static String getFormatName(Object output, Environment env) {
      if (!(output instanceof File))
         return null;
      String name = ((File) output).getName();
      int dot = name.lastIndexOf('.');
      return (dot < 0) ? null : name.substring(dot + 1).toLowerCase();
   }

   public static Quantity getSecondUnit(Environment env) {
      return env.getUnitTable().getUnit("s");
   }

   /** Returns the unit of angles. */
   public static Quantity getRadian(Environment env) {
      return env.getUnitTable().getUnit("radian");
   }

   /** Returns the unit of lengths in drawings, the inch. */
   public static Quantity getLengthUnit(Environment env) {
      return env.getUnitTable().getUnit("inch");
   }

   /** Returns the pixels per length of the HTML canvas: 96 to the inch, as for the device resolution. */
   public static Quantity getScaleFactor(Environment env) {
      return getDefaultDeviceResolution(env);
   }

   /** Windows (AWT or Swing) and printing need a display. */
   public static boolean shouldUseAWT() {
      return !GraphicsEnvironment.isHeadless();
   }

   public static boolean shouldUseSwing() {
      return !GraphicsEnvironment.isHeadless();
   }

   public static boolean canPrint() {
      return !GraphicsEnvironment.isHeadless();
   }

   /** Bitmaps are drawn with java.awt.image, which Android lacks. */
   public static boolean canUseAWTImageRenderer() {
      return !isAndroid();
   }

   public static boolean isAndroid() {
      return "Dalvik".equals(System.getProperty("java.vm.name"));
   }

   /** Returns the image written in the format (png), in base64. */
   public static String encodeImage(GraphicsImage img, String format, Environment env)
      throws CalriraSecurityException, ConformanceEvalException, NumericEvalException, CalriraIOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try {
         img.write(bytes, format, env);
         return Base64Encoder.encode(bytes.toByteArray());
      } catch (IOException | ImageException e) {
         throw new CalriraIOException("Cannot encode the image " + img.getSource() + ": " + e.getMessage());
      }
   }

   /** encodeImage with the exceptions that HtmlRenderer catches. */
   public static String base64Encode(GraphicsImage img, String format, Environment env)
      throws CannotEvaluateException, EncodingException {
      try {
         return encodeImage(img, format, env);
      } catch (ConformanceEvalException | NumericEvalException | CalriraIOException e) {
         throw new EncodingException(e.getMessage());
      }
   }

   /** Returns the opacity of the colour, from 0 (transparent) to 1. */
   public static double opacityOf(DrawStyle style) {
      return (style.getRgb() >>> 24) / 255.0;
   }

   /** Writes the number with at most four decimals and no ".0" for whole numbers. */
   public static String formatDouble(double d) {
      String s = Double.toString(Math.round(d * 10000) / 10000.0);
      return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
   }
}
