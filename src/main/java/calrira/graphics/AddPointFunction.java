/*
 * Script-callable method that appends a straight segment ending at (x, y) to the receiving
 * GeneralPath2; GeneralPathClass registers one instance under both addPoint and lineTo.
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
import calrira.function.TwoArgMethod;
import calrira.math.EvalException;
import calrira.math.MathException;

class AddPointFunction extends TwoArgMethod {
    AddPointFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p,
        Expression x,
        Expression y)
        throws EvaluationException {
        try {
            // Both arguments are converted before addPoint runs, so a bad argument leaves the path
            // unchanged.
            p.addPoint(ArgumentConverter.toQuantity(x), ArgumentConverter.toQuantity(y));
        } catch (ConformanceException cee) {
            // A unit conformance failure keeps the environment for reporting, while evaluation and
            // math failures become InvalidArgumentException carrying only their message text.
            throw new EvaluationConformanceException("GeneralPath.addPoint: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        // The call exists for its effect on the path, so the script sees a void result.
        return VoidExpression.VOID;
    }
    protected Expression doMethod(Environment env,
        Expression p,
        Expression x,
        Expression y)
        throws EvaluationException {
        // The receiver must be a GeneralPath2, or this cast throws ClassCastException.
        return apply(env, (GeneralPath2) p, x, y);
    }
}
