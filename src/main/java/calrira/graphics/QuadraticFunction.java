/*
 * Script-callable quadratic method: its four arguments become a control point and an end point of
 * a quadratic segment, which is appended to the receiving path, and the result is void.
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

class QuadraticFunction extends FourArgMethod {
    QuadraticFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p,
        Expression cx, Expression cy, Expression ex, Expression ey)
        throws EvaluationException {
        try {
            // The order is control (x, y) then end (x, y), and all four are converted before
            // quadraticCurve runs, so a bad argument adds nothing.
            p.quadraticCurve(ArgumentConverter.toQuantity(cx), ArgumentConverter.toQuantity(cy),
                ArgumentConverter.toQuantity(ex), ArgumentConverter.toQuantity(ey));
        } catch (ConformanceException cee) {
            // A conformance failure keeps the environment, while evaluation and math failures
            // become InvalidArgumentException with their message text.
            throw new EvaluationConformanceException("GeneralPath.quadratic: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        return VoidExpression.VOID;
    }

    protected Expression doMethod(Environment env,
        Expression p,
        Expression cx, Expression cy, Expression ex, Expression ey)
        throws EvaluationException {
        // The receiver must be a GeneralPath2, or the cast throws ClassCastException.
        return apply(env, (GeneralPath2) p, cx, cy, ex, ey);
    }
}
