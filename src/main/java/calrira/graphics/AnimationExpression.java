package calrira.graphics;

import calrira.animation.Animated;
import calrira.animation.AnimationTimer;
import calrira.errors.ConformanceException;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.ExpressionException;
import calrira.expr.CalriraException;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidChildException;
import calrira.expr.NonTerminalExpression;
import calrira.expr.ObjectExpression;
import calrira.function.BasicFunctionSource;
import calrira.function.FunctionSource;
import calrira.pattern.MatchingContext;
import calrira.math.EvalException;
import calrira.math.OverlapException;
import calrira.math.SmallInt;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.io.OutputStream;

/**
 * A sequence of graphics frames sharing one frame delay. appendChild() admits only
 * GraphicsExpressions, and writeAnimation() relies on this when casting children.
 */
public class AnimationExpression extends NonTerminalExpression
                implements GraphicsElement, GraphicsExpression, Animated {

    // Cached timer object to return when requested.
    private ObjectExpression timer = null;

    public static final String NAME = "AnimationExpression";

    /** The object maintaining the calrira-methods for this class. */
    private final static AnimationMethods methods = new AnimationMethods();

    /** The duration before the next frame is displayed, in milliseconds. */
    private int delay;

    /** Constant used to transform a delay in seconds into a delay in
     * milliseconds. */
    private static final SmallInt millisecondsPerSecond =
        SmallInt.of(1000);

    /** The minimum bounding-box that contains all of the children */
    private BoundingBox bounds;

    /**
     *  Construct the animation with a delay of the specified quantity.  The
     *  delay should be a measurement of time (or a frequency).
     */
    public AnimationExpression(Quantity delay, Environment env) {
        // Starts with no children. A null delay leaves the delay at 0 ms.
        super(0);

        setDelay(delay, env);
    }

    /**
     *  Append a child.  Children that are not GraphicsExpressions are
     *  rejected with an error message.
     */
    public void appendChild(Expression child) {
        // A non-graphics child is reported and dropped rather than thrown, so Animation.add does
        // its own check to raise an error.
        if (! (child instanceof GraphicsExpression)) {
            System.err.println("Error:  Appending non-graphics expression to Animation.");
        } else {
            GraphicsExpression ge = (GraphicsExpression) child;
            GraphicsElement el = ge.asGraphicsElement();
            try {
                // The bounds are merged before the child is stored. If the union throws, the child
                // is not added either, and the error goes to the caller.
                bounds = BoundingBox.union(bounds, el.
                    getBoundingBox());
                super.appendChild(ge);
            } catch (ConformanceException ce) {
                throw new EvaluationException("AnimationExpression:  ConformanceException when adding child:\n  " + ce);
            } catch (EvalException ee) {
                throw new EvaluationException("AnimationExpression:  NumericException when adding child:\n  " + ee);
            } catch (OverlapException oe) {
                throw new EvaluationException("AnimationExpression:  OverlapException when adding child:\n  " + oe);
            }
        }
    }

    public BoundingBox getBoundingBox() {
        return bounds;
    }

    /**
     * Returns a timer for this animation, created on first use.
     */
    public ObjectExpression getTimer(Environment env) {
        // Created on the first request and reused for later calls.
        if (timer == null)
            timer = new AnimationTimer(this);
        return timer;
    }

    /**
     * Returns this expression unchanged.
     */
    public Expression evaluate(Environment env) {
        return this;
    }

    /**
     * Drawing an animation directly is not implemented; this only prints
     * an error message.
     */
    public void applyTo(GraphicsRenderer3 renderer) {
        System.err.println("AnimationExpression:  draw() not yet implemented.");
    }

    /** Return a GraphicsElement view of this object */
    public GraphicsElement asGraphicsElement() {
        return this;
    }

    public boolean isNamed(String externalName) {
        return externalName.equals("Animation") || NAME.equals(externalName);
    }

    public String getName() {
        return NAME;
    }

    public boolean matches(Expression other, MatchingContext matchRec,
                           Environment env, boolean single) {
        // Only the children are compared, so two animations with different delays can still match.
        if (other == this) return true;
        else
        if (other instanceof AnimationExpression)
            return super.childrenMatch(other, matchRec, env, single);
        else
            return false;
    }

    public boolean isContainer() {
        return false;
    }

    public FunctionSource getDefaultView(Environment env) {
        return methods;
    }


    /**
     * Set the delay of the animation with a Frequency or Duration.
     */
    public void setDelay(Quantity delay, Environment env) {
        // A null delay keeps the previous value.
        if (delay == null) return;

        Quantity secondsQuant = SvgUtils.getSecondUnit(env);

        try {
            // Allow the delay to be a time quantity or the reciprocal.
            if (!UnitMath.isConformal(delay, secondsQuant)) {
                // Treated as a frequency and turned into its period: 4 Hz becomes 0.25 s, then 250
                // ms.
                delay = UnitMath.reciprocal(delay);

                // Neither a time nor a frequency: the message is printed and the previous delay is
                // kept.
                if (!UnitMath.isConformal(delay,
                                          secondsQuant)) {
                    env.outputln("AnimationExpression: delay was not a time "
                        + "nor a frequency.");
                    return;
                }
            }

            Quantity delayInSeconds = UnitMath.divide(delay, secondsQuant);
            Quantity delayInMilliseconds = UnitMath.multiply(
                calrira.unit.DimensionlessQuantity.ofValue(millisecondsPerSecond), delayInSeconds);

            // The cast truncates toward zero, so a 1/30 s delay gives 33 ms.
            this.delay = (int) delayInMilliseconds.getValue().
                doubleValue();
        } catch (EvalException ee) {
            env.outputln("AnimationExpression.setDelay:  Numeric exception:\n  " + ee);
        }
    }


    /**
     *  Serialize the animation into the OutputStream, with the desired
     *  dimensions and insets.
     */
    public void writeAnimation(OutputStream os, int width, int height,
                               Quantity insets, Environment env) throws
        ExpressionException, CalriraException {
        int childCount = getChildCount();

        AnimationEncoder encoder =
            new AnimationEncoder(width, height,  insets);

        encoder.setOutputStream(os);
        // The delay is set before any frame is added.
        encoder.setDelay(delay);

        try {
            for (int i = 0; i < childCount; i++) {
                GraphicsExpression frame = (GraphicsExpression) getChild(i);
                encoder.addFrame(frame, env);
            }
        } catch (InvalidChildException ice) {
            env.
                outputln("AnimationExpression: Unexpected InvalidChildException:\n  " +
                         ice);
        } finally {
            // finish() runs in every case, including after a frame fails.
            encoder.finish();
        }

    }

    static class AnimationMethods extends BasicFunctionSource {

        private AnimationMethods() {

            super(NAME);

            try {
                // "add" method
                addFunctionDefinition("add", new AnimationAddMethod(this, false));
                // Both definitions share the name write. They take three and four arguments,
                // without and with insets.
                addFunctionDefinition("write", new AnimationWriteMethod(this, false));
                addFunctionDefinition("write", new AnimationWriteInsetsMethod(this, false));
                addFunctionDefinition("toBase64", new AnimationToBase64Method(this, false));
            } catch (Throwable thrown) {
                // Any failure is rethrown unwrapped. Because this runs while the static methods
                // field is initialized, it surfaces during AnimationExpression class
                // initialization.
                throw rethrow(thrown);
            }
        }

        // Rethrows the exception unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // Generic erasure lets a checked exception pass through as T without being declared.
            // The RuntimeException return type only lets callers write throw.
            throw (T) thrown;
        }
    }

}
