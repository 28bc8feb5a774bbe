package calrira.graphics;

import calrira.unit.Quantity;

import java.awt.Graphics;

/**
 * An interface for objects that render graphics primitives.
 */
public interface GraphicsRenderer {
   /**
    * Sets the Graphics object to which the calls will be sent.
    */
   public void setGraphics(Graphics g);

   /**
    * Draws a line from (x1,y1) to (x2,y2).
    */
   public void drawLine(Quantity x1, Quantity y1, Quantity x2, Quantity y2);

   /**
    * Draws a filled or unfilled rectangle at (x,y), having
    * the specified width and height.
    */
   public void drawRectangle(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled);

   /**
    * Draws a filled or unfilled ellipse at (x,y), having the specified width and height.
    */
   public void drawEllipse(Quantity x, Quantity y, Quantity width, Quantity height, boolean filled) ;

   /**
    * Draws a filled or unfilled polygon with the points given in the PointList argument.
    */
   public void drawPoly(PointList pl, boolean closed, boolean filled);

   /**
    * Draws a filled or unfilled GeneralPath.
    */
   public void drawGeneralPath(GeneralPath2 path, boolean filled);

   /**
    * Draws the specified image in the rectangular region specified by the
    * x, y, width, height parameters, with the specified margins.
    */
   public void drawImage(GraphicsImage img, Quantity x, Quantity y, Quantity width, Quantity height,
                         Margins resizeOffsets);

   /**
    * Draws the specified text with the specified alignment and angle.
    */
   public void drawText(String txt, Quantity x, Quantity y, int alignmentMode, int baselineAlignmentMode, Quantity angle);

   /**
    * Sets the width of the pen.
    */
   public void setStroke(Quantity width);

   /**
    * Sets the alpha (opacity) of the pen.  1.0 is completely opaque, 0.0 is completely
    * transparent.
    */
   public void setAlpha(double alpha);
   
   /**
    * Concatenates tx with the current transform.
    */
   public void transform(TransformMatrix tx);

   /**
    * Saves the current state of the transformation.
    */
   public void saveTransform();

   /**
    * Restores the most-recently-saved transformation.
    */
   public void restoreTransform();

   /**
    * Intersects the current clip with a new clipping region.
    */
   public void clip(ScalableGraphic sg);

   /**
    * Saves the current state of the clipping area.
    */
   public void saveClip();

   /**
    * Restores the most-recently-saved clipping area.
    */
   public void restoreClip();
}
