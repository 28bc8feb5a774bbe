/*
 * Holds a mutable, ordered list of path segments that script methods extend, and presents it as an
 * expression, a graphics element and a scalable graphic. Every mutator builds a segment through
 * PathSegmentFactory and funnels it through add, which appends the segment and marks the cached
 * bounds dirty. getBoundingBox then lazily runs calculateBounds, which resumes from boundsIndex so
 * that only newly added segments are scanned. transform and scaleAndTranslate leave this path
 * alone and rebuild a new one segment by segment. The nested GeneralPathClass is one shared type
 * whose registered functions cast their receiver back to GeneralPath2 and call the matching
 * mutator.
 */
package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.expr.BasicListExpression;
import calrira.expr.DataObject;
import calrira.expr.Environment;
import calrira.expr.EvaluationException;
import calrira.expr.Expression;
import calrira.expr.GraphicsExpression;
import calrira.expr.InvalidChildException;
import calrira.expr.ListExpression;
import calrira.expr.QuantityExpressionFactory;
import calrira.function.BasicExpressionType;
import calrira.function.ExpressionType;
import calrira.pattern.MatchingContext;
import calrira.math.EvalException;
import calrira.math.MathException;
import calrira.object.ExpressionDataObject;
import calrira.object.CalriraObject;
import calrira.unit.Quantity;
import calrira.unit.UnitMath;

import java.util.Vector;

/**
 * A complex path consisting of an arbitrary sequence of lines, moves,
 * arcs, curves.
 */
public class GeneralPath2 implements GraphicsElement, GraphicsExpression, CalriraObject, GraphicsItem, ScalableGraphic {
    /** A Vector containing the path elements: */
    private Vector elements;

    /**
     * Fixed at construction. It is passed to the renderer and copied by transform, and only an
     * unfilled path gets clippedBounds.
     */
    private boolean filled;

    /** The cached bounding box, if it has been calculated. */
    private BoundingBox bounds;
    /**
     * Bounds that include the translation. They are built only for an unfilled path that has a
     * translation, and once set, getBoundingBox returns them in preference to bounds.
     */
    private BoundingBox clippedBounds;

    /** True when the bounds need to be recalculated. */
    private boolean boundsDirty;

    /**
     * The translation used when calculating the clipped bounds of an
     * unfilled path. */
    private Quantity translation;

    /**
     * When calculating bounding boxes, this contains the element index up to
     * which we've computed the bounds.  This allows for incremental adding of
     * new elements.
     */
    private int boundsIndex;

    /**
     * Created on the first getDataObject call and reused afterwards, so every caller gets the same
     * wrapper for this path.
     */
    private ExpressionDataObject dataObject;

    /**
     * A single type object shared by all paths. Building it registers the script methods, so this
     * happens when the class is initialised.
     */
    private static final GeneralPathClass TYPE = new GeneralPathClass();

    public static final String TYPE_NAME = "GeneralPath";

    public GeneralPath2( boolean filled ) {
        this.filled = filled;
        dataObject = null;
        elements = new Vector();
        translation = null;
        bounds = null;
        clippedBounds = null;
        // An empty path starts clean, so getBoundingBox returns null until a segment is added.
        boundsDirty = false;
        boundsIndex = 0;
    }

    /**
     * boundsIndex is left as it is, so the next calculateBounds scans only the segments from the
     * first unscanned one onward.
     */
    public void add(PathSegment segment) throws ConformanceException, EvalException, MathException {
        boundsDirty = true;
        elements.addElement(segment);
    }

    public int size() {
        return elements.size();
    }

    public PathSegment getElement(int index) {
        return (PathSegment) elements.elementAt(index);
    }


    /**
     * Locate the last PathPoint with the highest index.
     * @return the last PathPoint or null if there's none.  If the last element
     * does not have a point, continue searching backwards through the array
     * until a point is found,
     */
    public PathPoint lastPoint() {
        int count = size();
        PathPoint last = null;
        for (int i = count - 1; i >= 0; i--) {
            PathSegment seg = (PathSegment) elements.elementAt(i);
            // Segments whose getEndPoint returns null are stepped over, so an empty path, or one
            // made only of such segments, yields null.
            if ((last = seg.getEndPoint()) != null) break;
        }
        return last;
    }


    // End user commands

    public void closePath() throws ConformanceException, EvalException, MathException {
        add(PathSegmentFactory.getCloseSegment());
    }

    /**
     * addPoint and lineTo are the same operation: a straight segment to (x, y).
     */
    public void addPoint(Quantity x, Quantity y) throws ConformanceException, EvalException, MathException {
        PathPoint p = new PathPoint(x, y);
        add(PathSegmentFactory.lineTo(p));
    }


    public void moveTo(Quantity x, Quantity y) throws ConformanceException, EvalException, MathException {
        PathPoint p = new PathPoint(x, y);
        add(PathSegmentFactory.moveTo(p));
    }

    public void quadraticCurve(Quantity controlX, Quantity controlY,
        Quantity endX, Quantity endY) throws ConformanceException, EvalException, MathException {
        PathPoint control = new PathPoint(controlX, controlY);
        PathPoint end = new PathPoint(endX, endY);
        add(PathSegmentFactory.quadraticTo(control, end));
    }

    public void ellipseSides(Quantity x1, Quantity y1,
        Quantity x2, Quantity y2) throws ConformanceException, EvalException, MathException {
        add(PathSegmentFactory.ellipseFromCorners(x1, y1, x2, y2));
    }

    public void ellipseSize(Quantity upperLeftX, Quantity upperLeftY,
        Quantity width, Quantity height) throws ConformanceException, EvalException, MathException {
        add(PathSegmentFactory.ellipseFromSize(upperLeftX, upperLeftY, width,
            height));
    }

    public void ellipseCenter(Quantity x, Quantity y,
        Quantity width, Quantity height) throws ConformanceException, EvalException, MathException {
        add(PathSegmentFactory.ellipseFromCenter(x, y, width, height));
    }

    /**
     * The arc's start comes from lastPoint at call time, so it depends on what was appended
     * before. With no earlier end point, the factory receives null.
     */
    public void circularArc(Quantity x, Quantity y, Quantity angle, Environment env)
        throws ConformanceException, EvalException, MathException, EvaluationException {
        add(PathSegmentFactory.cornerArcSegment(lastPoint(), x, y, angle, env));
    }

    public void cubicCurve(Quantity controlX1, Quantity controlY1,
        Quantity controlX2, Quantity controlY2,
        Quantity endX, Quantity endY)
        throws ConformanceException, EvalException, MathException {
        PathPoint control1 = new PathPoint(controlX1, controlY1);
        PathPoint control2 = new PathPoint(controlX2, controlY2);
        PathPoint end = new PathPoint(endX, endY);
        add(PathSegmentFactory.cubicTo(control1, control2, end));
    }

    public int getChildCount() {
        return size();
    }

    /**
     * The index is only range-checked, so every valid index returns the same newly built flat
     * list: x then y for each point of each segment, in order. A segment reporting two points adds
     * four quantities.
     */
    public Expression getChild(int index) throws InvalidChildException {
        if (index >= size()) {
            throw new InvalidChildException("Invalid child " + index + " requested for GeneralPathExpression.", this);
        }
        int size = size();
        ListExpression v = new BasicListExpression(size);
        for (int i = 0; i < size; i++) {
            PathSegment segment = getElement(i);
            int count = segment.getPointCount();
            for (int j = 0; j < count; j++) {
                PathPoint point = segment.getPoint(j);
                v.append(QuantityExpressionFactory.construct(point.getX()));
                v.append(QuantityExpressionFactory.construct(point.getY()));
            }
        }
        return v;
    }

    // GraphicsElement methods

    public void setTranslation(Quantity t) {
        // Marks the bounds dirty so that the next getBoundingBox rebuilds clippedBounds. Segments
        // that were already scanned are not scanned again.
        translation = t;
        boundsDirty = true;
    }

    public BoundingBox getBoundingBox() {
        // Bounds are computed here rather than in add, so a run of appends costs one scan.
        if (boundsDirty) calculateBounds();

        if (clippedBounds != null) {
            return clippedBounds;
        } else {
            return bounds;
        }
    }

    public GraphicsElement asGraphicsElement() {
        return this;
    }

    public boolean isFilled() {
        return filled;
    }


    /**
     * A path can still be changed through its methods, so it is never treated as constant, and
     * evaluate returns the object itself rather than a copy.
     */
    public boolean isConstant() {
        return false;
    }

    public Expression evaluate(Environment env) {
        return this;
    }

    /**
     * Compares the child counts, then child by child, so a path that only starts as this one
     * does is no match.
     */
    public boolean matches(Expression other, MatchingContext ee, Environment env, boolean ignoreAssignments) {
        if (other == this) {
            return true;
        }
        // The names are compared as references, which holds when both sides return the TYPE_NAME
        // constant.
        if (other.getName() == this.getName()) {
            try {
                int childCount = size();
                // When other is also a GeneralPath2, every child on both sides is the full
                // coordinate list, so the loop compares that whole list once per segment.
                if (other.getChildCount() != childCount) {
                    return false;
                }
                for (int i = 0; i < childCount; i++) {
                    Expression myChild = this.getChild(i);
                    Expression otherChild = other.getChild(i);
                    if (!myChild.matches(otherChild, ee, env, ignoreAssignments)) {
                        return false;
                    }
                }
                return true;
            } catch (InvalidChildException cie) {
                // A failed child lookup on either side counts as no match instead of propagating.
                return false;
            }
        }
        return false;
    }

    public DataObject getDataObject(Environment env) {
        if (dataObject == null) {
            dataObject = new ExpressionDataObject(this);
        }
        return dataObject;
    }


    /**
     * Every path reports the same shared type, so the registered methods apply to all paths.
     */
    public ExpressionType getType(Environment env) {
        return TYPE;
    }

    /**
     * Matches the script-level name GeneralPath, not the GeneralPathExpression name given to the
     * type object.
     */
    public boolean isNamed(String name) {
        return name.equals(TYPE_NAME);
    }

    public void applyTo(GraphicsRenderer3 renderer) {
        renderer.drawGeneralPath(this, filled);
    }


    /**
     * Builds an independent copy by mapping each point through PathPoint.transform and rebuilding
     * each segment from its type name, its new points and its extra data. The copy keeps filled
     * but starts with no translation.
     */
    public GeneralPath2 transform(Quantity scaleX, Quantity scaleY,
        Quantity translationX, Quantity translationY) throws EvalException, ConformanceException, MathException {
        GeneralPath2 newPath = new GeneralPath2(filled);
        PathPoint[] newPoints = null;

        int count = size();
        for (int i = 0; i < count; i++) {
            newPoints = null;
            PathSegment oldSegment = getElement(i);
            int numPoints = oldSegment.getPointCount();
            // A segment with no points gets null rather than an empty array, and the inner loop
            // skips it.
            if (numPoints == 0) newPoints = null;
            else newPoints = new PathPoint[numPoints];

            // Transform each point
            for (int j = 0; j < numPoints; j++) {
                PathPoint oldPoint = oldSegment.getPoint(j);
                newPoints[j] = oldPoint.transform(scaleX, scaleY, translationX, translationY);
            }

            // Now create a new segment based on the type of the old segment
            PathSegment newSegment = PathSegmentFactory.createSegment(oldSegment.getTypeName(), newPoints,
                oldSegment.getExtraData());
            // Going through add marks the copy's bounds dirty, so they are computed from the
            // transformed points on first request.
            newPath.add(newSegment);
        }
        return newPath;
    }

    /**
     * Synchronized so that concurrent callers do not both scan and write the cache. The dirty
     * check is repeated inside because another thread may have cleared the flag while this one
     * waited.
     */
    private synchronized void calculateBounds() {
        if (!boundsDirty) return;
        int last = elements.size();
        // An empty path returns without clearing the dirty flag, leaving bounds and clippedBounds
        // as they were.
        if (last == 0) return;

        try {
            Quantity left = null, bottom = null, right = null, top = null;
            BoundingBox localBounds = null;

            // Start from the bounds already calculated, if any.
            if (boundsIndex != 0) {
                // When resuming, bounds already holds the union of every earlier segment, closed
                // ones included, so it seeds the running extremes.
                left = bounds.getLeft();
                right = bounds.getRight();
                bottom = bounds.getBottom();
                top = bounds.getTop();
            } else {
                // Start from the first element's bounds or its first point.
                PathSegment p = (PathSegment) elements.elementAt(0);
                // A closed first segment contributes its own box and is then skipped by the loop.
                // An open one seeds all four extremes from its first point and is visited again by
                // the loop, which is harmless because the loop only widens the extremes.
                if (p.isClosed()) {
                    BoundingBox b = p.getBoundingBox();

                    left = b.getLeft();
                    right = b.getRight();
                    bottom = b.getBottom();
                    top = b.getTop();

                    ++boundsIndex; // Don't re-add the first element.
                } else {
                    // This isn't a closed curve, so treat x/y points normally.
                    PathPoint pp = p.getPoint(0);
                    left = pp.getX();
                    right = left;
                    bottom = pp.getY();
                    top = bottom;
                }
            }


            // Make a pass through the elements, adding the x/y points or the
            // bounding box of closed elements.
            for (int i = boundsIndex; i < last; i++) {
                PathSegment p = (PathSegment) elements.elementAt(i);

                if (!p.isClosed()) {
                    int pointCount = p.getPointCount();

                    for (int j = 0; j < pointCount; j++) {
                        PathPoint pp = p.getPoint(j);

                        Quantity x = pp.getX();
                        Quantity y = pp.getY();

                        // The else-if is enough because left never exceeds right, so a point below
                        // left cannot also be above right. For example, with extremes 0..5, x = -2
                        // moves left to -2 and right stays 5.
                        if (UnitMath.compare(x, left) < 0) {
                            left = x;
                        } else if (UnitMath.compare(x, right) > 0) {
                            right = x;
                        }

                        if (UnitMath.compare(y, bottom) < 0) {
                            bottom = y;
                        } else if (UnitMath.compare(y, top) > 0) {
                            top = y;
                        }
                    }
                }
                else {
                    // Closed segments are not sampled by their points. Their own boxes are unioned
                    // separately and merged after the loop.
                    BoundingBox b = p.getBoundingBox();

                    if (localBounds == null) {
                        localBounds = b;
                    } else {
                        localBounds = BoundingBox.union(localBounds, b);
                    }
                }
            }

            // If we get here, we've calculated all the bounds.
            boundsIndex = last;

            // The box from the point extremes is widened by the union of closed segments, and left
            // through top are refreshed so that clippedBounds sees the combined box.
            BoundingBox pointBounds = new BoundingBox(left, bottom, right, top);
            bounds = pointBounds;

            // If we had closed elements, add their bounding box to that.
            if (localBounds != null) {
                bounds = BoundingBox.union(pointBounds, localBounds);
                left = bounds.getLeft();
                right = bounds.getRight();
                bottom = bounds.getBottom();
                top = bounds.getTop();
            }


            // An unfilled path with a translation also gets clipped bounds
            // that take the translation into account.
            if (!filled && translation != null) {
                // Rebuilt on every dirty pass from the final combined extremes and the current
                // translation.
                clippedBounds = new BoundingBox(left, bottom, right, top,
                    translation, filled);
            }

        } catch (ConformanceException cee) {
            // Errors are only logged. Control still reaches the line that clears the dirty flag,
            // so the cache keeps its earlier values until add or setTranslation marks it dirty
            // again.
            System.err.println("CalriraPointList: Error in calculating bounding box:\n " + cee);
        } catch (EvalException ee) {
            System.err.println("CalriraPointList: Error in calculating bounding box:\n " + ee);
        } catch (MathException xe) {
            System.err.println("CalriraPointList: Error in calculating bounding box:\n " + xe);
        }
        boundsDirty = false;
    }

    public String getName() {
        return TYPE_NAME;
    }

    /**
     * Delegates to transform, so the result is a new GeneralPath2 and this one is untouched.
     */
    public ScalableGraphic scaleAndTranslate(Quantity scaleX, Quantity scaleY,
        Quantity x, Quantity y) throws EvalException, ConformanceException, MathException {
        return transform(scaleX, scaleY, x, y);
    }

    static class GeneralPathClass extends BasicExpressionType {
        GeneralPathClass() {
            super("GeneralPathExpression");
            try {
                // A single AddPointFunction instance serves both addPoint and lineTo.
                AddPointFunction f = new AddPointFunction(this, false);
                addMethod("addPoint", f);
                addMethod("lineTo", f);
                addMethod("moveTo", new MoveToFunction(this, false));
                addMethod("quadratic", new QuadraticFunction(this, false));
                addMethod("cubicCurve", new CubicFunction(this, false));
                addMethod("close", new CloseFunction(this, false));
                addMethod("ellipseSides", new EllipseSidesFunction(this, false));
                addMethod("ellipseSize", new EllipseSizeFunction(this, false));
                addMethod("ellipseCenter", new EllipseCenterFunction(this, false));
                addMethod("circularArc", new CircularArcFunction(this, false));
            } catch (Throwable t) {
                // Any failure while registering is rethrown unchanged, so it surfaces during
                // initialisation of the static TYPE field.
                throw rethrow(t);
            }
        }

        /** Rethrows the given exception without wrapping it. */
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so a checked exception escapes without being declared. The
            // RuntimeException return type exists only so that callers can write throw rethrow(t).
            throw (T) thrown;
        }
    }
}
