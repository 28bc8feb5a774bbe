/*
 * Turns drawing requests given as Quantity values into Java2D calls on a Graphics2D belonging to
 * an AWTGraphicsView. Most drawing methods first ask the view for its renderer bounding box and
 * device resolution, then pass every coordinate through CoordinateConverter, using the box width
 * for x values and the box height for y values, before drawing or filling the resulting shape.
 * makePolyPath and buildGeneralPath are shared by the draw methods and by toShape, which builds
 * clip shapes. Transform and clip state go through two SaveStack instances, so each save call must
 * be paired with its restore call. Numeric and conformance errors are written to the Environment's
 * output instead of being thrown.
 */
package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.math.EvalException;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.ImageObserver;

public class Graphics2DRenderingDelegate implements GraphicsRenderer
{
   /**
    * Source of the bounding box and device resolution for every conversion, read fresh on each
    * call so a resized view takes effect immediately.
    */
   private AWTGraphicsView view;
   /**
    * Target of all drawing and state changes; replaced by setGraphics, and any transform, clip,
    * stroke or composite set earlier stays on the old object.
    */
   private Graphics2D graphics;
   /**
    * Receives every error message and is also handed to both SaveStacks and to SvgUtils.getRadian.
    */
   private Environment environment;

   /**
    * These three shapes are reused by every call instead of allocated per draw; the synchronized
    * blocks stop a second thread from overwriting the coordinates between the set call and the
    * draw call.
    */
   private Line2D.Double line;
   private Rectangle2D.Double rectangle;
   private Ellipse2D.Double ellipse;

   /**
    * Holds AffineTransform objects pushed by saveTransform; restoreTransform casts its top element
    * back to AffineTransform.
    */
   private SaveStack transformStack;
   /**
    * Holds Shape objects from getClip, which may be null when no clip is set.
    */
   private SaveStack clipStack;

   /**
    * Create a new rendering delegate for the given view, drawing into the
    * given Graphics.
    */   
   public Graphics2DRenderingDelegate(AWTGraphicsView v, Graphics g, Environment env)
   {
      super();
      view = v;

      line = new Line2D.Double();
      rectangle = new Rectangle2D.Double();
      ellipse = new Ellipse2D.Double();

      transformStack = new SaveStack(env);
      clipStack = new SaveStack(env);

      environment = env;

      setGraphics(g);
   }

   /**
    * Sets the current graphics and its rendering hints.
    */
   public void setGraphics(Graphics g)
   {
      // The cast throws ClassCastException if the supplied Graphics is not a Graphics2D; the hints
      // are set on each new Graphics because they belong to that object, not to this delegate.
      graphics = (Graphics2D) g;
      graphics.setRenderingHint(RenderingHints.KEY_RENDERING, 
                                RenderingHints.VALUE_RENDER_QUALITY);
      graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, 
                                RenderingHints.VALUE_ANTIALIAS_ON);

      // Pure stroke control stops Java2D from snapping strokes to whole pixels, so the fractional
      // coordinates produced by conversion are drawn where they fall.
      graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                                RenderingHints.VALUE_STROKE_PURE);
   }

   public void drawLine(Quantity left, Quantity top, 
                        Quantity right, Quantity bottom)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      // Without a bounding box there is no frame to convert coordinates against, so the call draws
      // nothing and reports nothing.
      if (boundingBox == null) return;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         synchronized (line)
         {
            line.setLine(CoordinateConverter.toDouble(left, 
                                                      xSize, deviceResolution),
                              CoordinateConverter.toDouble(top,  
                                                      ySize, deviceResolution),
                              CoordinateConverter.toDouble(right, 
                                                      xSize, deviceResolution),
                              CoordinateConverter.toDouble(bottom, 
                                                      ySize, deviceResolution));
            // All four conversions finish before setLine runs, so an EvalException from any one of
            // them means no line is drawn at all rather than a partial one.
            graphics.draw(line);
         }
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawLine:  NumericException:\n  " + ne);
      }
   }

   public void drawRectangle(Quantity left, Quantity top, 
                             Quantity width, Quantity height,
                             boolean filled)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         synchronized (rectangle)
         {
            // Width and height go through the same converter and reference size as the coordinates
            // on their axis, so a size of the same amount and unit as a coordinate spans the same
            // device distance.
            rectangle.setRect(
               CoordinateConverter.toDouble(left, xSize, deviceResolution),
               CoordinateConverter.toDouble(top, ySize, deviceResolution),
               CoordinateConverter.toDouble(width, xSize, deviceResolution),
               CoordinateConverter.toDouble(height, ySize, deviceResolution));

            // Outlines use whatever stroke setStroke last installed; fills ignore the stroke.
            if (filled)
               graphics.fill(rectangle);
            else
               graphics.draw(rectangle);
         }
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawRectangle:  NumericException:\n  " + ne);
      }
   }

   public void drawEllipse(Quantity left, Quantity top, 
                           Quantity width, Quantity height,
                           boolean filled)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         synchronized (ellipse)
         {
            // The ellipse is defined by its enclosing frame, so left and top give the frame's
            // corner, not the ellipse's centre.
            ellipse.setFrame(
               CoordinateConverter.toDouble(left,   xSize, deviceResolution), 
               CoordinateConverter.toDouble(top,    ySize, deviceResolution),
               CoordinateConverter.toDouble(width,  xSize, deviceResolution),
               CoordinateConverter.toDouble(height, ySize, deviceResolution));

            if (filled)
               graphics.fill(ellipse);
            else
               graphics.draw(ellipse);
         }
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawEllipse:  NumericException:\n  " + ne);
      }
   }

   public void drawPoly(PointList points, boolean closed, boolean doFill)
   {
      // A null path covers three cases: no bounding box, fewer than two points, or a conversion
      // error, and in each case nothing is drawn.
      GeneralPath poly = makePolyPath(points, closed);

      if (poly == null) 
         return;

      if (doFill)
         graphics.fill(poly);
      else
         graphics.draw(poly);
   }

   private GeneralPath makePolyPath(PointList points, boolean close)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return null;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         int nPoints = points.size();

         // A polygon needs at least two points; an empty or one-point list yields null rather than
         // an empty path.
         if (nPoints <= 1) return null;

         // Even-odd winding means a self-intersecting outline such as a five-pointed star drawn in
         // one stroke leaves its centre unfilled.
         GeneralPath path = new GeneralPath(GeneralPath.WIND_EVEN_ODD);

         // The first point starts the path and each later point adds a straight edge, so three
         // points give a moveTo and two lineTo calls, a triangle once closed.
         PathPoint pt = points.getPoint(0);
         path.moveTo(CoordinateConverter.toFloat(pt.getX(), 
                                              xSize, deviceResolution),
                     CoordinateConverter.toFloat(pt.getY(), 
                                              ySize, deviceResolution));

         for (int i=1; i<nPoints; i++)
         {
            pt = points.getPoint(i);
            path.lineTo(CoordinateConverter.toFloat(pt.getX(), 
                                                 xSize, 
                                                 deviceResolution),
                        CoordinateConverter.toFloat(pt.getY(), 
                                                 ySize, 
                                                 deviceResolution));
         }

         // Closing adds the edge from the last point back to the first; toShape always passes
         // true, so polygon clips are always closed.
         if (close)
         {
            path.closePath();
         }

         return path;
      }
      catch (EvalException ne)
      {
         // The message names drawPoly even when the call came from toShape.
         environment.outputln("Graphics2DRenderingDelegate.drawPoly:  NumericException:\n  " + ne);
         return null;
      }
   }

   public void drawGeneralPath(GeneralPath2 path, boolean doFill)
   {
      GeneralPath poly = buildGeneralPath(path);

      if (poly == null) 
         return;

      if (doFill)
         graphics.fill(poly);
      else
         graphics.draw(poly);
   }

   /**
    * Converts a path into an AWT GeneralPath in device coordinates.
    */
   private GeneralPath buildGeneralPath(GeneralPath2 path)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return null;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         // A path with zero segments returns an empty GeneralPath, not null, so the caller draws
         // nothing but still reaches the draw or fill call.
         int nSegments = path.size();

         GeneralPath retPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD);
         
         for (int i=0; i<nSegments; i++)
         {
            PathSegment seg = path.getElement(i);

            // The segment's type name picks the AWT operation, and the number of points read from
            // the segment depends on that type.
            String type = seg.getTypeName();

            // A line segment carries only its end point and starts at the current point;
            // GeneralPath throws IllegalPathStateException, which is not caught here, if a line,
            // quadratic or cubic segment comes before any moveTo or appended shape.
            if (type == "line")
            {
               PathPoint p = seg.getPoint(0);
               retPath.lineTo( CoordinateConverter.toFloat(p.getX(), xSize, deviceResolution),
                                    CoordinateConverter.toFloat(p.getY(), ySize, deviceResolution));
            }
            else if (type == "moveTo")
            {
               PathPoint p = seg.getPoint(0);
               retPath.moveTo( CoordinateConverter.toFloat(p.getX(), xSize, deviceResolution),
                                    CoordinateConverter.toFloat(p.getY(), ySize, deviceResolution));
            }
            else if (type == "quadratic")
            {
               // Point 0 is the control point and point 1 the end point.
               PathPoint cp = seg.getPoint(0);
               PathPoint p = seg.getPoint(1);

               retPath.quadTo( 
                  CoordinateConverter.toFloat(cp.getX(), xSize, deviceResolution),
                  CoordinateConverter.toFloat(cp.getY(), ySize, deviceResolution),
                  CoordinateConverter.toFloat(p.getX(), xSize, deviceResolution),
                  CoordinateConverter.toFloat(p.getY(), ySize, deviceResolution));
            }
            else if (type == "cubic")
            {
               // Points 0 and 1 are the two control points and point 2 the end point.
               PathPoint cp1 = seg.getPoint(0);
               PathPoint cp2 = seg.getPoint(1);
               PathPoint p = seg.getPoint(2);

               retPath.curveTo( 
                  CoordinateConverter.toFloat(cp1.getX(), xSize, deviceResolution),
                  CoordinateConverter.toFloat(cp1.getY(), ySize, deviceResolution),
                  CoordinateConverter.toFloat(cp2.getX(), xSize, deviceResolution),
                  CoordinateConverter.toFloat(cp2.getY(), ySize, deviceResolution),
                  CoordinateConverter.toFloat(p.getX(), xSize, deviceResolution),
                  CoordinateConverter.toFloat(p.getY(), ySize, deviceResolution));
            }
            else if (type == "ellipse")
            {
               // The two points are opposite corners of the ellipse's box; for example min (1, 1)
               // and max (4, 3) give a box 3 wide and 2 high.
               PathPoint min = seg.getPoint(0);
               PathPoint max = seg.getPoint(1);

               Quantity width = UnitMath.subtract(max.getX(), min.getX());
               Quantity height = UnitMath.subtract(max.getY(), min.getY());

               // To draw an individual ellipse, create an ellipse that
               // encompasses the correct bounding box and append it.
               Ellipse2D.Double el = new Ellipse2D.Double( 
                  CoordinateConverter.toDouble(min.getX(), xSize, deviceResolution),
                  CoordinateConverter.toDouble(min.getY(), ySize, deviceResolution),
                  CoordinateConverter.toDouble(width, xSize, deviceResolution),
                  CoordinateConverter.toDouble(height, ySize, deviceResolution));

               // Appending with connect false starts a new subpath, so the ellipse is not joined
               // to the previous point.
               retPath.append(el, false);
            }
            else if (type == "ellipticalArc")
            {
               // The arc's box comes from points 2 and 3; points 0 and 1 are not read here.
               PathPoint min = seg.getPoint(2);
               PathPoint max = seg.getPoint(3);

               Quantity minX = min.getX();
               Quantity minY = min.getY();
               Quantity maxX = max.getX();
               Quantity maxY = max.getY();
               
               Quantity width = UnitMath.subtract(maxX, minX);
               Quantity height = UnitMath.subtract(maxY, minY);

               // The start and extent are kept in radians and converted to degrees for Arc2D, so a
               // start of pi/2 becomes 90.
               EllipticalArcSegment.EllipticalArcData data = (EllipticalArcSegment.EllipticalArcData) seg.getExtraData();

               // Create an arc with the given bounding box and the start
               // angle and extent from the extra data, and append it.
               Rectangle2D.Double rect = new Rectangle2D.Double( 
                  CoordinateConverter.toDouble(minX,   xSize, deviceResolution),
                  CoordinateConverter.toDouble(minY,   ySize, deviceResolution),
                  CoordinateConverter.toDouble(width,  xSize, deviceResolution),
                  CoordinateConverter.toDouble(height, ySize, deviceResolution));

               // OPEN adds no chord or radius lines, so only the curved part joins the path.
               Arc2D.Double arc = new Arc2D.Double(rect,
                  Math.toDegrees(data.start),
                  Math.toDegrees(data.extent),
                  Arc2D.OPEN);

               // With connect true, a non-empty path gets a straight line from its current point
               // to the arc's start.
               retPath.append(arc, true);
            }
            else if (type == "close")
            {
               retPath.closePath();
            }
            else
            {
               // An unknown type is reported and skipped, and the rest of the path is still built.
               environment.outputln("Graphics2DRenderingDelegate:  unhandled segment type " + type);
            }
         }

         return retPath;
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawGeneralPath:  NumericException:\n  " + ne);
         return null;
      }
      catch (calrira.errors.ConformanceException ce)
      {
         // UnitMath.subtract can raise this when a min and max coordinate have units that do not
         // conform.
         environment.outputln("Graphics2DRenderingDelegate.drawGeneralPath: ConformanceException:\n  " + ce);
         return null;
      }
   }

   public void drawImage(GraphicsImage image, Quantity x, Quantity y,
      Quantity width, Quantity height, Margins margins)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         // The image itself is passed as the observer when it implements ImageObserver; otherwise
         // null is passed.
         ImageObserver imgOb = null;
         if (image instanceof ImageObserver)
            imgOb = (ImageObserver) image;

         // Without margins the whole image is scaled to the box at x, y with the given width and
         // height.
         if (margins == null)
         {
            graphics.drawImage( (java.awt.Image) image.getImage(),
               CoordinateConverter.toInt(x, xSize, deviceResolution),
               CoordinateConverter.toInt(y, ySize, deviceResolution),
               CoordinateConverter.toInt(width,  xSize, deviceResolution),
               CoordinateConverter.toInt(height, ySize, deviceResolution),
                       imgOb);
         }
         else
         {
            // The corner-based overload needs right and bottom edges, so for example x 10 and
            // width 50 give a right edge of 60.
            Quantity right = UnitMath.add(x, width);
            Quantity bottom = UnitMath.add(y, height);

            // The margin fields are passed unchanged as the source rectangle's corner coordinates
            // in image pixels, so only that part of the image is scaled into the destination
            // corners.
            graphics.drawImage( (java.awt.Image) image.getImage(),
               CoordinateConverter.toInt(x, xSize, deviceResolution),
               CoordinateConverter.toInt(y, ySize, deviceResolution),

               CoordinateConverter.toInt(right,  
                                               xSize, deviceResolution),
               CoordinateConverter.toInt(bottom,
                                               ySize, deviceResolution),

               margins.left, margins.top, margins.right, margins.bottom,

               imgOb);
         }
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawImage:  NumericException:\n  " + ne);
      }
      catch (calrira.errors.ConformanceException ce)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawImage:  ConformanceException:\n  " + ce);
      }
   }

   public void drawText(String text, Quantity x, Quantity y, int align, int vertAlign, Quantity angle)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return;

      Quantity ySize = boundingBox.getHeight();
      Quantity xSize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         // The unaligned anchor is kept in origX and origY because the rotation below pivots
         // there.
         float origX = CoordinateConverter.toFloat(x, xSize, deviceResolution);
         float origY = CoordinateConverter.toFloat(y, ySize, deviceResolution);

         float textX = origX;
         float textY = origY;

         FontMetrics metrics = graphics.getFontMetrics();
         // Measurements come from the graphics' current font, so they match what drawString will
         // render.
         float textWidth = metrics.stringWidth(text);
         float ascent = metrics.getAscent();
         float descent = metrics.getDescent();

         // align 1 keeps x, 2 moves it left by the full width, and any other value centres it; for
         // example text 40 wide at x 100 starts at 80 when centred and at 60 when right-aligned.
         switch (align)
         {
         default:
            // Centered
            textX -= textWidth / 2;
            break;

         case 1:   // Left
            break;

         case 2:   // Right
            textX -= textWidth;
            break;
         }

         // Device y grows downward, so adding moves the baseline down; with ascent 12 and descent
         // 4, top alignment adds 12, bottom subtracts 4, baseline leaves y alone, and any other
         // value adds (12 - 4) / 2 = 4.
         switch (vertAlign)
         {
            case 1:   // Top
               textY += ascent;
               break;

            case 2:   // Bottom
               textY -= descent;
               break;

            case 3:   // Baseline
               // Do nothing.
               break;
            
            default:
               // Middle: figure out the baseline which is right in the
               // middle of the ascent and descent.
               textY += (ascent - descent) / 2;
               break;
         }

         if (angle == null)
         {
            graphics.drawString(text, textX, textY);
         }
         else
         {
            double rot = 0;
            try
            {
               // Dividing by the radian unit turns the angle into a plain number of radians;
               // negating it makes a positive angle turn the text counterclockwise on screen,
               // where Java2D's positive rotation is clockwise.
               calrira.math.Result tmp = UnitMath.divideConformal(angle, 
                  SvgUtils.getRadian(environment));
               rot = -tmp.doubleValue();
            }
            catch (calrira.errors.ConformanceException c)
            {
               // On either failure rot stays 0, so the text is still drawn, unrotated.
               environment.outputln("Graphics2DRenderingDelegate.drawText: Angle does not have dimensions of angle.");
            }
            catch (EvalException e)
            {
               environment.outputln("Graphics2DRenderingDelegate.drawText: Numeric exception:\n  " + e);
            }

            // If the angle is zero (or very, very close to it), skip rendering
            // it so we don't have to set the entire graphics for nothing.
            if (Math.abs(rot) < 1.0E-10)
            {
               graphics.drawString(text, textX, textY);
            }
            else
            {
               // Otherwise set up and restore the graphics.
               AffineTransform transform = graphics.getTransform();

               // Rotating about the anchor rather than the aligned start keeps the alignment
               // relative to the requested point while the text turns.
               AffineTransform rotation = AffineTransform.getRotateInstance(rot, origX, origY);

               try
               {
                  graphics.transform(rotation);

                  graphics.drawString(text, textX, textY);
               }
               finally
               {
                  // The saved transform is restored even if drawString throws, so later drawing is
                  // not left rotated.
                  graphics.setTransform(transform);
               }
            }
         }
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.drawText:  NumericException:\n  " + ne);
      }
   }

   public void setStroke(Quantity thickness)
   {
      BoundingBox boundingBox = view.getRendererBoundingBox();
      if (boundingBox == null) return;

      Quantity ySize = boundingBox.getHeight();
      // Thickness is normally converted against the height; if its units do not conform to the
      // height, the width is used as the reference instead.
      if (!UnitMath.isConformal(ySize, thickness))
         ySize = boundingBox.getWidth();

      Quantity deviceResolution = view.getDeviceResolution();

      try
      {
         double lineThickness = CoordinateConverter.toDouble(thickness, 
                                                           ySize, deviceResolution);

         // BUTT caps end lines exactly at their end points and MITER joins give sharp corners.
         if (graphics != null)
            graphics.setStroke(new BasicStroke((float) lineThickness,
               BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.setStroke:  NumericException:\n  " + ne);
      }
   }

   public void setAlpha(double alpha)
   {
      float floatAlpha = (float) alpha;
      AlphaComposite composite = null;

      // Exactly 1.0 uses the shared opaque SrcOver instance; any other value builds a new
      // composite, for example 0.5 for half transparency, and AlphaComposite.getInstance throws
      // IllegalArgumentException for values outside 0 to 1.
      if (alpha == 1.0)
         composite = AlphaComposite.SrcOver;
      else
         composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, floatAlpha);

      graphics.setComposite(composite);
   }

   public void transform(TransformMatrix transform)
   {
      try
      {
         // The matrix is resolved against the device resolution, and Graphics2D.transform
         // concatenates it onto the current transform, so successive calls accumulate until
         // restoreTransform.
         AffineTransform transformer = new AffineTransform(transform.getAffineMatrix(view.getDeviceResolution()));

         graphics.transform(transformer);
      }
      catch (calrira.errors.NotRealException notReal)
      {
         // On either exception no transform has been applied, so the graphics keeps its previous
         // transform.
         environment.outputln("Graphics2DRenderingDelegate.transform:  transformation matrix was not real-valued!");
         environment.outputln("  Transformer was:\n" + transform.toDisplayString(environment));
      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.transform:  numeric exception:\n  " + ne);

         environment.outputln("  Transformer was:\n" + transform.toDisplayString(environment));
      }
   }

   public void saveTransform()
   {
      // The current transform is pushed before save, and restoreTransform sets whatever the top
      // element is after restore, so these two methods must stay in matching order and be called
      // in pairs.
      transformStack.push(graphics.getTransform());
      transformStack.save();
   }

   public void restoreTransform()
   {
      transformStack.restore();
      // The cast requires the top element to be an AffineTransform pushed by saveTransform.
      graphics.setTransform((java.awt.geom.AffineTransform) transformStack.getTopElement());
   }

   public void clip(ScalableGraphic clipTo)
   {
      // Graphics2D.clip intersects with the existing clip, so nested clips only ever shrink the
      // drawable area until restoreClip.
      Shape s = toShape(clipTo);

      if (s != null)
      {
         graphics.clip(s);
      }
      else
      {
         environment.outputln("Could not clip to " + clipTo.getName());
      }
   }

   public void saveClip()
   {
      // A null clip, meaning no clipping, is pushed as is, and setting it back in restoreClip
      // removes clipping.
      clipStack.push(graphics.getClip());
      clipStack.save();
   }

   public void restoreClip()
   {
      clipStack.restore();
      // The cast requires the top element to be a Shape or null, as pushed by saveClip.
      graphics.setClip((Shape) clipStack.getTopElement());
   }

   /**
    * Converts a clipping Expression into a usable shape.  Must be one
    * of a set type, so no user-defined expressions can be converted.
    */
   public Shape toShape(Expression clipTo)
   {
      try
      {
         BoundingBox boundingBox = view.getRendererBoundingBox();
         // A missing bounding box returns null with no message here; clip then reports that it
         // could not clip.
         if (boundingBox == null) return null;
         Quantity ySize = boundingBox.getHeight();
         Quantity xSize = boundingBox.getWidth();

         Quantity deviceResolution = view.getDeviceResolution();

         // Every clip expression must be a GraphicsExpression; any other expression makes this
         // cast throw ClassCastException, which is not caught here.
         BoundingBox expressionBounds = ((calrira.expr.GraphicsExpression) clipTo).asGraphicsElement().getBoundingBox();

         // Rectangles and ellipses are rebuilt from the expression's bounding box, converted the
         // same way as in drawRectangle and drawEllipse.
         if (clipTo instanceof RectangleExpression)
         {
            return new Rectangle2D.Double( 
               CoordinateConverter.toDouble(expressionBounds.getX(), 
                                               xSize, deviceResolution),
               CoordinateConverter.toDouble(expressionBounds.getY(), 
                                               ySize, deviceResolution),
               CoordinateConverter.toDouble(expressionBounds.getWidth(), 
                                               xSize, deviceResolution),
               CoordinateConverter.toDouble(expressionBounds.getHeight(), 
                                               ySize, deviceResolution));
         }

         if (clipTo instanceof EllipseShape)
         {
            return new Ellipse2D.Double( 
               CoordinateConverter.toDouble(expressionBounds.getX(), 
                                               xSize, deviceResolution),
               CoordinateConverter.toDouble(expressionBounds.getY(), 
                                               ySize, deviceResolution),
               CoordinateConverter.toDouble(expressionBounds.getWidth(), 
                                               xSize, deviceResolution),
               CoordinateConverter.toDouble(expressionBounds.getHeight(), 
                                               ySize, deviceResolution));
         }


         if (clipTo instanceof PolygonShape)
         {
            PolygonShape poly = (PolygonShape) clipTo;
            PointList list = poly.getPoints();

            // Polygon clips always close their outline before being returned.
            return makePolyPath(list, true);
         }

         if (clipTo instanceof GeneralPath2)
         {
            GeneralPath path = buildGeneralPath((GeneralPath2) clipTo);
            // Closing joins the last subpath back to its start, so an open path still gives an
            // enclosed clip area.
            if (path != null)
               path.closePath();
            return path;
         }

      }
      catch (EvalException ne)
      {
         environment.outputln("Graphics2DRenderingDelegate.toShape():  NumericException:\n  " + ne);
      }

      // Reached when no type matches, when building a shape fails, or after a numeric error, so a
      // numeric error produces two messages before null is returned.
      environment.outputln("Graphics2DRenderingDelegate:  Could not clip to object " + clipTo.getName());

      return null;
   }
}
