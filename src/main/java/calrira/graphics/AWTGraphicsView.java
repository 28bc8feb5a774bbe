package calrira.graphics;

import calrira.unit.Quantity;
import calrira.expr.Environment;
import calrira.math.EvalException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * A Drawable over a java.awt.Graphics.  It draws through a Graphics2DRenderingDelegate,
 * which converts coordinates against getRendererBoundingBox() and getDeviceResolution().
 */
public abstract class AWTGraphicsView implements GraphicsRenderer3 {
   protected Graphics graphics;
   protected Environment environment;
   protected DrawableListener drawableListener;
   protected RendererResizeListener resizeListener;
   protected DrawableOwner owner;
   /** The copy of graphics that one pass of drawing draws into and changes. */
   private Graphics drawing;
   private Graphics2DRenderingDelegate delegate;
   private DrawStyle background;

   public AWTGraphicsView(Environment env) {
      environment = env;
   }

   /** Draws into g from now on. */
   public void setGraphics(Graphics g) {
      graphics = g;
      startDrawing();
   }

   /** Each pass of drawing starts in a new copy of graphics, so that no alpha, transform,
    *  clip, stroke or font of the last pass is left in graphics or in the next pass. */
   private void startDrawing() {
      if (drawing != null)
         drawing.dispose();
      drawing = graphics.create();
      delegate = new Graphics2DRenderingDelegate(this, drawing, environment);
   }

   public void setBackgroundColor(DrawStyle style) {
      background = style;
   }

   public DrawStyle getBackgroundColor() {
      return background;
   }

   /** Asks for the drawing to be drawn into this view now. */
   public void paintRequested() {
      startDrawing();
      if (drawableListener != null)
         drawableListener.drawableModified();
   }

   public void setColor(DrawStyle style) {
      drawing.setColor(new Color(style.getRgb(), true));
   }

   public void setFont(String name, int style, Quantity size) {
      try {
         drawing.setFont(new Font(name, style, 1).deriveFont(CoordinateConverter.toFloat(
            size, getRendererBoundingBox().getHeight(), getDeviceResolution())));
      } catch (EvalException e) {
         environment.outputln("AWTGraphicsView.setFont:  NumericException:\n  " + e);
      }
   }

   public void drawLine(Quantity x1, Quantity y1, Quantity x2, Quantity y2) {
      delegate.drawLine(x1, y1, x2, y2);
   }

   public void drawRectangle(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) {
      delegate.drawRectangle(x, y, width, height, filled);
   }

   public void drawEllipse(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) {
      delegate.drawEllipse(x, y, width, height, filled);
   }

   public void drawPoly(PointList points, boolean closed, boolean filled) {
      delegate.drawPoly(points, closed, filled);
   }

   public void drawGeneralPath(GeneralPath2 path, boolean filled) {
      delegate.drawGeneralPath(path, filled);
   }

   public void drawImage(GraphicsImage img, Quantity x, Quantity y, Quantity width, Quantity height,
                         Margins margins) {
      delegate.drawImage(img, x, y, width, height, margins);
   }

   public void drawText(String text, Quantity x, Quantity y, int alignment, int baselineAlignment, Quantity angle) {
      delegate.drawText(text, x, y, alignment, baselineAlignment, angle);
   }

   public void setStroke(Quantity width) {
      delegate.setStroke(width);
   }

   public void setAlpha(double alpha) {
      delegate.setAlpha(alpha);
   }

   public void transform(TransformMatrix tx) {
      delegate.transform(tx);
   }

   public void saveTransform() {
      delegate.saveTransform();
   }

   public void restoreTransform() {
      delegate.restoreTransform();
   }

   public void clip(ScalableGraphic shape) {
      delegate.clip(shape);
   }

   public void saveClip() {
      delegate.saveClip();
   }

   public void restoreClip() {
      delegate.restoreClip();
   }

   public void setOwner(DrawableOwner owner) {
      this.owner = owner;
   }

   public void setDrawableListener(DrawableListener listener) {
      drawableListener = listener;
   }

   /** Prints the drawing that this view shows. */
   public void printRequested() {
      owner.printRequested();
   }
}
