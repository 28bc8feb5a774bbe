/*
 * Holds path points in the order they were added; getPoint(i) returns the i-th point added.
 */
package calrira.graphics;

import java.util.Vector;

/** A list of points. */
public class PointList {
   private Vector points = new Vector();

   public void addPoint(PathPoint p) {
      points.addElement(p);
   }

   public int size() {
      return points.size();
   }

   public PathPoint getPoint(int index) {
      return (PathPoint) points.elementAt(index);
   }
}
