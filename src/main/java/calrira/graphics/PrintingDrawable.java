package calrira.graphics;

import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.expr.Environment;
import calrira.math.EvalException;
import calrira.math.MathException;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a drawing on one page through a PrinterJob and its print dialog. The view in front of
 * it fits the drawing onto the page.
 */
public class PrintingDrawable extends AWTGraphicsView implements Printable {

   /** The drawing is spread over this many pages across and down. */
   protected int columns = 1;
   protected int rows = 1;

   private Quantity deviceResolution;
   private BoundingBox rendererBoundingBox;

   public PrintingDrawable(Environment env) {
      super(env);
      try {
         // Printer graphics are in points, 72 to the inch.
         deviceResolution = UnitMath.divide(DimensionlessQuantity.ofInt(72), SvgUtils.getLengthUnit(env));
      } catch (EvalException e) {
         throw new MathException("PrintingDrawable: " + e);
      }
   }

   public Quantity getDeviceResolution() {
      return deviceResolution;
   }

   public BoundingBox getRendererBoundingBox() {
      return rendererBoundingBox;
   }

   /** Fills the printable area of the page with the background colour, as the window fills its component. */
   public void setBackgroundColor(DrawStyle style) {
      super.setBackgroundColor(style);
      Rectangle r = graphics.getClipBounds();
      Color old = graphics.getColor();
      graphics.setColor(new Color(style.getRgb(), true));
      graphics.fillRect(r.x, r.y, r.width, r.height);
      graphics.setColor(old);
   }

   /**
    * Shows the print dialog, and prints if it is confirmed.
    */
   public void drawableModified() {
      PrinterJob job = PrinterJob.getPrinterJob();
      job.setPrintable(this);

      try {
         if (job.printDialog())
            job.print();
      } catch (PrinterException e) {
         // A failed print job is reported with its cause (such as a missing print command).
         environment.outputln("Printing failed:\n  " + ((e.getCause() != null) ? e.getCause() : e));
      }
   }

   /**
    * Draws one page: the part of the drawing, spread over columns by rows pages, that falls on
    * it. Pages run across, then down.
    */
   public int print(Graphics g, PageFormat format, int page) {
      if (page >= columns * rows)
         return NO_SUCH_PAGE;

      double w = format.getImageableWidth();
      double h = format.getImageableHeight();
      rendererBoundingBox = new BoundingBox(DimensionlessQuantity.ZERO, DimensionlessQuantity.ZERO,
                                            DimensionlessQuantity.ofDouble(columns * w),
                                            DimensionlessQuantity.ofDouble(rows * h));

      Graphics2D g2 = (Graphics2D) g;
      g2.clip(new Rectangle2D.Double(format.getImageableX(), format.getImageableY(), w, h));
      g2.translate(format.getImageableX() - page % columns * w, format.getImageableY() - page / columns * h);

      setGraphics(g2);
      paintRequested();
      return PAGE_EXISTS;
   }
}
