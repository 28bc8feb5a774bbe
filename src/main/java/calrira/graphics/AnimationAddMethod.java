package calrira.graphics;

import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidArgumentException;
import calrira.expr.UndefExpression;
import calrira.function.SingleArgMethod;

/**
 * Animation.add with one argument appends a graphics frame and returns undef.
 */
class AnimationAddMethod extends SingleArgMethod<AnimationExpression> {
    private final AnimationExpression.AnimationMethods owner;

    AnimationAddMethod(AnimationExpression.AnimationMethods owner, boolean inverse) throws
        InvalidArgumentException {
        super(inverse);
        this.owner = owner;
    }
            
            protected Expression doMethod(final Environment env,
                        final AnimationExpression animation,
                        final Expression toBeAdded)
                throws EvaluationException {
                // Checked here so that a non-graphics argument raises an error, since
                // appendChild() alone would only print and drop it. A frame whose bounds cannot
                // join the others' raises its error from appendChild().
                if (toBeAdded instanceof GraphicsExpression) {
                    animation.appendChild(toBeAdded);
                } else
                    throw new InvalidArgumentException(
                                                 "Animation.add:  Argument must be a GraphicsExpression.",
                                                 this);
                return UndefExpression.UNDEF;
            }

  }
