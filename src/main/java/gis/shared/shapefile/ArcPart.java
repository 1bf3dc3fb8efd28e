/*
 * Wraps one coordinate sequence of a shape and offers its points as APoints, its ring orientation
 * and a bounding box. The constructor converts any JTS CoordinateSequence into a
 * BasicCoordinateSequence. The box computation scans that sequence's parallel x and y arrays. The
 * box is computed on first request and then cached in boundingBox.
 */
package gis.shared.shapefile;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.gis.gisterm.geometry.CoordinateListUtilities;
import de.gallanix.gis.gisterm.geometry.GeometryUtilities;

import java.io.Serializable;

import net.disy.commons.core.util.Ensure;

/** This class represents a coordinate sequence belonging to a shape. */
public class ArcPart implements Serializable {

  /** A BasicCoordinateSequence of coordinate points. */
  private BasicCoordinateSequence coordinateSequence;
  /**
   * Stays null until getBoundingBox first runs; after that, every call returns this same cached
   * instance.
   */
  private ArcBox boundingBox;

  public ArcPart( CoordinateSequence coordinateSequence )
  {
    Ensure.ensureArgumentNotNull( coordinateSequence );
    this.coordinateSequence = GeometryUtilities.getAsBasicCoordinateSequence( coordinateSequence );
  }

  /**
   * Returns all coordinates of this part as a new array of APoints.
   * @return all coordinates in this part.
   */
  public APoint[] getAllPoints(){
    APoint[] pts = new APoint[this.coordinateSequence.size()];
    for (int i = 0; i < pts.length; i++) {
      Coordinate coordinate = this.coordinateSequence.getCoordinate(i);
      pts[i] = new APoint(coordinate.x, coordinate.y);
    }
    return pts;
  }

  /** Returns the number of coordinates in the part. */
  public int getNumPoints(){
    return this.coordinateSequence.size();
  }

  private ArcBox computeBoundingBox() {
    // Starting from the infinities lets the first point set every bound; an empty sequence yields
    // a box whose minimums are +infinity and whose maximums are -infinity.
    double xMin = Double.POSITIVE_INFINITY;
    double yMin = Double.POSITIVE_INFINITY;
    double xMax = Double.NEGATIVE_INFINITY;
    double yMax = Double.NEGATIVE_INFINITY;

    double[] xs = this.coordinateSequence.getXs();
    double[] ys = this.coordinateSequence.getYs();

    int nPoints = xs.length;
    for(int i=0; i<nPoints; i++) {
      double y = ys[i];
      double x = xs[i];

      if (y < yMin) {
        yMin = y;
      }
      if (x < xMin) {
        xMin = x;
      }
      if (y > yMax) {
        yMax = y;
      }
      if (x > xMax) {
        xMax = x;
      }
    }
    return new ArcBox(xMin, yMin, xMax, yMax);
  }

  public boolean isClockwise(){
     // ArcPolygonUtilities uses this result to reverse rings so that outer rings are stored
     // clockwise and holes counter-clockwise.
     return !CoordinateListUtilities.isOrientationPositive( this.coordinateSequence );
  }

  public BasicCoordinateSequence getCoordinates() {
    return coordinateSequence;
  }

  public ArcBox getBoundingBox(){
    if (boundingBox==null){
      boundingBox = computeBoundingBox();
    }
    return boundingBox;
  }

}
