package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidChildException;
import calrira.pattern.MatchingContext;

/**
 * A SingleGraphicsExpression represents a graphics element (like a point or
 * a line) that is indivisible from the model, and thus has no children.
 */
public abstract class SingleGraphicsExpression implements GraphicsExpression, GraphicsElement {

    /**
     * Evaluation is the identity, because the element is already a value.
     */
    public Expression evaluate(Environment env) throws EvaluationException {
        return this;
    }

    /**
     * Always zero, which matches getChild rejecting every index.
     */
    public int getChildCount() {
        return 0;
    }

    public Expression getChild(int child) throws InvalidChildException {
        // Thrown for every index, including zero, since these elements have no children.
        throw new InvalidChildException("SingleGraphicsExpression has no children", this);
    }

    /**
     * Always false, so the expression is not treated as a constant.
     */
    public boolean isConstant() {
        return false;
    }

    public abstract boolean matches(Expression other, MatchingContext context,
        Environment evaluationEnvironment, boolean ignoreAssignments);

    public abstract String getName();

    public abstract void applyTo(GraphicsRenderer3 renderer);

    public abstract GraphicsElement asGraphicsElement();

    public abstract BoundingBox getBoundingBox();
}
