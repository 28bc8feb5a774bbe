package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.Expression;
import calrira.math.EvalException;
import calrira.numeric.InvalidNumberException;
import calrira.math.RealNumber;
import calrira.pattern.MatchingContext;
import calrira.text.LineSplitter;
import calrira.unit.DimensionlessQuantity;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;
import calrira.unit.UnitQuantity;

import java.util.Vector;

/**
 * Represents a single expression that draws one or more lines of text around an origin.
 */
public class DrawTextExpression extends SingleGraphicsExpression implements GraphicsElement {
   /**
    * One String per line from LineSplitter. An empty string is a blank line.
    */
   private Vector lines;
   private Quantity originX;
   private Quantity originY;
   private int alignX;
   private int alignY;
   /**
    * May be null on construction. computeBoundingBox and applyTo both overwrite a null with a
    * default.
    */
   private Quantity fontSize;
   private BoundingBox boundingBox;
   private Quantity angle;  // This can be null
   private Environment env;    // Used for warnings and unit lookups.

   /**
    * Create a new DrawTextExpression.
    * @param txt the text to draw
    * @param originX The X coordinate of the origin
    * @param originY the Y coordinate of the origin
    * @param fontSize  the size of the font.  This can be null.
    * @param fontName the name of the font, used to estimate the width of the text.  This may be null.
    * @param alignX the horizontal alignment of the text
    * @param alignY the vertical alignment of the text
    * @param angle the angle that the text should be rendered at, or null for no rotation.
    * @param env the environment, used for warnings and, if fontSize==null,
    * to obtain a default size.
    */
   public DrawTextExpression(String txt, Quantity originX, Quantity originY,
                             Quantity fontSize, String fontName, int alignX, int alignY, Quantity angle, Environment env) throws ConformanceException, EvalException, InvalidNumberException {
      lines = LineSplitter.split(txt);
      
      this.originX = originX;
      this.originY = originY;
      this.alignX = alignX;
      this.alignY = alignY;
      this.angle = angle;
      this.fontSize = fontSize;
      this.env = env;
      
      boundingBox = null;
      // Computed eagerly because fontName is not stored. A later retry from getBoundingBox has no
      // font name.
      computeBoundingBox(fontName);
   }

   @Override
   public void applyTo(GraphicsRenderer3 renderer) {
      try {
         int numLines = lines.size();


         // Check to see whether the 'angle' parameter is set.  If so, we adjust the
         // location of each subsequent line so that the line baselines don't overlap
         // when the text is rotated.
         Quantity angleAdjustment = null;    // Drop each subsequent line down this many units
         Quantity angleAdjustmentSine = null;  // Move each subsequent line in X this many units

         // cos and sin of the angle give the direction each following line steps in. At 90
         // degrees, cos is 0 and sin is 1, so lines step along x by fontSize and not along y.
         if (angle != null) {
            // The unit used to turn the angle into a plain number.
            Quantity oneUnit = SvgUtils.getRadian(env);

            try {
               double radians = UnitMath.divideConformal(angle, oneUnit).getDoubleValue();
               angleAdjustment = UnitQuantity.create(new RealNumber(Math.cos(radians)), oneUnit.getDimension());
               angleAdjustmentSine = UnitQuantity.create(new RealNumber(Math.sin(radians)), oneUnit.getDimension());
            } catch (ConformanceException e) {
               // On failure both adjustments stay null, so the lines stack straight down while
               // each line is still drawn at the angle.
               env.outputln("DrawTextExpression.guessBoundingBox: Angle does not have dimensions of angle.");
            } catch (EvalException e2) {
               env.outputln("DrawTextExpression.guessBoundingBox: Numeric exception:\n  " + e2);
            }
         }


         Quantity y = originY;          // Cumulative offset to adjust line down.
         Quantity x = originX;

         // The first line is moved back so the block aligns as a whole. alignY 1 keeps the first
         // line at the origin, 2 and 3 put the last line there, and anything else centers. Three
         // centered lines give an offset of 1, so the first line sits one fontSize above the
         // origin.
         if (numLines > 1) {
            double offset;
            switch (alignY) {
               case 1:
                  offset = 0;
                  break;
               case 2:
               case 3:
                  offset = numLines - 1;
                  break;
               default:
                  offset = (numLines - 1) / 2.0;
            }

            Quantity totalOffset = UnitMath.multiply(DimensionlessQuantity.ofDouble(offset), fontSize);

            if (angleAdjustment != null) {
               // With an angle, the shift follows the rotated line direction: y by cos, x by sin.
               y = UnitMath.subtract(y, UnitMath.multiply(totalOffset, angleAdjustment));
               x = UnitMath.subtract(x, UnitMath.multiply(totalOffset, angleAdjustmentSine));
            } else {
               // In the simple case of angle = 0 or null
               y = UnitMath.subtract(y, totalOffset);
            }
         }


         for (int i = 0; i < numLines; i++) {
            String lineText = (String) lines.elementAt(i);

            // Don't render blank lines.
            if (lineText.length() > 0) {
               renderer.drawText(lineText, x, y, alignX, alignY, angle);
            }

            // No step is taken after the last line.
            if (i < numLines - 1) {
               if (fontSize == null) {
                  env.outputln(
                     "You have not specified a font size.\n" +
                        "Line spacing will not work correctly for multi-line text.  Please set a font size.\n" +
                        "Example:\n   g.font[\"SansSerif\", 10]");

                  // The default is written back to the field, so the warning appears at most once
                  // per expression.
                  fontSize = DimensionlessQuantity.ofInt(10);
               }

               if (angleAdjustment != null) {
                  y = UnitMath.add(y, UnitMath.multiply(angleAdjustment, fontSize));
                  x = UnitMath.add(x, UnitMath.multiply(angleAdjustmentSine, fontSize));
               } else {
                  // When the angle is 0 or null only y changes.
                  y = UnitMath.add(y, fontSize);
               }
            }
         }
      } catch (ConformanceException e) {
         env.outputln("DrawTextExpression.draw:  " + e);
      } catch (EvalException e) {
         env.outputln("DrawTextExpression.draw:  " + e);
      }
   }

   public BoundingBox getBoundingBox() {
      // Null only when the constructor's attempt ended in an exception. The retry runs without a
      // font name.
      if (boundingBox == null)
         computeBoundingBox(null);

      return boundingBox;
   }

   /**
    * Synchronized together with the null check so concurrent callers compute once. It may replace
    * fontSize as a side effect.
    */
   private synchronized void computeBoundingBox(String fontName) {
      if (boundingBox != null)
         return;

      try {
         // This is a rough guess only, based on rough font metrics.
         final int numLines = lines.size();

         if (fontSize == null) {
            // If we don't know the font size, then either use the defaults or warn the user.

            if (env == null) {
               // Without an environment there is no default size, so the box collapses to the
               // origin point.
               System.err.println("DrawTextExpression: Don't have environment!  Make sure to call graphics.font[...] before drawing text.");
               boundingBox = new BoundingBox(originX, originY, originX, originY);

               return;
            }

            if (numLines > 1) {
               env.outputln("You have not specified a font size.\n" +
                  "Line spacing will not work correctly for multi-line text.\n" +
                  "Please set a font size in your graphics object before adding text.\n" +
                  "Example:\n   g.font[\"SansSerif\", 10]\n");
            }

            // The default size is one sixth of an inch, which is 12 points.
            fontSize = SvgUtils.getLengthUnit(env);

            // Without the inch unit, drawing falls back to dimensionless 10, but the box stays a
            // single point.
            if (fontSize == null) {
               env.outputln("DrawTextExpression: Don't have inch!");
               fontSize = DimensionlessQuantity.ofInt(10);

               boundingBox = new BoundingBox(originX, originY, originX, originY);
               return;
            }

            // Guess a default font size of one sixth of an inch.
            fontSize = UnitMath.divide(fontSize, DimensionlessQuantity.ofInt(6));
         }

         // We may not be using the same units for font size as the caller is.
         if (!UnitMath.isConformal(originY, fontSize)) {
            // If font size and coordinates are not conformal, the size becomes zero in originY's
            // units. The box then has no vertical extent rather than mixing units.
            fontSize = UnitMath.multiply(DimensionlessQuantity.ZERO, originY);
         }

         // How tall is a block containing all our lines of text?
         Quantity totalHeight = UnitMath.multiply(fontSize, DimensionlessQuantity.ofInt(numLines));
         // The half is used for centered alignment. Three lines at 12 points give 36 points, with
         // 18 on each side of the origin.
         Quantity totalPositiveHeight = UnitMath.halve(totalHeight);

         // The estimator's number is scaled by fontSize to give a length.
         Quantity maxWidth = UnitMath.multiply(DimensionlessQuantity.ofDouble(TextSizeEstimator.estimateWidth(lines, fontName)), fontSize);

         if (!UnitMath.isConformal(originX, maxWidth)) {
            maxWidth = UnitMath.multiply(DimensionlessQuantity.ZERO, originX);
         }

         Quantity totalPositiveWidth = UnitMath.halve(maxWidth);

         // Now work out the bounding box for the alignment and figure out
         // the corresponding rotation point (used later if necessary).

         Quantity startX, startY, endX, endY, rotationX, rotationY;

         // alignX 1 extends right from the origin, 2 extends left, and any other value centers.
         // The rotation pivot is the anchored edge, or the origin when centered.
         switch (alignX) {
            case 1:
               startX = originX;
               endX = UnitMath.add(originX, maxWidth);
               rotationX = startX;
               break;

            case 2:
               startX = UnitMath.subtract(originX, maxWidth);
               endX = originX;
               rotationX = endX;
               break;

            default:
               startX = UnitMath.subtract(originX, totalPositiveWidth);
               endX = UnitMath.add(originX, totalPositiveWidth);
               rotationX = originX;
               break;
         }

         // alignY 1 extends toward larger y, 2 and 3 toward smaller y, and any other value
         // centers. This mirrors the line offsets in applyTo.
         switch (alignY) {
            case 1:
               startY = originY;
               endY = UnitMath.add(originY, totalHeight);
               rotationY = startY;
               break;

            case 2:
            case 3:
               startY = UnitMath.subtract(originY, totalHeight);
               endY = originY;
               rotationY = endY;
               break;

            default:
               startY = UnitMath.subtract(originY, totalPositiveHeight);
               endY = UnitMath.add(originY, totalPositiveHeight);
               rotationY = originY;
               break;
         }

         boundingBox = new BoundingBox(startX, startY, endX, endY);

         // The box is rotated by the negated angle about the pivot chosen above.
         if (angle != null) {
            // If this text has been rotated, use the angle to compute the amount to rotate
            // the bounding box as well.

            TransformMatrix m = TransformMatrix.makeRotate(UnitMath.negate(angle), rotationX, rotationY, env);
            boundingBox = boundingBox.transform(m);
         }
      } catch (ConformanceException e) {
         env.outputln("DrawTextExpression.guessBoundingBox:  " + e);
      } catch (EvalException e) {
         env.outputln("DrawTextExpression.guessBoundingBox:  " + e);
      } catch (InvalidNumberException e) {
         env.outputln("DrawTextExpression.guessBoundingBox:  " + e);
      }
   }

   public String getName() { return "DrawTextExpression"; }

   public boolean matches(Expression other, MatchingContext context, Environment env, boolean matchNumericalBuiltins) {
      // Only identity matches; two identical text draws are not equal.
      if (this == other)
         return true;

      return false;
   }

   public GraphicsElement asGraphicsElement() {
      return this;
   }
}
