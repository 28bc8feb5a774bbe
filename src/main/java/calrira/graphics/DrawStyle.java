package calrira.graphics;

/** A colour with its opacity. */
public class DrawStyle {
   private int rgb;

   /** The components run from 0 to 1; values outside are taken as the nearer end. */
   public DrawStyle(double red, double green, double blue, double alpha) {
      rgb = (component(alpha) << 24) | (component(red) << 16) | (component(green) << 8) | component(blue);
   }

   private static int component(double c) {
      return (int) Math.round(Math.max(0, Math.min(1, c)) * 255);
   }

   /** Returns the colour as ARGB: alpha in the top byte, then red, green and blue. */
   public int getRgb() {
      return rgb;
   }
}
