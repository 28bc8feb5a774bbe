/*
 * Writes SVG markup for the drawing calls of a GraphicsRenderer2. Each draw method prints one
 * element to the inherited out stream, and its fill, stroke, opacity and stroke width come from
 * styleAttributes. indentLevel counts the g elements that transform and clip have opened.
 * saveTransform and saveClip push that count on one SaveStack, so the matching restore closes
 * exactly the groups opened since. writeHeader opens the root svg element, and writeFooter closes
 * every group still open before closing the root. Path data comes from pathToString, which serves
 * both drawGeneralPath and clip shapes.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.ConformanceEvalException;
import calrira.expr.Environment;
import calrira.expr.CalriraSecurityException;
import calrira.expr.GraphicalExpression;
import calrira.expr.NumericEvalException;
import calrira.io.CalriraIOException;
import calrira.math.EvalException;
import calrira.text.StringUtils;
import calrira.text.XMLUtils;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import java.awt.Font;

public class SVGRenderer extends GraphicsRenderer2 {

   /**
    * Number of g elements opened and not yet closed, also used as the indentation width. It is
    * raised only when a g is written or a clip group is opened, lowered only by closeGroup, and
    * reset to 0 by writeHeader.
    */
   private int indentLevel = 0 ;

   /**
    * Holds, as Integers, the indentLevel values saved by saveTransform and saveClip, so transform
    * and clip saves share one nesting order.
    */
   private SaveStack transformStack;

   /**
    * Raised before each clip, so the first clip path gets the id clippath1 and later ones get
    * distinct ids within this renderer.
    */
   private int clipCounter = 0;

   public SVGRenderer(Environment env, ImageSpec spec) throws CalriraSecurityException {
    // Passes a null encoding; every other setting is read from the ImageSpec.
    this(env,
      spec.width,
      spec.height,
      spec.source,
      spec.formatName,
      spec.cached,
      null,
      spec.options);
   }

   protected SVGRenderer(Environment env,
    Quantity width,
    Quantity height,
    Object source,
    String formatName,
    boolean cached,
    String encoding,
    String options) throws CalriraSecurityException 
   {
      super(env, width, height, source, formatName, cached, encoding, options);
      // Built after the superclass constructor so that it uses the same env the renderer holds.
      transformStack = new SaveStack(env);
   }

   public void drawLine (Quantity x1, Quantity y1, Quantity x2, Quantity y2)
   {
      // closed and filled are both false, so a line gets fill none and a stroke in the style
      // colour.
      String styleAtts = this.styleAttributes(
       style, false, false, strokeWidth, env);

      out.println("  <line x1=" + this.formatLength(x1, env) + " y1=" +
       this.formatLength(y1, env) + " x2=" +
       this.formatLength(x2, env) + " y2=" + this.formatLength(y2, env)
       + styleAtts + " />");
   }

   public void drawRectangle(Quantity x, Quantity y, Quantity width,
    Quantity height, boolean filled)
   {
      // When filled is true the rectangle is filled and its stroke is none; otherwise only its
      // outline is stroked.
      String styleAtts = this.styleAttributes(
       style, true, filled, strokeWidth, env);

      out.println("  <rect x=" + this.formatLength(x, env) + " y=" +
       this.formatLength(y, env) + " width=" +
       this.formatLength(width, env) + " height=" +
       this.formatLength(height, env) + styleAtts + " />");
   }

   public void drawEllipse (Quantity x, Quantity y,
    Quantity width, Quantity height, boolean filled)
   {
      String styleAtts = this.styleAttributes(
       style, true, filled, strokeWidth, env);

      // The SVG ellipse is given by centre and radii, so both are derived from the corner and
      // size. For example, x=0 and width=4 give rx=2 and cx=2.
      try {
         Quantity rx = UnitMath.halve(width);
         Quantity ry = UnitMath.halve(height);
         Quantity cx = UnitMath.add(x, rx);
         Quantity cy = UnitMath.add(y, ry);
      
         out.println("  <ellipse cx=" + this.formatLength(cx, env) +
          " cy=" + this.formatLength(cy, env) +
          " rx=" + this.formatLength(rx, env) +
          " ry=" + this.formatLength(ry, env) + styleAtts + " />");
       } catch (EvalException e) {
          // All arithmetic comes before println, so a failure writes no partial element and only
          // reports the problem through env.
          env.outputln("SVGRenderer:  NumericException when writing ellipse:\n " + e);
       } catch (ConformanceException e) {
          env.outputln("SVGRenderer:  ConformanceException when writing ellipse:\n " + e);
       }
   }

   public void drawPoly (PointList points, boolean closed, boolean filled)
   {
      // closed selects polygon over polyline and is also passed to styleAttributes.
      String styleAtts = this.styleAttributes(
       style, closed, filled, strokeWidth, env);

      String tagName;
      if (closed)
         tagName = "polygon";
      else
         tagName = "polyline";

      out.print(" <" + tagName + styleAtts + "\n    points=\"");

      int size = points.size();
      // Each point becomes its x and y coordinate, joined by a comma and followed by a space, each
      // scaled through scaleX or scaleY.
      for (int i=0; i<size; i++) {
         PathPoint p = points.getPoint(i);
         out.print(formatCoordinate(p.getX(), scaleX)+","+
          formatCoordinate(p.getY(), scaleY) + " ");
      }

      out.println("\" />");
   }

   public void drawGeneralPath(GeneralPath2 gp, boolean filled)
   {
      String styleAtts = this.styleAttributes(
       style, false, filled, strokeWidth, env);

      // pathToString returns null when any segment fails, and then nothing is printed, so a
      // partial path never reaches the stream.
      String s = pathToString(gp, styleAtts);
      if (s != null)
         out.print(s);
   }

   /**
    * Builds the markup in a local buffer named out, which hides the stream field, so this method
    * writes nothing itself. Returns null if a segment throws, and the text of the whole element
    * otherwise.
    */
   public String pathToString(GeneralPath2 gp, String styleAtts)
   {
      if (styleAtts == null)
         styleAtts = "";

      PathSegment ps;
      PathPoint p;

      StringBuffer out = new StringBuffer();
      // When either scale is set, the path is wrapped in a nested svg sized to the renderer's
      // width and height, with a 1000 by 1000 viewBox. The same condition closes that svg below.
      if (scaleX != null || scaleY != null) {
         out.append( " <svg x=\"0\" y=\"0\"" +
          " width=" + formatLength(width, env) +
          " height=" + formatLength(height, env) +
          " viewBox=\"0 0 " + 1000 +
          " " + 1000 + "\"" +
          ">\n");
      }

      // styleAtts is inserted as given, and the even-odd rule decides which regions of overlapping
      // subpaths are filled.
      out.append( "  <path fill-rule=\"evenodd\" " + styleAtts + "\n d=\"");
      String typeName;
      int size = gp.size();
      for (int i=0; i<size; i++) {
         try {
            ps = gp.getElement(i);
            typeName = ps.getTypeName();

            // line, moveTo, quadratic and cubic map to the SVG commands L, M, Q and C. Their
            // points are written in stored order, so the control points come before the end point.
            if (typeName == "line") {
               p = ps.getPoint(0);
               out.append("L "+
                formatCoordinate(p.getX(), scaleX) + " " +
                formatCoordinate(p.getY(), scaleY) + " ");
            } else if (typeName == "moveTo") {
               p = ps.getPoint(0);
               out.append("M " +
                formatCoordinate(p.getX(), scaleX) + " " +
                formatCoordinate(p.getY(), scaleY) + " ");
            } else if (typeName == "quadratic") {
               p = ps.getPoint(0);
               PathPoint p2 = ps.getPoint(1);
               out.append("Q " +
                formatCoordinate(p.getX(), scaleX) + " " +
                formatCoordinate(p.getY(), scaleY) + " " +
                formatCoordinate(p2.getX(), scaleX) + " " +
                formatCoordinate(p2.getY(), scaleY) + " ");
            } else if (typeName == "cubic") {
               p = ps.getPoint(0);
               PathPoint p2 = ps.getPoint(1);
               PathPoint p3 = ps.getPoint(2);
               out.append("C " +
                formatCoordinate(p.getX(), scaleX) + " " +
                formatCoordinate(p.getY(), scaleY) + " " +
                formatCoordinate(p2.getX(), scaleX) + " " +
                formatCoordinate(p2.getY(), scaleY) + " " +
                formatCoordinate(p3.getX(), scaleX) + " " +
                formatCoordinate(p3.getY(), scaleY) + " ");
            } else if (typeName == "ellipse") {
               // The two points are opposite corners of the bounding box. The ellipse is drawn as
               // a move to the middle of its right edge and two half arcs, out to the left edge
               // and back. Corners (0,0) and (4,2) give rx=2, ry=1 and cy=1, written as M 4 1 A 2
               // 1 0 0 0 0 1 A 2 1 0 0 0 4 1.
               p = ps.getPoint(0);
               PathPoint p2 = ps.getPoint(1);

               Quantity x1 = p.getX();
               Quantity y1 = p.getY();
               Quantity x2 = p2.getX();
               Quantity y2 = p2.getY();

               // Corners produced by PathSegmentFactory.ellipseFromCorners are ordered so that x1
               // <= x2 and y1 <= y2, which keeps these widths and the radii non-negative.
               Quantity w = UnitMath.subtract(x2, x1);
               Quantity h = UnitMath.subtract(y2, y1);

               Quantity rx = UnitMath.halve(w);
               Quantity ry = UnitMath.halve(h);

               Quantity cy = UnitMath.halve(UnitMath.add(y1, y2));

               out.append("M " + formatCoordinate(x2, scaleX) + " " +
                formatCoordinate(cy, scaleY) + " " );

               // Write the top half of the ellipse
               out.append("A " + 
                formatCoordinate(rx, scaleX) + " " +
                formatCoordinate(ry, scaleY) +
                " 0 0 0 " +
                formatCoordinate(x1, scaleX) + " " +
                formatCoordinate(cy, scaleY) + " ");

              // Write the bottom half of the ellipse.
               out.append("A " + 
                formatCoordinate(rx, scaleX) + " " +
                formatCoordinate(ry, scaleY) +
                " 0 0 0 " +
                formatCoordinate(x2, scaleX) + " " +
                formatCoordinate(cy, scaleY) + " ");

            } else if (typeName == "ellipticalArc") {
               // The arc's radii come from its bounding box, and the sweep direction comes from
               // the extent held in the segment's extra data.
               EllipticalArcSegment.EllipticalArcData data;

               // Points 2 and 3 are the corners of the bounding box, point 4
               // is the end point of the arc.
               p = ps.getPoint(2);
               PathPoint p2 = ps.getPoint(3);
               PathPoint p3 = ps.getPoint(4);

               Quantity x1 = p.getX();
               Quantity y1 = p.getY();
               Quantity x2 = p2.getX();
               Quantity y2 = p2.getY();

               Quantity w = UnitMath.subtract(x2, x1);
               Quantity h = UnitMath.subtract(y2, y1);

               Quantity rx = UnitMath.halve(w);
               Quantity ry = UnitMath.halve(h);

               data = (EllipticalArcSegment.EllipticalArcData) ps.getExtraData();
               // The xAxisRotation parameter is always written as 0.

               int largeArcFlag = 0;
               // The extent is compared with PI, so it is in radians. Any arc longer than half the
               // ellipse needs the large-arc flag.
               if (Math.abs(data.extent) > Math.PI)
                  largeArcFlag = 1;

               // A positive extent gives sweep 0 and any other extent gives 1. For example, an
               // extent of 4 radians yields large-arc 1 and sweep 0, while -1 yields large-arc 0
               // and sweep 1.
               int sweepFlag = 0;
               if (data.extent > 0)
                  sweepFlag = 0;
               else
                  sweepFlag = 1;

               out.append("A " + formatCoordinate(rx, scaleX) + " " +
                formatCoordinate(ry, scaleY) +
                " 0 " +  // xAxisRotation
                largeArcFlag + " " + sweepFlag + " " +
                formatCoordinate(p3.getX(), scaleX) + " " +
                formatCoordinate(p3.getY(), scaleY));
            } else if (typeName == "close") {
               // close ends the current subpath. Segment types with no branch here are reported on
               // stderr and skipped, and the rest of the path is still written.
               out.append("Z ");
            } else {
               System.err.println("SVGRenderer.drawGeneralPath:  Unhandled segment type " + typeName);
            }
         } catch (ConformanceException ce) {
            System.err.println("SVGRenderer.drawGeneralPath: ConformanceException:\n  " + ce);
            // Either exception discards the whole path, and callers treat the null as nothing to
            // draw.
            return null;
         } catch (EvalException ne) {
            System.err.println("SVGRenderer.drawGeneralPath: NumericException:\n  " + ne);
            return null;
         }
      }

      out.append("\" />\n");

      if (scaleX != null || scaleY != null) {
         out.append(" </svg>\n");
      }

      return new String(out);
   }


   /**
    * The image is embedded inline as a base64 PNG data URI, and imageId is written as its id
    * attribute.
    */
   public void drawImage(GraphicsImage img, Quantity x, Quantity y, 
                         Quantity width, Quantity height,
                         Margins margins)
   {
      try {
         // Encoded first, so an image that fails to encode leaves no part of a tag behind.
         String data = SvgUtils.encodeImage(img, "png", env);
         out.print("  <image x=" + formatLength(x, env) + " y=" +
           formatLength(y, env) + " width=" +
           formatLength(width, env) + " height=" +
           formatLength(height, env));

         out.print(" id=\"" + imageId + "\"");
         out.print(" xlink:href=\"data:image/png;base64,");
         out.print(data);
         out.println("\" />");
      } catch (CalriraSecurityException se ) {
         // A security failure ends the method at once. The other failures are reported and then
         // reach the end of the method anyway.
         System.err.println("SVGRenderer.drawImage:  Security exception:\n  " + se);
         return;
      } catch (ConformanceEvalException ce) {
         System.err.println("SVGRenderer.drawImage:  " + ce);
      } catch (NumericEvalException ne) {
         System.err.println("SVGRenderer.drawImage:  " + ne);
      } catch (CalriraIOException ioe) {
         System.err.println("SVGRenderer.drawImage:  " + ioe);
      }
   }

   public void drawText(String str, Quantity x, Quantity y,
    int horizJustify, int vertJustify, Quantity angle)
   {
      // Text is passed as filled, so its glyphs take the style colour as fill and get no stroke.
      String styleAtts = this.styleAttributes(
       style, true, true, strokeWidth, env);

      String quotedStr = XMLUtils.quote(str);

      // Font family, size, bold and italic attributes are added only when set. Bold and italic are
      // tested as bits of fontStyle with the java.awt.Font constants.
      out.println("  <text x=" + this.formatLength(x, env) +
       " y=" + this.formatLength(y, env) +
       (fontFamily == null ? "" : 
         " font-family=\"" + XMLUtils.quote(fontName(fontFamily))+"\"") +
       ((fontStyle&Font.BOLD) != 0 ? " font-weight=\"bold\"" : "") +
       ((fontStyle&Font.ITALIC) != 0 ? " font-style=\"italic\"" : "") +
       (fontSize == null ? "" :
         " font-size=" + this.formatLength(fontSize, env)) +
       textAnchorAttributes(horizJustify, vertJustify) +
       rotateAttribute(angle, x, y) + styleAtts +
       ">" + quotedStr + "</text>");
   }

   /**
    * The style opacity is multiplied by the renderer's alpha, and an opacity attribute is written
    * only when the product is below 1. For example, 0.5 times 0.8 gives 0.4. filled chooses
    * between a fill in the style colour with no stroke and no fill with a stroke in the style
    * colour.
    */
   private String styleAttributes(DrawStyle style, boolean closed,
    boolean filled, Quantity strokeWidth, Environment env)
   {
      String result;

      // We ignore closed right now.

      // Handle Alpha stuff.
      String opacityStr = "";
      double opacity = SvgUtils.opacityOf(style);
      opacity *= alpha;
      if (opacity < 1.0)
         opacityStr = " opacity=\"" + SvgUtils.formatDouble(opacity) + "\"";

      String strokeWidthStr = "";
      // A null stroke width leaves out the attribute.
      if (strokeWidth != null) {
         strokeWidthStr = " stroke-width=" +
       this.formatLength(strokeWidth, env);
      }

      if (filled) {
         result = " fill=" + colorOf(style) + " stroke=\"none\"" + opacityStr +
          strokeWidthStr;
      } else {
         result = " fill=\"none\" stroke=" + colorOf(style) + opacityStr +
          strokeWidthStr;
      }

      return result;
   }

   protected void writeHeader() {
      // Reset so that writeFooter closes only the groups opened in this document.
      indentLevel = 0;
      String coordSizeStr = "";

      // Uses the same 1000 by 1000 viewBox as the nested svg in pathToString, whenever a scale is
      // set.
      if (scaleX != null || scaleY != null) {
         coordSizeStr = " viewBox=\"0 0 " +
           1000 + " " +
           1000 + "\"";
      }

      out.println("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>");
      out.println("<!DOCTYPE svg PUBLIC \"-//W3C//DTD SVG 1.1//EN\" \"http://www.w3.org/Graphics/SVG/1.1/DTD/svg11.dtd\">");
      out.println(" <svg width=" + formatLength(width, env) +
       " height=" + formatLength(height, env) +
       coordSizeStr +
       " version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\"" +
       " xmlns:xlink=\"http://www.w3.org/1999/xlink\"" +
       " >");

   }


   protected void writeFooter() {
      // Groups are closed first, so every g opened by transform or clip is balanced before the
      // root svg ends.
      this.closeAllGroups();

      out.println(" </svg>");
   }

   private void writeTransform(TransformMatrix xform)
   {
      // Raised before printing, so the opening tag is indented at the new depth, which is the same
      // depth closeGroup uses to close it.
      indentLevel++;
      try {
         Quantity m[] = xform.components(
          this.getDeviceResolution());

         out.print("  " + StringUtils.repeat(" ",indentLevel) +"<g transform=\"matrix(");
         // The six matrix components, computed at the device resolution, are written in order,
         // separated by a comma and a space.
         for (int i=0; i<=5; i++) {
            out.print(formatCoordinate(m[i], env));
            if (i<5)
               out.print(", ");
         }

         out.println(")\">");
      } catch (EvalException ne) {
         // No <g> was opened, so none is to be closed.
         indentLevel--;
         env.outputln(
          "SVGRenderer.makeTransform: Numeric exception:\n  " + ne);
      }
   }

   private void closeGroup() {
      // Prints at the current depth before decrementing, matching the indentation its opening tag
      // was written with.
      out.println("  " +StringUtils.repeat(" ",indentLevel) + "</g>");
      indentLevel--;
   }

   private void closeAllGroups() {
      // Closes groups one at a time until none remain open.
      while (indentLevel > 0)
         this.closeGroup();
   }


   public void transform(TransformMatrix xform)
   {
      this.writeTransform(xform);
   }

   public void saveTransform()
   {
      // The current depth is pushed before save, so the matching restore can find it again.
      transformStack.push(new Integer(indentLevel));
      transformStack.save();
   }

   public void restoreTransform()
   {
      // After restore, the top element is taken as the depth saved by the matching saveTransform.
      // Every group opened since is then closed. For example, a save at depth 1 followed by two
      // transforms leaves depth 3, and the restore closes two groups.
      transformStack.restore();
      int saveLevel = ((Integer) transformStack.getTopElement()).intValue();

      while (indentLevel > saveLevel) {
         this.closeGroup();
      }
   }

   public void clip(ScalableGraphic s)
   {

      // The clip group counts as an open group, so restoreClip, restoreTransform or writeFooter
      // closes it with closeGroup just like a transform group.
      indentLevel++;
      clipCounter++;
      // The clipPath definition comes first, and then a g that refers to it by the same clippath
      // id opens; later drawing goes inside that g.
      out.print(writeClipPath(s, clipCounter) + "  " + StringUtils.repeat(" ",indentLevel) +
       StringUtils.repeat(" ", indentLevel+1) + "<g clip-rule=\"evenodd\" clip-path=\"url(#clippath" +
       clipCounter + ")\">\n");
   }

   public void saveClip()
   {
      // Uses the same stack as saveTransform, so clip and transform saves must be restored in
      // reverse order of saving.
      transformStack.push(new Integer(indentLevel));
      transformStack.save();
   }

   public void restoreClip()
   {
      // Reads back the saved depth and closes every group above it, including clip groups and any
      // transform groups opened inside them.
      transformStack.restore();
      int saveLevel = ((Integer) transformStack.getTopElement()).intValue();

      while (indentLevel > saveLevel) {
         this.closeGroup();
      }
   }


   private String writeClipPath(GraphicalExpression shape, int id)
   {
      // Wraps the clip shape in defs and a clipPath whose id matches the url built in clip.
      return StringUtils.repeat(" ",indentLevel+2) + "<defs>\n" +
       StringUtils.repeat(" ",indentLevel+3) + "<clipPath id=\"clippath" + id + "\">\n" +
       clipShapeElement(shape, indentLevel+4) + "\n" +
       StringUtils.repeat(" ",indentLevel+3) + "</clipPath>\n" +
       StringUtils.repeat(" ",indentLevel+2) + "</defs>\n";
   }

   private String clipShapeElement(GraphicalExpression shape, int indent)
   {
      // Rectangles and ellipses are rebuilt from the shape's bounding box. An ellipse uses the box
      // centre and half its size, so a box 6 wide gives rx=3.
      BoundingBox box = shape.asGraphicsElement().getBoundingBox();

      if (shape instanceof RectangleExpression) {
         return StringUtils.repeat(" ", indent) + "<rect x=" + this.formatLength(box.getX(), env) +
         " y=" + this.formatLength(box.getY(), env) +
         " width=" + this.formatLength(box.getWidth(), env) +
         " height=" + this.formatLength(box.getHeight(), env) +
         " />";
      } else if (shape instanceof EllipseShape) {
         return StringUtils.repeat(" ", indent) + "<ellipse cx=" + 
         this.formatLength(box.getCenterX(), env) +
         " cy=" + this.formatLength(box.getCenterY(), env) +
         " rx=" + this.formatLength(UnitMath.halve(box.getWidth()), env) +
         " ry=" + this.formatLength(UnitMath.halve(box.getHeight()), env) +
         " />";
      } else if (shape instanceof PolygonShape) {
         PointList points = ((PolygonShape) shape).getPoints();

         StringBuffer out = new StringBuffer(" <polygon points=\"");

         int size = points.size();
         for (int i=0; i<size; i++) {
            PathPoint p = points.getPoint(i);
            out.append(formatCoordinate(p.getX(), scaleX)+","+
             formatCoordinate(p.getY(), scaleY) + " ");
         }

         out.append("\" />\n");

         return new String(out);
      } else if (shape instanceof GeneralPath2) {
         // The clip rule takes the place of the style attributes, so a path used for clipping
         // carries no fill or stroke. A path that fails falls through to the empty string.
         String c = pathToString ((GeneralPath2) shape, "clip-rule=\"evenodd\"");
         if (c != null)
            return c;
      }

      // Any other shape type, or a failed path, yields an empty clipPath.
      return "";
   }

   protected String coordinateString(Quantity q, Environment env)
   {
      String suffix = "";
      Quantity unitCoord;

      try {
         // Lengths that conform to SvgUtils.getLengthUnit are divided by it and written with an "in"
         // suffix. Anything else is written as a bare number.
         Quantity defaultUnit = SvgUtils.getLengthUnit(env);

          if (UnitMath.isConformal(q, defaultUnit)) {
             unitCoord = UnitMath.divide(q, defaultUnit);
             suffix = "in";
          } else {
             unitCoord = q;
          } 
         // For example, a length twice the length unit divides to 2 and is written as
         // formatCoordinate of 2 followed by in.
         return formatCoordinate(unitCoord, env) + suffix;
      } catch (EvalException e) {
         env.outputln("SGMLRenderer:  Numeric exception when writing coordinates:\n  " + e);
         // A failure leaves the coordinate empty and reports the problem through env.
         return "";
      }
   }


   private String textAnchorAttributes(int horiz, int vert) 
   {
      StringBuffer result = new StringBuffer();

      // Horizontal code 2 gives end, 1 gives start and any other value gives middle.
      switch (horiz) {
         case 2:
            result.append(" text-anchor=\"end\"");
            break;
         case 1:
            result.append(" text-anchor=\"start\"");
            break;
         default:
            result.append(" text-anchor=\"middle\"");
            break;
      }

      // Vertical code 1 aligns the top edge and 2 the bottom edge. Code 3 adds nothing, leaving
      // the default baseline, and any other value centres the text, so codes 0 and 0 give middle
      // and central.
      switch (vert) {
         case 1:
            result.append(" alignment-baseline=\"text-before-edge\" dominant-baseline=\"text-before-edge\"");
            break;
         case 2:
            result.append(" alignment-baseline=\"text-after-edge\" dominant-baseline=\"text-after-edge\"");
            break;
         case 3:
            break;
         default:
            result.append(" alignment-baseline=\"central\" dominant-baseline=\"central\"");
            break;
      }

      return new String(result);
   }

   /** Sets up for rotation around the point (x,y).  Returns an empty
    * string if there is no angle or the angle is negligible.
    */
   private String rotateAttribute( Quantity angle, Quantity x,
    Quantity y)
   {
      double angleDouble = 0;
      // A null angle means no rotation, so no transform attribute is added.
      if (angle == null)
         return "";
      // rotate() takes plain numbers in user units, so a length is given in pixels there, as the
      // "in" of the x and y attributes is read.
      Quantity px = x, py = y;

      try {
         // Coordinates that are not lengths are kept as they stand.
         if (UnitMath.isConformal(x, SvgUtils.getLengthUnit(env)))
            px = UnitMath.multiply(x, getDeviceResolution());
         if (UnitMath.isConformal(y, SvgUtils.getLengthUnit(env)))
            py = UnitMath.multiply(y, getDeviceResolution());
         Quantity unitCounterclockwiseAngle = SvgUtils.getRadian(env);
         // Flipped before writing because SVG rotate turns clockwise on screen, and in degrees,
         // as SVG takes them. For example, an angle of 30 degrees becomes rotate(-30 ...).
         angleDouble = -Math.toDegrees(UnitMath.divideConformal(angle, unitCounterclockwiseAngle).doubleValue());
      } catch (ConformanceException ce) {
         // Any failure in the angle or coordinates gives up the rotation and leaves the text
         // unrotated.
         env.outputln("SVGRenderer.makeRotate: Angle does not have dimensions of angle.");
         return "";
      } catch (EvalException ne) {
         env.outputln(
          "SVGRenderer.makeRotate: Numeric exception:\n  " + ne);
         return "";
      }

      // Don't even bother with the transform if the angle is 0 degrees.
      if (Math.abs(angleDouble) < 1e-10)
         return "";

      // The rotation centre is the text's own anchor point, so the text turns about the point
      // where it is placed.
      String xs = formatCoordinate(px, env);
      String ys = formatCoordinate(py, env);

      // The angle is written as Java's text form of the double, and the attribute ends with a
      // space.
      return " transform=\"rotate(" + angleDouble + " " +
       xs + " " + ys + ")\" ";
   }


}
