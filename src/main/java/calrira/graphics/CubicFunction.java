/*
 * Script-callable cubicCurve method: its six arguments become two control points and an end point
 * of a cubic segment, which is appended to the receiving path, and the result is void.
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
import calrira.function.SixArgMethod;
import calrira.math.EvalException;
import calrira.math.MathException;

class CubicFunction extends SixArgMethod {
    CubicFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p,
        Expression cx1, Expression cy1,
        Expression cx2, Expression cy2,
        Expression ex, Expression ey)
        throws EvaluationException {
        try {
            // The argument order is control 1 (x, y), control 2 (x, y), end (x, y). All six are
            // converted before cubicCurve runs, so a single bad argument adds nothing to the path.
            p.cubicCurve(ArgumentConverter.toQuantity(cx1), ArgumentConverter.toQuantity(cy1),
                ArgumentConverter.toQuantity(cx2), ArgumentConverter.toQuantity(cy2),
                ArgumentConverter.toQuantity(ex), ArgumentConverter.toQuantity(ey));
        } catch (ConformanceException cee) {
            // A conformance failure keeps the environment, and evaluation and math failures become
            // InvalidArgumentException with their message text.
            throw new EvaluationConformanceException("GeneralPath.cubic: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        return VoidExpression.VOID;
    }
    protected Expression doMethod(Environment env,
        Expression p,
        Expression cx1, Expression cy1, Expression cx2, Expression cy2, Expression ex, Expression ey)
        throws EvaluationException {
        // The receiver must be a GeneralPath2, or this cast throws ClassCastException.
        return apply(env, (GeneralPath2) p, cx1, cy1, cx2, cy2, ex, ey);
    }
}
