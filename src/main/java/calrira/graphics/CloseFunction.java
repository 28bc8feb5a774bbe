/*
 * Script-callable close method with no arguments: it appends a close segment to the receiving path
 * and yields void.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.EvaluationConformanceException;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.InvalidArgumentException;
import calrira.expr.VoidExpression;
import calrira.function.NoArgMethod;
import calrira.math.EvalException;
import calrira.math.MathException;

class CloseFunction extends NoArgMethod {
    CloseFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws InvalidArgumentException, EvaluationConformanceException {
        super(isStatic);
    }

    protected Expression apply(Environment env,
        GeneralPath2 p)
        throws EvaluationException {
        try {
            // Each call appends another close segment, and nothing here checks whether the path
            // already ends with one.
            p.closePath();
        } catch (ConformanceException cee) {
            // Conformance failures keep the environment, while evaluation and math failures become
            // InvalidArgumentException.
            throw new EvaluationConformanceException("GeneralPath.close: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        return VoidExpression.VOID;
    }
    protected Expression doMethod(Environment env, Object o)
        throws EvaluationException {
        // The receiver arrives as Object here but still must be a GeneralPath2, or the cast throws
        // ClassCastException.
        return apply(env, (GeneralPath2) o);
    }
}
