package calrira.graphics;

import calrira.expr.CalriraSecurityException;
import calrira.expr.Environment;
import calrira.unit.Quantity;

import java.io.PrintStream;

/**
 * The base of the renderers that write a file: it opens the output, writes
 * the header when drawing starts and the footer when it ends, and holds the
 * drawing state.
 */
public abstract class GraphicsRenderer2 implements GraphicsRenderer3 {

   protected PrintStream out;
   protected Environment env;
   protected DrawStyle style;
   protected Quantity strokeWidth;
   protected Quantity scaleX;
   protected Quantity scaleY;
   protected Quantity width;
   protected Quantity height;
   protected String imageId;
   protected String fontFamily;
   protected int fontStyle;
   protected Quantity fontSize;
   protected double alpha;
   protected String encoding;
   protected String canvasName;
   protected String title;

   protected GraphicsRenderer2(Environment env, Quantity width, Quantity height, Object source,
                               String formatName, boolean cached, String encoding, String options)
      throws CalriraSecurityException {
      throw new UnsupportedOperationException("not implemented yet");
   }

   protected abstract void writeHeader();

   protected abstract void writeFooter();

   protected abstract String coordinateString(Quantity q, Environment env);

   protected String formatLength(Quantity q, Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   protected String formatCoordinate(Quantity q, Quantity scale) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   protected String formatCoordinate(Quantity q, Environment env) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   protected String fontName(String name) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   protected String colorOf(DrawStyle style) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public Quantity getDeviceResolution() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public DrawStyle getColor() {
      return style;
   }

   public void setColor(DrawStyle style) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setFont(String name, int style, Quantity size) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setStroke(Quantity width) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setAlpha(double alpha) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setBackgroundColor(DrawStyle style) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setOwner(DrawableOwner owner) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void setDrawableListener(DrawableListener listener) {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void drawableModified() {
      throw new UnsupportedOperationException("not implemented yet");
   }

   public void printRequested() {
      throw new UnsupportedOperationException("not implemented yet");
   }
}
