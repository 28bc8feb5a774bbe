package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.GraphicsExpression;
import calrira.math.EvalException;
import calrira.math.MathException;
import calrira.unit.Quantity;

/**
 * There are multiple types of graphics that we generate.  This is meant to be
 * a base type for these graphics which both have bounding boxes and know how
 * to scale and translate themselves.
 */

public interface ScalableGraphic extends GraphicsExpression {

    /**
     * Returns the scaled and translated graphic. GeneralPath2 builds a new object and leaves the
     * receiver unchanged.
     */
    public ScalableGraphic scaleAndTranslate(Quantity scaleX,
        Quantity scaleY, Quantity x, Quantity y) throws EvalException, ConformanceException, MathException;

    /**
     * The box used when fitting or placing the graphic. It may be null when there is nothing to
     * measure.
     */
    public BoundingBox getBoundingBox();
}
