/*
 * Script-callable circularArc method: it converts x, y and angle to quantities and has the
 * receiving path append an arc that starts at the path's current last end point.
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
import calrira.function.ThreeArgMethod;
import calrira.math.EvalException;
import calrira.math.MathException;

class CircularArcFunction extends ThreeArgMethod {
    CircularArcFunction(GeneralPath2.GeneralPathClass parent, boolean isStatic)
        throws EvaluationException {
        super(isStatic);
    }

    protected Expression apply(Environment env, GeneralPath2 g, Expression x, Expression y, Expression angle)
        throws EvaluationException {
        try {
            // The environment is passed on because GeneralPath2.circularArc hands it to the
            // segment factory together with the start point, which is null when no segment yet has
            // an end point.
            g.circularArc(ArgumentConverter.toQuantity(x), ArgumentConverter.toQuantity(y),
                ArgumentConverter.toQuantity(angle), env);
        } catch (ConformanceException cee) {
            // Conformance failures keep the environment, and the other two failure kinds become
            // InvalidArgumentException with the message text.
            throw new EvaluationConformanceException("GeneralPath.circularArc: Conformance Exception", cee, this, env);
        } catch (EvalException ee) {
            throw new InvalidArgumentException(ee.toString(), this);
        } catch (MathException xe) {
            throw new InvalidArgumentException(xe.toString(), this);
        }
        return VoidExpression.VOID;
    }

    protected Expression doMethod(Environment env, Expression body, Expression x, Expression y, Expression angle)
        throws EvaluationException {
        // The receiver must be a GeneralPath2, or the cast throws ClassCastException.
        return apply(env, (GeneralPath2) body, x, y, angle);
    }
}
