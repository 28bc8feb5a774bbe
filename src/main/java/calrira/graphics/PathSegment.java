package calrira.graphics;

import calrira.errors.ConformanceException;
import calrira.math.EvalException;
import calrira.numeric.InvalidNumberException;

/**
 * A PathSegment is a segment of a path, represented by its end point
 * and control points.  It can be joined with other PathSegments into
 * a GeneralPath to represent more complex shapes.
 */
public interface PathSegment {
    /**
     * A constant string used to denote a move segment.
     */
    public final static String MOVE_TO = "moveTo";

    /**
     * A constant string used to denote closing the path.
     */
    public final static String CLOSE = "close";

    /**
     * A constant string used to denote a line segment.
     */
    public final static String LINE = "line";

    /**
     * A constant string used to denote a quadratic curve.
     */
    public final static String QUADRATIC = "quadratic";

    /**
     * A constant string used to denote a cubic curve.
     */
    public final static String CUBIC = "cubic";

    /**
     * A constant string used to denote an ellipse.
     */
    public final static String ELLIPSE = "ellipse";

    /**
     * A constant string used to denote an elliptical arc.
     */
    public final static String ELLIPTICAL_ARC = "ellipticalArc";

    /**
     * This is the string used to describe the type of the segment. This should be one of the
     * strings defined in the interface.
     */
    public String getTypeName();

    /**
     * Returns the number of points in the segment.
     */
    public int getPointCount();

    /**
     * Returns the nth point in the path segment.
     */
    public PathPoint getPoint(int index);

    /**
     * Returns the endpoint of the segment.
     */
    public PathPoint getEndPoint();

    /**
     * Returns any extra data attached to this segment.
     */
    public Object getExtraData();

    /**
     * Returns true if the segment results in a closed shape.
     */
    public boolean isClosed();

    /**
     * Returns a bounding box for the segment.
     */
    public BoundingBox getBoundingBox() throws ConformanceException, EvalException, InvalidNumberException;
}
