package calrira.graphics;

import calrira.encoding.EncodingException;
import calrira.errors.ConformanceException;
import calrira.expr.CannotEvaluateException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.InvalidArgumentException;
import calrira.math.ComparisonException;
import calrira.math.EvalException;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.awt.Font;
import java.util.Hashtable;

/**
 * HTML5 canvas "Renderer" for HTML5 canvas drawings.
 */
public class HtmlRenderer extends GraphicsRenderer2 {

  /** The variable name for the drawing context in the JavaScript. */
  private String contextName = null;

  /** The beginning of common lines. */
  private String linePrefix  = null;

  // HTML for the embedded images, written after the drawing script.
  // Each image calls the draw function when it has loaded.  If no images
  // are drawn, the footer calls the draw function directly instead.
  private StringBuffer imageScripts = null;

  /** The number of images we render. */
  private int imageCount = 0;

  /** Conversion scale factor. */
  private Quantity unitScale = null;

  /** Save stack for transformations */
  private SaveStack transformStack;

  /** Cache the instances of images so that if we draw an image multiple
   * times, we only put the bytes in the HTML once. The cache is keyed
   * by Images.  The cached value is the name of the image in the
   * JavaScript, which is generated via newImageId().
   */
  private Hashtable imageCache = null;

  /**
  * Constructor
  * 
  * @param env         The environment
  * @param imageSpec   The image specification
  *
  */
  public HtmlRenderer(Environment env, ImageSpec imageSpec)
    throws EvaluationException {
    // Unpacks the image specification into the full constructor. The specification names no
    // encoding, so the default one is taken.
    this(env, imageSpec.width, imageSpec.height, imageSpec.source, imageSpec.formatName, imageSpec.cached,
         null, imageSpec.options);
  }

  /**
   * Constructor
   *
   * @param env          The environment
   * @param width        Width of the drawing.
   * @param height       Height of the drawing.
   * @param source       Destination
   * @param formatName   Name of output format
   * @param cached       True if the output should be cached
   * @param encoding     Encoding for the HTML file, written as the
   *                     charset of the output HTML file.
   * @param options      Additional output options
   */
  protected HtmlRenderer(Environment env, Quantity width, Quantity height,
                       Object source, String formatName, boolean cached,
                       String encoding, String options)
    throws EvaluationException {
    super(env, width, height, source, formatName, cached, encoding, options);

    // The unit scale converts length quantities to pixels in coordinateString and intCoordinate.
    unitScale = SvgUtils.getScaleFactor(env);
    transformStack = new SaveStack(env);
  }

  /** {@inheritDoc} */
  protected void writeHeader() {
    // Emptied here so a fresh document starts at the root; leftover matrices would be re-applied
    // by the next restoreTransform.
    transformStack.clear();
    
    // Header
    out.println("<!DOCTYPE html>");
    out.println("<HTML>");
    out.println(" <HEAD>");
    out.println("  <meta charset=\"" + encoding + "\">");
    out.println(titleElement());

    out.println(" </HEAD>");
    out.println(" <BODY>");
    // The canvas width and height attributes are quoted, truncated integers.
    out.println(" <canvas id=\"" + canvasId() + "\" width=" + quotedCoordinate(width, env) +
              " height=" + quotedCoordinate(height, env) +
              " style=\"position:absolute; top:0; left:0; right:0\">");
    out.println("  Your browser does not support the HTML5 'canvas' tag.  "
              + "If you are reading this in an e-mail client, you may "
              + "have to save this HTML document and view it in a modern "
              + "web browser (e.g. Firefox, Chrome, Opera, Safari.)  "
              + "Also, if you have JavaScript disabled, this will not work, "
              + "as the HTML5 specification doesn't give you any way of "
              + "writing to a canvas without JavaScript being turned on, "
              + "which is sort of dumb.");
    out.println(" </canvas>");
    out.println(" <SCRIPT TYPE=\"text/javascript\">");
    
    // Start our draw function
    out.println("\tfunction draw" + canvasId() + "()");
    out.println("\t{");
    out.println("\t\tvar " + canvasId() + " = document.getElementById(\"" + canvasId() + "\");");
    
    out.println("\t\tvar " + contextVarName() + " = " + canvasId() + ".getContext(\"2d\");");
    // The drawing is scaled to fill the page width. For example, an origWidth of 400 and a
    // clientWidth of 800 give scale 2 and an 800-pixel-wide canvas.
    out.println("\t\tvar origWidth = " + coordinateString(width, env) + ";");
    out.println("\t\tvar origHeight = " + coordinateString(height, env) + ";");
    out.println("\t\tvar viewPortWidth = document.body.clientWidth;");
    out.println("\t\tvar scale = viewPortWidth/origWidth;");
    out.println("\t\t" + canvasId() + ".width = Math.round(origWidth * scale);");
    out.println("\t\t" + canvasId() + ".height = Math.round(origHeight * scale);");
    // The try/finally in the generated script makes the outer restore() run even if drawing
    // throws, keeping save() and restore() balanced.
    out.println("\t\ttry");
    out.println("\t\t{");
    
    // We enclose the entire drawing in a save/restore block so we don't
    // have to reset the scaling factor each time we scale.
    out.println(contextPrefix() + "save();");

    // Scale everything by (viewport width)/(canvas width).
    out.println("\t\t\tc.scale(scale, scale);");
  }

  /** {@inheritDoc} */
  protected void writeFooter() {

    // Draw function -- end
    out.println("\t\t}");
    out.println("\t\tfinally");
    out.println("\t\t{");
    out.println(contextPrefix() + "restore();");
    out.println("\t\t}");
    out.println("\t}");
    

    // Redraw whenever the window is resized.
    out.println("\twindow.onresize = draw" + canvasId() + ";");
    out.println(" </SCRIPT>");
    
    // If we had image scripts, output those now.
    if (imageScripts != null) {
      // Each image element calls the draw function from its onload handler. The elements come
      // after the script so the function already exists when they fire and they are in the
      // document when draw looks them up. The last image to load triggers a draw with every image
      // available.
      out.println(imageScripts.toString());
    } else {
      // We have no image scripts, so draw it ourselves
      out.println(" <SCRIPT>");
      out.println("  draw" + canvasId() + "();");
      out.println(" </SCRIPT>");
      
    }
    out.println(" </BODY>");
    out.println("</HTML>");
  }

  /** {@inheritDoc} */
  public void drawLine(Quantity px1, Quantity py1, Quantity px2, Quantity py2)
  {
    out.println(contextPrefix() + "beginPath();");
    out.println(contextPrefix() + "moveTo("
              + coordinateString(px1, env) + ", "
              + coordinateString(py1, env)
              + ");");
    out.println(contextPrefix() + "lineTo("
              + coordinateString(px2, env) + ", "
              + coordinateString(py2, env)
              + ");");

    // Finally, stroke it.
    out.println(contextPrefix() + "stroke();");
  }

  /** {@inheritDoc} */
  public void drawRectangle(Quantity px, Quantity py, Quantity pw, Quantity ph, boolean fill) 
  {
    String method = (fill ? "fillRect" : "strokeRect");
    out.println(contextPrefix() + method + "("
              + coordinateString(px, env) + ","
              + coordinateString(py, env) + ","
              + coordinateString(pw, env) + ","
              + coordinateString(ph, env) + ");");
  }

  /** {@inheritDoc} */
  public void drawEllipse(Quantity px, Quantity py, Quantity pw, Quantity ph, boolean fill) 
  {
    // Null means the numbers could not be computed; the error has already been reported and
    // nothing is drawn.
    String script = ellipsePath(px, py, pw, ph);
    if (script == null)
      return;

    // Output the path
    out.print(script);
        
    // Fill or stroke it
    if (fill) {
      out.println(contextPrefix() + "fill(\"evenodd\");");
    } else {
      out.println(contextPrefix() + "stroke();");
    }

  }

  /** Returns the script to render an ellipse */
  private String ellipsePath(Quantity px, Quantity py, Quantity pw, Quantity ph)
  {
    StringBuffer script = new StringBuffer();

    try {
      // The center is the corner plus half the size. For example, px = 10 and pw = 40 give rx = 20
      // and cx = 30.
      Quantity rx = UnitMath.halve(pw);
      Quantity ry = UnitMath.halve(ph);
      Quantity cx = UnitMath.add(px, rx);
      Quantity cy = UnitMath.add(py, ry);

      script.append(contextPrefix() + "beginPath();\n");

      // If the two radii of our ellipse are equal, draw a circle.
      boolean isCircle = true;
      try {
        // Only radii that compare equal skip the scaling; otherwise the y axis is rescaled.
        isCircle = (UnitMath.compare(rx, ry) == 0);
      } catch (ComparisonException ure) {
        // Radii that can't be compared are drawn as a circle.
      }

      // If we aren't drawing a circle, we temporarily scale the y axis
      // and draw a circle in the scaled space.
      Quantity yScale = DimensionlessQuantity.ONE;
      if (!isCircle) {
        // The y-axis scale is ry/rx. For example, rx = 20 and ry = 10 give 0.5, so a circle of
        // radius 20 is squashed to height 10.
        yScale = UnitMath.divide(ry, rx);
        script.append(contextPrefix() + "save();\n");
        script.append(contextPrefix() + "scale(1, " + coordinateString(yScale, env) + ");\n");
      }

      // Draw an arc all the way around, which is our ellipse.  The center's
      // y coordinate is divided by the scale factor.
      script.append(contextPrefix() + "arc("
                    + coordinateString(cx, env) + "," + coordinateString(UnitMath.divide(cy, yScale), env) + ","
                    + coordinateString(rx, env) + "," + "0, Math.PI*2, true);\n");

      // If we did a transform, now we need to restore it.
      if (!isCircle) {
        // The path is not part of the saved canvas state, so the arc keeps its squashed shape
        // after the scale is undone.
        script.append(contextPrefix() + "restore();\n");
      }
    } catch (EvalException ce) {
      // The partly built script is discarded so that no unbalanced save() reaches the output.
      env.outputln("HTMLRenderer:  NumericException when writing ellipse:\n " + ce);
      return null;
    } catch (ConformanceException ce) {
      env.outputln("HTMLRenderer:  ConformanceException when writing ellipse:\n " + ce);
      return null;
    }

    return new String(script);
  }

  /** {@inheritDoc} */
  public void drawPoly(PointList polygon, boolean closed, boolean filled) 
  {
    // Build the path once.
    String script = polyPath(polygon, closed);
    if (script == null)
      return;

    // Output the path
    out.print(script);
        
    if (filled) {
      out.println(contextPrefix() + "fill(\"evenodd\");");
    } else {
      out.println(contextPrefix() + "stroke();");
    }
  }

  private String polyPath(PointList polygon, boolean closed)
  {
    int len = polygon.size();
    // Fewer than two points give no path, and the caller then draws or clips nothing.
    if (len <= 1)
      return null;

    StringBuffer script = new StringBuffer();
    script.append(contextPrefix() + "beginPath();\n");

    // Now, we'll go to the starting point and draw lines to each
    // successive point.  If closed is set, the path is closed from the last
    // point to the first.
    PathPoint p = polygon.getPoint(0);

    // Note we call moveTo() to set the origin first.
    script.append(contextPrefix() + "moveTo(" + coordinateString(p.getX(), env) + ", "
                  + coordinateString(p.getY(), env) + ");\n");

    for (int i=1; i<len; i++) {
      p = polygon.getPoint(i);
      // Now we lineTo() the points
      script.append(contextPrefix() + "lineTo(" + coordinateString(p.getX(), env) + ", "
                    + coordinateString(p.getY(), env) + ");\n");
    }

    // Only closed or clipping polygons are closed back to the first point; open ones stay open.
    if (closed)
      script.append(contextPrefix() + "closePath();\n");

    return new String(script);
  }


  /** {@inheritDoc} */
  public void drawGeneralPath(GeneralPath2 shape, boolean fill)
  {
    String script = generalPathScript(shape);
    if (script == null)
      return;
    // Output the path
    out.print(script);
        
    if (fill) {
      out.println(contextPrefix() + "fill(\"evenodd\");");
    } else {
      out.println(contextPrefix() + "stroke();");
    }
  }

  private String generalPathScript(GeneralPath2 shape)
  {
    // Iterate through all path elements in the shape, drawing as we go.
    int len = shape.size();
    // An empty path yields null, so nothing is drawn.
    if (len == 0)
      return null;

    StringBuffer script = new StringBuffer();

    // Build path -- we'll show it within the loop.
    script.append(contextPrefix() + "beginPath();\n");

    // Successive ellipses alternate their drawing direction.
    boolean anticlockwise = true;

    // Every segment is buffered first, so a failure in any one segment discards the whole path and
    // nothing is written.
    for (int i=0; i<len; i++) {
      try {
        PathSegment seg = shape.getElement(i);
        String type = seg.getTypeName();

        if (type == "line") {
          PathPoint point = seg.getPoint(0);
          script.append(contextPrefix() + "lineTo(" + coordinateString(point.getX(), env) + ", "
                        + coordinateString(point.getY(), env) + ");\n");
        } else if (type == "moveTo") {
          PathPoint point = seg.getPoint(0);
          script.append(contextPrefix() + "moveTo(" + coordinateString(point.getX(), env) + ", "
                        + coordinateString(point.getY(), env) + ");\n");
        } else if (type == "quadratic") {
          PathPoint ctrl = seg.getPoint(0);
          PathPoint end = seg.getPoint(1);
          script.append(contextPrefix() + "quadraticCurveTo("
                        + coordinateString(ctrl.getX(), env) + ", "
                        + coordinateString(ctrl.getY(), env) + ", "
                        + coordinateString(end.getX(), env) + ", "
                        + coordinateString(end.getY(), env) + ");\n");
        } else if (type == "cubic") {
          PathPoint ctrl1 = seg.getPoint(0);
          PathPoint ctrl2 = seg.getPoint(1);
          PathPoint end = seg.getPoint(2);
          script.append(contextPrefix() + "bezierCurveTo("
                        + coordinateString(ctrl1.getX(), env) + ", "
                        + coordinateString(ctrl1.getY(), env) + ", "
                        + coordinateString(ctrl2.getX(), env) + ", "
                        + coordinateString(ctrl2.getY(), env) + ", "
                        + coordinateString(end.getX(), env) + ", "
                        + coordinateString(end.getY(), env) + ");\n");
        } else if (type == "ellipse") {
          PathPoint p1 = seg.getPoint(0);
          PathPoint p2 = seg.getPoint(1);
          Quantity px = p1.getX();
          Quantity py = p1.getY();

          // The ellipse segment's two points are opposite corners of its bounding box.
          Quantity pw = UnitMath.subtract(p2.getX(), p1.getX());
          Quantity ph = UnitMath.subtract(p2.getY(), p1.getY());
          Quantity rx = UnitMath.halve(pw);
          Quantity ry = UnitMath.halve(ph);
          Quantity cx = UnitMath.add(px, rx);
          Quantity cy = UnitMath.add(py, ry);

          // If the two radii of our ellipse are equal, draw a circle.
          boolean isCircle = true;
          try {
            isCircle = (UnitMath.compare(rx, ry) == 0);
          } catch (ComparisonException ure) {
            // Radii that can't be compared are drawn as a circle.
          }

          // If we aren't drawing a circle, we temporarily scale the y axis
          // and draw a circle in the scaled space.
          Quantity yScale = DimensionlessQuantity.ONE;
          if (!isCircle) {
            yScale = UnitMath.divide(ry, rx);
            script.append(contextPrefix() + "save();\n");
            script.append(contextPrefix() + "scale(1, " + coordinateString(yScale, env) + ");\n");
          }

          // Draw an arc all the way around, which is our ellipse.
          script.append(contextPrefix() + "arc("
                        + coordinateString(cx, env) + ","
                        + coordinateString(UnitMath.divide(cy, yScale), env) + ","
                        + coordinateString(rx, env) + ","
                        + "0, Math.PI*2, " + anticlockwise + ");\n");
          // If we did a transform, now we need to restore it.
          if (!isCircle) {
            script.append(contextPrefix() + "restore();\n");
          }
          anticlockwise = !anticlockwise;
        } else if (type == "ellipticalArc") {
          // Points 2 and 3 are the bounding-box corners of the full ellipse; the arc uses the
          // horizontal radius.
          PathPoint p1 = seg.getPoint(2);
          PathPoint p2 = seg.getPoint(3);

          PathPoint end = seg.getPoint(4);

          Quantity x1 = p1.getX();
          Quantity y1 = p1.getY();
          Quantity x2 = p2.getX();
          Quantity y2 = p2.getY();

          Quantity pw = UnitMath.subtract(x2, x1);
          Quantity ph = UnitMath.subtract(y2, y1);
          Quantity rx = UnitMath.halve(pw);
          Quantity ry = UnitMath.halve(ph);
          Quantity cx = UnitMath.add(x1, rx);
          Quantity cy = UnitMath.add(y1, ry);

          EllipticalArcSegment.EllipticalArcData data =
            (EllipticalArcSegment.EllipticalArcData)seg.getExtraData();
          // Angles are negated because the canvas y axis points down.
          double s = -data.start;
          // For example, start = 0 and extent = π/2 become arc angles 0 and −π/2, drawn with
          // anticlockwise = true.
          double e = -(data.start + data.extent);
          String anticlockwiseArc = (data.extent > 0) ? "true" : "false";

          script.append(contextPrefix() + "arc("
                        + coordinateString(cx, env) + ","
                        + coordinateString(cy, env) + ","
                        + coordinateString(rx, env) + ","
                        + s + ", " + e + ", " + anticlockwiseArc + ");\n");

        } else if (type == "close") {
          script.append(contextPrefix() + "closePath();\n");
        } else {
          // Unknown segment types are logged and skipped, and the rest of the path is still built.
          System.err
            .println("HTMLRenderer.drawGeneralPath:  Unhandled segment type "
                     + type);
        }
      } catch (ConformanceException de) {
        System.err.println("HTMLRenderer.drawGeneralPath: ConformanceException:\n  " + de);
        return null;
      } catch (EvalException ee) {
        System.err.println("HTMLRenderer.drawGeneralPath: NumericException:\n  " + ee);
        return null;
      }
    }

    return new String(script);
  }


  /** {@inheritDoc} */
  public void drawImage(GraphicsImage img, Quantity px, Quantity py,
                        Quantity pw, Quantity ph, Margins m)
  {
    try {
      // First, has anyone ever drawn this image before?
      String imageName = null;
      if (imageCache != null) {
        // The cache is keyed by the image object, so redrawing the same image reuses the element
        // already embedded and its bytes appear once.
        imageName = (String) imageCache.get(img);        
      } else {
        imageCache = new Hashtable();
      }
      
      // If imageName is null, this image hasn't been drawn so
      // we have to output the bytes somewhere.
      if (imageName == null) {
        // The ID is the canvas ID followed by the draw count, e.g. "canvas10" for the first image
        // on "canvas1". The count only grows, so IDs do not repeat.
        imageName = newImageId();
        
        // Embed the image as base64-encoded PNG data. It is encoded first, so an image that
        // fails leaves no element behind, and the footer still draws when no image was embedded.
        String data = SvgUtils.base64Encode(img, "png", env);

        // Once this buffer exists, the footer no longer calls draw directly and relies on the image
        // onload handlers instead.
        if (imageScripts == null) {
          imageScripts = new StringBuffer();
        }
        imageScripts.append("   <img id=\"" + imageName + "\" onload=\"draw" + canvasId() + "();\" style=\"display:none\" src=\"data:image/png;base64,");
        imageScripts.append(data);
        imageScripts.append("\">\n");
        // The image is cached only after encoding succeeds, so an image that failed to encode is
        // encoded again on a later draw.
        imageCache.put(img, imageName);
      }

      // Now, render the image.
      // Draw the embedded image element itself: a new Image given its src is not yet decoded
      // when it is drawn, and draws nothing.
      out.println("\t\t\timg = document.getElementById(\"" + imageName + "\");");
      
      // With margins, the source rectangle is taken in raw image pixels, unscaled. For example,
      // left 10 and right 50 give a source width of 40.
      if (m==null) {
        out.println(contextPrefix() + "drawImage(img, "
                  + coordinateString(px, env) + ", "
                  + coordinateString(py, env) + ", "
                  + coordinateString(pw, env) + ", "
                  + coordinateString(ph, env) + ");");
      } else {
        // Draw only the part of the source image given by the margins.
        out.println(contextPrefix() + "drawImage(img, "
                  + m.left + ","
                  + m.top + ","
                  
                  + (m.right - m.left) + ","
                  + (m.bottom - m.top) + ","

                  + coordinateString(px, env) + ", "
                  + coordinateString(py, env) + ", "
                  + coordinateString(pw, env) + ", "
                  + coordinateString(ph, env) + ");");
      }
        
      // Increment the number of images drawn.
      ++imageCount;
    } catch (EvaluationException ce) {
      System.err.println("HTMLRenderer.drawImage:  " + ce);
    } catch (InvalidArgumentException ce) {
      System.err.println("HTMLRenderer.drawImage:  " + ce);
    } catch (CannotEvaluateException ce) {
      System.err.println("HTMLRenderer.drawImage:  " + ce);
    } catch (EncodingException e) {
      System.err.println("HTMLRenderer.drawImage:  " + e);
    }

  }


  /**  Render the text 'text' at the location (px, py), rotating
   *   counter-clockwise by rotation relative to (px, py)
   *
   *   @param text  the text to view
   *   @param px    the x position for anchor point
   *   @param py   the y position for anchor point
   *   @param horizontalAlign -- 1 for start, 2 for end, otherwise center.
   *   @param verticalAlign -- 1 for top, 2 for bottom, 3 for alphabetic,
   *          otherwise middle.
   *   @param rotation  counter-clockwise rotation from horizontal, or null.
   */
  public void drawText(String text, Quantity px, Quantity py, int horizontalAlign,
                       int verticalAlign, Quantity rotation) {

    // Escape the text for use in a JavaScript string.
    String t = calrira.text.StringEscaper.escape(text);
    // The rotation must be written before the alignment and fillText so that the text is drawn
    // rotated.
    boolean rotated = rotateText(rotation, px, py);
    out.println(textStyleScript(horizontalAlign, verticalAlign));

    out.println(contextPrefix() + "fillText(\"" + t + "\", "
              + coordinateString(px, env) + ", " + coordinateString(py, env)
              + ");");

    // If we rotated, unrotate.
    if (rotated)
      out.println(contextPrefix() + "restore();");
    // A blank line separates each text block in the output.
    out.println();
  }

  // Transform

  /** {@inheritDoc} */
  public void transform (TransformMatrix m) {
    // The canvas transform(a,b,c,d,e,f) takes the six values in the order m00, m10, m01, m11, m02,
    // m12.
    out.println(contextPrefix() + "transform(" + coordinateString(m.getM00(), env) + "," + coordinateString(m.getM10(), env) + ","
              + coordinateString(m.getM01(), env) + "," + coordinateString(m.getM11(), env) + ","
              + coordinateString(m.getM02(), env) + "," + coordinateString(m.getM12(), env) + ");");

    // We'll keep track of transformations and reset them whenever we 
    // restore, rather than trying to figure out what the current 
    // transform is by reverse-engineering it.
    
    // Create our working matrix
    TransformMatrix working = m;
    
    // Let's add the top (most recent) element in the transform stack
    // to that.
    TransformMatrix top = (TransformMatrix)transformStack.getTopElement();
    // If composing with the saved top fails, the new matrix alone is pushed, so later restores
    // re-apply only this step.
    try {
      // The new matrix is multiplied on the right of the current cumulative one, so the stack top
      // always holds the full user transform since the base scale.
      if (top != null) working =  top.multiply(working);
    } catch (ConformanceException ce) {
      env.outputln("HTMLRenderer.transform:  ConformanceException.");
    } catch (EvalException ee) {
      env.outputln("HTMLRenderer.transform:  NumericException.");
    }
    
    // Note we push a new object onto the stack -- we don't modify the
    // top object on the stack.
    transformStack.push(working);
  }

  /** {@inheritDoc} */
  public void saveTransform() {
    transformStack.save();
  }

  /** {@inheritDoc} */
  public void restoreTransform() {
    transformStack.restore();

    // Reset the transformation to the base scaling.
    out.println(contextPrefix() + "setTransform(scale,0,0,scale,0,0);");

    // Get the top element, which is the "current" transformation.
    TransformMatrix top = (TransformMatrix)transformStack.getTopElement();

    // If we're at the root level, we're done.
    if (top != null) {
      // Now reapply that top element
      out.println(contextPrefix() + "transform(" + coordinateString(top.getM00(), env) + "," + coordinateString(top.getM10(), env) + ","
                + coordinateString(top.getM01(), env) + "," + coordinateString(top.getM11(), env) + ","
                + coordinateString(top.getM02(), env) + "," + coordinateString(top.getM12(), env) + ");");
    }
  }

  // Utility routines


  /** Returns the script that sets text alignment. */
  private String textStyleScript(int horizontalAlign, int verticalAlign)
  {
    StringBuffer script = new StringBuffer();

    script.append(contextPrefix());
    switch (horizontalAlign) {
      case 1:
        script.append("textAlign=\"start\";\n");
        break;
      case 2:
        script.append("textAlign=\"end\";\n");
        break;
      default:
        script.append("textAlign=\"center\";\n");
    }

    script.append(contextPrefix());
    switch (verticalAlign) {
      case 1:
        script.append("textBaseline=\"top\";");
        break;
      case 2:
        script.append("textBaseline=\"bottom\";");
        break;
      case 3:
        script.append("textBaseline=\"alphabetic\";");
        break;
      default:
        script.append("textBaseline=\"middle\";");
      
    }
    return new String(script);
  }

  /** Write JavaScript to rotate around a point -- returns true if a
   * save() was written, because the rotation has to be undone later.
   *
   * @param rotation  The rotation.  If this is null or zero, no rotation
   *                  is done.
   * @param px   The x coordinate of the point around which to rotate.
   * @param py   The y coordinate of the point around which to rotate.
   * @return  True if the rotation has to be undone, false otherwise.
   */
  private boolean rotateText(Quantity rotation, Quantity px, Quantity py) {
    if (rotation == null)
      return false;

    try {
      // Canvas rotates by radians.
      Quantity rotationInRadians = UnitMath.divide(rotation, SvgUtils.getRadian(env));

      // Ensure the rotation is not zero
      if (UnitMath.compare(rotationInRadians, DimensionlessQuantity.ZERO) == 0) {
        // A zero angle writes nothing, so the caller must not emit restore().
        return false;
      }

      try {
        // We rotate around a point by translating the point to the
        // origin, rotating there, and then translating back.
        out.println(contextPrefix() + "save();");
        // Translate
        out.println(contextPrefix() + "translate(" + coordinateString(px, env) + ", "
                  + coordinateString(py, env) + ");");
        // Rotate by the negated angle, since the canvas y axis points down.
        out.println(contextPrefix() + "rotate(" + coordinateString(UnitMath.negate(rotationInRadians), env) + ");");
        // Translate back.
        out.println(contextPrefix() + "translate(" + coordinateString(UnitMath.negate(px), env) + ", "
                  + coordinateString(UnitMath.negate(py), env) + ");");
        return true;
      } catch (EvalException ce) {
        System.err.println("HTMLRenderer.makeRotate: Numeric Exception:\n   " + ce);
        // save() has already been written, so returning true lets the caller emit the matching
        // restore().
        return true;
      }
    } catch (ConformanceException de) {
      // No save() has been written at this point, so the caller must not restore.
      System.err.println("HTMLRenderer.makeRotate: Conformance Exception:\n   " + de);
      return false;
    } catch (EvalException ce) {
      // As for a conformance error, no save() has been written yet.
      System.err.println("HTMLRenderer.makeRotate: Numeric Exception:\n   " + ce);
      return false;
    } catch (ComparisonException ure) {
      System.err.println("HTMLRenderer.makeRotate: Numeric Exception:\n   " + ure);
      return false;
    }
  }


  /////////////////// SETTING STATE //////////////////////////

 /** Set the draw style and color.
   * 
   * @param style  The style to be activated.
   */
  public void setColor(DrawStyle style) {
    super.setColor(style); 
    // Set the JavaScript to draw both outlines and fills in this color.
    out.println(contextPrefix() + "strokeStyle=" + contextVarName() + ".fillStyle=" + colorOf(style) + ";");
  }

  /** Set the font to be used for future drawing on the graphics target.
   *
   *  @param name   the name of the font
   *  @param style  bold, italic, etc.  This is the Java Font constants value,
   *                NOT the SVG values.
   *  @param size   the size
   */
  public void setFont(String name, int style, Quantity size) {
    super.setFont(name, style, size);

    // The bold and italic bits of the Java Font style map to CSS font keywords; the size is given
    // in pixels.
    out.println(contextPrefix() + "font = \""
              + ((style & Font.BOLD) != 0 ? "bold " : "")
              + ((style & Font.ITALIC) != 0 ? "italic " : "")
              + coordinateString(size, env) + "px " + fontName(name) + "\";");
  }

  /** Set the stroke width.
   *
   *  @param width    the width of the "pens" for drawing non-filled
   *                     lines
   */
  public void setStroke(Quantity width) {
    super.setStroke(width);

    out.println(contextPrefix() + "lineWidth = " + coordinateString(width, env) + ";");

  }

  /////////////////// ALPHA / TRANSPARENCY ///////////////////////

  /** Sets transparency.
   *
   * @param a  The transparency fraction from 0 to 1, where 0 is
   *           completely transparent and 1 is completely opaque.
   */
  public void setAlpha(double a) {
    super.setAlpha(a);
    
    // The alpha value is written as a raw number; the canvas expects a value from 0 to 1.
    out.println(contextPrefix() + "globalAlpha = " + a + ";");
  }

  /** Set the background colour. */
  public void setBackgroundColor(DrawStyle style) {
    // The current color is kept so that the background fill does not change the drawing color.
    DrawStyle oldCol = getColor();
    setColor(style);

    // The rectangle covers the original width and height and is drawn under the current transform.
    out.println(contextPrefix() + "fillRect(0, 0, "
              + coordinateString(width, env) + ","
              + coordinateString(height, env)
              + ");");
    // The previous color is re-emitted so that later shapes use it again.
    setColor(oldCol);
  }

  // CLIPPING
  
  /**
    * Set the clip to the shape parameter.
    * 
    * @param shape  The shape to use to clip.
    */ 
  public void clip(ScalableGraphic shape) {
    boolean failed = false;
    // beginPath is written even when clipping fails, but without the clip() call the clip region
    // stays unchanged.
    out.println(contextPrefix() + "beginPath();");
    
    BoundingBox bbox = shape.getBoundingBox();
    
    if (shape instanceof RectangleExpression) {
      // A rectangle clips to its bounding box.
      out.println(contextPrefix() + "rect("
                + coordinateString(bbox.getLeft(), env) + ","
                + coordinateString(bbox.getY(), env) + ","
                + coordinateString(bbox.getWidth(), env) + ","
                + coordinateString(bbox.getHeight(), env) + ");");
    } else if (shape instanceof EllipseShape) {
      BoundingBox bbox2 = shape.getBoundingBox();
      String script = ellipsePath(bbox2.getLeft(), bbox2.getY(), bbox2.getWidth(), bbox2.getHeight());
      if (script != null) {
        out.print(script);
      } else {
        failed = true;
      }
    } else if (shape instanceof PolygonShape) {
      PolygonShape poly = (PolygonShape) shape;
      // The polygon is closed so that it bounds a region.
      String script = polyPath(poly.getPoints(), true);
      if (script != null) {
        out.print(script);
      } else {
        failed = true;
      }
    } else if (shape instanceof GeneralPath2) {
      GeneralPath2 path = (GeneralPath2) shape;
      String script = generalPathScript(path);
      if (script != null) {
        out.print(script);
      } else {
        failed = true;
      }
    } else {
      failed = true;
      System.err.println("HTMLRenderer.clip:  Cannot clip to " + shape.getName());
    }
    
    // Finally, clip to the path, using the "evenodd" rule.
    if (!failed) {
      // The evenodd rule matches the rule used for fills in this renderer.
      out.println(contextPrefix() + "clip(\"evenodd\");");
    }
  }
  
  /** Save the current clipping state. */
  public void saveClip() {
    // This saves the whole canvas state, including transform, colors and clip.
    out.println(contextPrefix() + "save();");
  }
  
  /** Restore the previous clipping state. */
  public void restoreClip() {
    out.println(contextPrefix() + "restore();");
  }

  // UTILITY METHODS

  /** The name of the canvas, used as prefix for image IDs. */
  private String canvasId() {
    // "canvas1" is used when no canvas name is set.
    return (canvasName==null ? "canvas1" : canvasName);
  }

  /** Returns a new ID for a new image. */
  private String newImageId() {
    return canvasId() + imageCount;
  }

  /** Name of the canvas context variable used in the JavaScript code. */
  private String contextVarName() {
    if (contextName == null) {
      contextName = "c";
    }
    return contextName;
  }

  /** Prefix of each line of JavaScript that calls the context. */
  private String contextPrefix() {
    if (linePrefix == null) {
      // Three tabs indent these lines inside the try block of the draw function.
      linePrefix = "\t\t\t" + contextVarName() + ".";
    }
    return linePrefix;
  }

  private String titleElement() {
    // The title is escaped before being placed in the TITLE element.
    String title = (this.title==null?"Calrira Graphics":this.title);

    return "<TITLE>" + calrira.text.StringEscaper.escape(title) + "</TITLE>";
  }
  
  /**
   * Only lengths are multiplied by the unit scale; other quantities, such as the ellipse's
   * dimensionless factor, are written as they are. On error the result is empty, which leaves a
   * blank argument in the script.
   */
  protected String coordinateString(Quantity unit, Environment env) 
  {
    try {
      if (!UnitMath.isConformal(unit,SvgUtils.getLengthUnit(env)))
          return formatCoordinate(unit, env);
      return formatCoordinate(UnitMath.multiply(unit, unitScale), env);
    } catch (EvalException ce) {
       env.outputln("HTMLRenderer:  Numeric exception when writing coordinates:\n  " + ce);
       return "";
    }
  }

  /** Format a number with no decimal places */
  protected String intCoordinate(Quantity unit, Environment env)
  {
    try {
      Quantity toFormat = unit;
      if (UnitMath.isConformal(unit, SvgUtils.getLengthUnit(env))) {
        toFormat = UnitMath.multiply(unit,unitScale);
      }

      // The value is truncated so it can serve as an integer HTML attribute.
      Quantity rounded = UnitMath.truncate(toFormat);
      return UnitMath.format(rounded, env.getDimensionManager());
    } catch (EvalException ce) {
      env.outputln("HTMLRenderer:  Numeric exception when writing coordinates:\n  " + ce);
      return "";
    } catch (ConformanceException de) {
      env.outputln("HTMLRenderer.intCoord:  Unit had unexpected dimensions");
      return "";
    }
  }
  
  /** Returns the integer coordinate surrounded by double quotes for
    * use in attribute strings.
    */
  protected String quotedCoordinate(Quantity unit, Environment env)
  {
    return "\"" + intCoordinate(unit, env) + "\"";
  }

}
