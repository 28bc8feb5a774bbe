/*
 * Script-callable moveTo method: it converts x and y to quantities and appends a move segment to
 * that point on the receiving path, yielding void.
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

class MoveToFunction extends TwoArgMethod {
    MoveToFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p,
        Expression x,
        Expression y)
        throws EvaluationException {
        try {
            // Both arguments are converted before moveTo runs, so a bad argument leaves the path
            // unchanged.
            p.moveTo(ArgumentConverter.toQuantity(x), ArgumentConverter.toQuantity(y));
        } catch (ConformanceException cee) {
            // A conformance failure keeps the environment, while evaluation and math failures
            // become InvalidArgumentException with their message text.
            throw new EvaluationConformanceException("GeneralPath.moveTo: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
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
