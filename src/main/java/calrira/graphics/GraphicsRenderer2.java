package calrira.graphics;

import calrira.expr.CalriraSecurityException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

   /** The File or OutputStream written to. */
   private Object source;
   private DrawableOwner owner;
   private DrawableListener listener;

   /**
    * The width and height are the size of the page in the units the coordinates take. Drawing
    * starts in opaque black; the encoding, UTF-8 if none is given, is that of the written text.
    */
   protected GraphicsRenderer2(Environment env, Quantity width, Quantity height, Object source,
                               String formatName, boolean cached, String encoding, String options)
      throws CalriraSecurityException {
      this.env = env;
      this.width = width;
      this.height = height;
      this.source = source;
      this.encoding = (encoding == null) ? "UTF-8" : encoding;
      style = new DrawStyle(0, 0, 0, 1);
      alpha = 1.0;
   }

   protected abstract void writeHeader();

   protected abstract void writeFooter();

   protected abstract String coordinateString(Quantity q, Environment env);

   /** Returns the coordinate as a quoted attribute value. */
   protected String formatLength(Quantity q, Environment env) {
      return "\"" + coordinateString(q, env) + "\"";
   }

   /** Returns the coordinate as a plain number; with a scale, in thousandths of it. */
   protected String formatCoordinate(Quantity q, Quantity scale) {
      try {
         if (scale != null)
            q = UnitMath.multiply(UnitMath.divide(q, scale), DimensionlessQuantity.ofInt(1000));
      } catch (calrira.math.EvalException e) {
         env.outputln("GraphicsRenderer2:  Numeric exception when writing coordinates:\n  " + e);
      }
      return formatCoordinate(q, env);
   }

   protected String formatCoordinate(Quantity q, Environment env) {
      return SvgUtils.formatDouble(q.getValue().doubleValue());
   }

   /** Returns the CSS family of a Java font name: its logical fonts become the generic families. */
   protected String fontName(String name) {
      if (name.equalsIgnoreCase("SansSerif") || name.equalsIgnoreCase("Dialog"))
         return "sans-serif";
      if (name.equalsIgnoreCase("Serif"))
         return "serif";
      if (name.equalsIgnoreCase("Monospaced") || name.equalsIgnoreCase("DialogInput"))
         return "monospace";
      return name;
   }

   /** Returns the colour as a quoted "#rrggbb"; its opacity is written apart. */
   protected String colorOf(DrawStyle style) {
      return String.format("\"#%06x\"", style.getRgb() & 0xffffff);
   }

   public Quantity getDeviceResolution() {
      return SvgUtils.getDefaultDeviceResolution(env);
   }

   /** The page runs from 0 to the width and height. */
   public BoundingBox getRendererBoundingBox() {
      return new BoundingBox(DimensionlessQuantity.ZERO, DimensionlessQuantity.ZERO, width, height);
   }

   public DrawStyle getColor() {
      return style;
   }

   public void setColor(DrawStyle style) {
      this.style = style;
   }

   public void setFont(String name, int style, Quantity size) {
      fontFamily = name;
      fontStyle = style;
      fontSize = size;
   }

   public void setStroke(Quantity width) {
      strokeWidth = width;
   }

   public void setAlpha(double alpha) {
      this.alpha = alpha;
   }

   /** Covers the page with the colour; the drawing colour stays as it was. */
   public void setBackgroundColor(DrawStyle style) {
      DrawStyle old = getColor();
      setColor(style);
      drawRectangle(DimensionlessQuantity.ZERO, DimensionlessQuantity.ZERO, width, height, true);
      setColor(old);
   }

   public void setOwner(DrawableOwner owner) {
      this.owner = owner;
   }

   public void setDrawableListener(DrawableListener listener) {
      this.listener = listener;
   }

   /**
    * Writes the file: opens the output, writes the header, has the listener draw the drawing,
    * writes the footer and closes a file (a stream given by the caller is flushed).
    */
   public void drawableModified() {
      try {
         OutputStream os = (source instanceof OutputStream) ? (OutputStream) source
                                                            : new FileOutputStream((File) source);
         out = new PrintStream(os, false, encoding);
      } catch (IOException e) {
         throw new EvaluationException("Cannot write " + source + ": " + e.getMessage());
      }
      try {
         writeHeader();
         if (listener != null)
            listener.drawableModified();
         writeFooter();
      } finally {
         if (source instanceof File)
            out.close();
         else
            out.flush();
      }
   }

   /** A renderer that writes a file has no printer. */
   public void printRequested() {
      throw new EvaluationException("A drawing written to " + source + " cannot be printed");
   }
}
