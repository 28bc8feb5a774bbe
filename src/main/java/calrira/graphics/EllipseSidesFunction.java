/*
 * Script-callable ellipseSides method: it converts two corner points to quantities and appends an
 * ellipse segment built from those corners to the receiving path, yielding void.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.EvaluationConformanceException;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.InvalidArgumentException;
import calrira.expr.VoidExpression;
import calrira.function.ArgumentConverter;
import calrira.function.FourArgMethod;
import calrira.math.EvalException;
import calrira.math.MathException;

class EllipseSidesFunction extends FourArgMethod {
    EllipseSidesFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p,
        Expression cx1, Expression cy1, Expression cx2, Expression cy2)
        throws EvaluationException {
        try {
            // The order is first corner (x, y) then second corner (x, y), and all four are
            // converted before the path is touched, so a bad argument adds nothing.
            p.ellipseSides(ArgumentConverter.toQuantity(cx1), ArgumentConverter.toQuantity(cy1),
                ArgumentConverter.toQuantity(cx2), ArgumentConverter.toQuantity(cy2));
        } catch (ConformanceException cee) {
            // A conformance failure keeps the environment, while evaluation and math failures
            // become InvalidArgumentException.
            throw new EvaluationConformanceException("GeneralPath.ellipseSides: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        return VoidExpression.VOID;
    }
    protected Expression doMethod(Environment env, Expression p, Expression cx1, Expression cy1, Expression cx2, Expression cy2)
        throws EvaluationException {
        // The receiver must be a GeneralPath2, or the cast throws ClassCastException.
        return apply(env, (GeneralPath2) p, cx1, cy1, cx2, cy2);
    }
}
