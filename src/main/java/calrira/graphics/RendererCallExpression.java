package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.pattern.MatchingContext;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

/**
 * One call of the renderer that a graphics container records: a line, a change of colour,
 * background, pen width or font, a save of the transform, a clip, or an image. Only a line
 * and an image have a bounding box.
 */
public class RendererCallExpression extends SingleGraphicsExpression {
   public static final int LINE = 0, COLOR = 1, BACKGROUND = 2, STROKE = 3, FONT = 4, SAVE_TRANSFORM = 5, CLIP = 6, IMAGE = 7;

   private static final String[] NAMES = { "line", "color", "backgroundColor", "stroke", "font", "saveTransform", "clip", "image" };

   private int kind;
   /** LINE: x1, y1, x2, y2; COLOR and BACKGROUND: a DrawStyle; STROKE: the width;
    *  FONT: name, Integer style, size; CLIP: the ScalableGraphic; IMAGE: the GraphicsImage, x, y, width, height. */
   private Object[] args;

   public RendererCallExpression(int kind, Object[] args) {
      this.kind = kind;
      this.args = args;
   }

   private Quantity q(int i) {
      return (Quantity) args[i];
   }

   public void applyTo(GraphicsRenderer3 r) {
      switch (kind) {
         case LINE: r.drawLine(q(0), q(1), q(2), q(3)); break;
         case COLOR: r.setColor((DrawStyle) args[0]); break;
         case BACKGROUND: r.setBackgroundColor((DrawStyle) args[0]); break;
         case STROKE: r.setStroke(q(0)); break;
         case FONT: r.setFont((String) args[0], ((Integer) args[1]).intValue(), q(2)); break;
         case SAVE_TRANSFORM: r.saveTransform(); break;
         case CLIP: r.clip((ScalableGraphic) args[0]); break;
         case IMAGE: r.drawImage((GraphicsImage) args[0], q(1), q(2), q(3), q(4), null); break;
      }
   }

   public BoundingBox getBoundingBox() {
      if (kind != LINE && kind != IMAGE)
         return null;
      try {
         if (kind == IMAGE)
            return new BoundingBox(q(1), q(2), UnitMath.add(q(1), q(3)), UnitMath.add(q(2), q(4)));
         return new BoundingBox(UnitMath.min(q(0), q(2)), UnitMath.min(q(1), q(3)),
                                UnitMath.max(q(0), q(2)), UnitMath.max(q(1), q(3)));
      } catch (Exception e) {
         throw new EvaluationException(getName() + ": the coordinates must have the same dimensions: " + e.getMessage());
      }
   }

   public GraphicsElement asGraphicsElement() {
      return this;
   }

   public String getName() {
      return NAMES[kind];
   }

   /** Only identity matches. */
   public boolean matches(Expression other, MatchingContext context, Environment env, boolean single) {
      return other == this;
   }
}
