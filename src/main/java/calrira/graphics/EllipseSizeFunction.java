/*
 * Script-callable ellipseSize method: it converts a corner point and a width and height to
 * quantities and appends the resulting ellipse segment to the receiving path, yielding void.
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

class EllipseSizeFunction extends FourArgMethod {
    EllipseSizeFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p,
        Expression cx, Expression cy,
        Expression w, Expression h)
        throws EvaluationException {
        try {
            // The arguments are named cx and cy here, but GeneralPath2.ellipseSize receives them
            // as the upper-left corner, with w and h as the size.
            p.ellipseSize(ArgumentConverter.toQuantity(cx), ArgumentConverter.toQuantity(cy),
                ArgumentConverter.toQuantity(w), ArgumentConverter.toQuantity(h));
        } catch (ConformanceException cee) {
            // A conformance failure keeps the environment, while evaluation and math failures
            // become InvalidArgumentException.
            throw new EvaluationConformanceException("GeneralPath.ellipseSize: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        return VoidExpression.VOID;
    }
    protected Expression doMethod(Environment env, Expression p, Expression cx, Expression cy, Expression w, Expression h)
        throws EvaluationException {
        // The receiver must be a GeneralPath2, or the cast throws ClassCastException.
        return apply(env, (GeneralPath2) p, cx, cy, w, h);
    }
}
