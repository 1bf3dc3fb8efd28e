package gis.shared.shapefile;

import java.io.Serializable;
import java.util.List;

/**
 * A class representing a polygonal bounding box. It is used to enclose other
 * polygonal geometries.
 * <p>
 * Having four coordinates and no contained geometry the box shall be analyzed
 * as topological Polygon representing a rectangular ring.
 * <p>
 * The four corners are: lower-left, upper-left and upper-right, lower-right.
 */
public class ArcBox implements Serializable {

  // X_min is the X coordinate of the lower left corner.
  protected double X_min;
  // Y_min is the Y coordinate of the lower left corner.
  protected double Y_min;
  // X_max is the X coordinate of the upper right corner.
  protected double X_max;
  // Y_max is the Y coordinate of the upper right corner.
  protected double Y_max;

  /** Creates a new ArcBox with the 4 parameters as values. */
  public ArcBox(double Xmin, double Ymin, double Xmax, double Ymax) {
    X_min = Xmin;
    Y_min = Ymin;
    X_max = Xmax;
    Y_max = Ymax;
  }

  /** Preparing the box for consuming points. */
  protected ArcBox() {
    // NaN in every coordinate marks an empty box. The accomodate methods test for NaN and adopt
    // the first point or box as it is. Every comparison with NaN is false, so min/max comparisons
    // would never move an empty box.
    this(Double.NaN, Double.NaN, Double.NaN, Double.NaN);
  }

  /**
   * Creates a new ArcBox out of the to APoints. The box shall have the
   * lower-left corner on the smaller coordinates and the upper-right on the
   * larger coordinates.
   */
  public ArcBox(APoint lowerLeft, APoint upperRight) {
    this.X_min = lowerLeft.x;
    this.Y_min = lowerLeft.y;
    this.X_max = upperRight.x;
    this.Y_max = upperRight.y;
  }

  /**
   * Tests if the currently stored box overlaps the passed box.
   *
   * @param box
   *          The box to test.
   * @return True if both boxes overlap. False otherwise.
   */
  public boolean contains(ArcBox box) {
    boolean b;
    // Edges are inclusive, so boxes that only touch count as overlapping. For example, X ranges
    // 0..1 and 1..2 overlap at X = 1.
    if (box.X_min > X_max || box.X_max < X_min) {
      b = false;
    }
    else if (box.Y_min > Y_max || box.Y_max < Y_min) {
      b = false;
    }
    else {
      b = true;
    }
    return b;
  }

  /**
   * Checks if both rectangles overlap.
   */
  public boolean intersects(ArcBox t) {
    // This uses the same inclusive test as contains(ArcBox): a shared edge or corner counts as an
    // intersection.
    return !(t.X_max < X_min || t.X_min > X_max) && !(t.Y_min > Y_max || t.Y_max < Y_min);
  }

  /**
   * Enlarges the box to contain the passed point. For use in consuming
   * points into a bounding box.
   *
   * @param point
   *          The point to enclose
   */
  protected void accomodate(APoint point) {
    // If any coordinate is NaN, the box is treated as empty and collapses onto the point. For
    // example, a first point (3,4) gives a zero-size box at (3,4).
    if ((Double.isNaN(X_min) || Double.isNaN(X_max) || Double.isNaN(Y_min) || Double.isNaN(Y_max))) {
      X_min = point.x;
      X_max = point.x;
      Y_min = point.y;
      Y_max = point.y;
    }
    else {
      // Each bound is checked on its own. A point already inside leaves the box unchanged.
      if (point.x < X_min) {
        X_min = point.x;
      }
      if (point.x > X_max) {
        X_max = point.x;
      }
      if (point.y < Y_min) {
        Y_min = point.y;
      }
      if (point.y > Y_max) {
        Y_max = point.y;
      }
    }
  }

  /** Adjusts the box so that all of the passed points are enclosed. */
  protected void accomodate(List points) {
    // Every element must be an APoint, or the cast throws. An empty list leaves the box unchanged,
    // so a new box stays empty.
    for (int i = 0; i < points.size(); i++) {
      accomodate((APoint) points.get(i));
    }
  }

  /**
   * Adjust the box so that all of the passed points are enclosed. The x and y
   * values must be already correct for the XY plane. The doubles of the x
   * values are corresponding to the y values as point coordinates.
   *
   * @throws ArcShapeException
   *           if length of x[] != y[].
   */
  protected void accomodate(double[] xCoords, double[] yCoords) throws ArcShapeException {
    // Lengths are checked before any point is taken, so a mismatch leaves the box untouched. Entry
    // i of xCoords pairs with entry i of yCoords.
    if (xCoords.length == yCoords.length) {
      for (int i = 0; i < xCoords.length; i++) {
        accomodate(new APoint(xCoords[i], yCoords[i]));
      }
    }
    else {
      throw new ArcShapeException("The number x-coords isn't equal to the number of y-coords.");
    }
  }

  /**
   * Enlarges the currently stored box to accomodate the passed box. The passed
   * box needn't be smaller than the currently stored box.
   *
   * @param box
   *          The box to enclose in the currently stored box.
   */
  protected void accomodate(ArcBox box) {
    // When this box is empty, the passed box is copied as it is. When this box is not empty, an
    // empty (NaN) passed box changes nothing, because all its comparisons are false.
    if (Double.isNaN(this.X_min) || Double.isNaN(this.Y_min) || Double.isNaN(this.X_max) || Double.isNaN(this.Y_max)) {
      this.X_min = box.X_min;
      this.Y_min = box.Y_min;
      this.X_max = box.X_max;
      this.Y_max = box.Y_max;
    }
    else {
      // Example: this box (0,0,2,2) with box (1,-1,5,1) becomes (0,-1,5,2).
      if (box.X_min < this.X_min)
        this.X_min = box.X_min;
      if (box.Y_min < this.Y_min)
        this.Y_min = box.Y_min;
      if (box.X_max > this.X_max)
        this.X_max = box.X_max;
      if (box.Y_max > this.Y_max)
        this.Y_max = box.Y_max;
    }
  }

  /** Prints the box to System.out. */
  public void print() {
    System.out.println("X_min: " + Double.toString(this.X_min));
    System.out.println("Y_min: " + Double.toString(this.Y_min));
    System.out.println("X_max: " + Double.toString(this.X_max));
    System.out.println("Y_max: " + Double.toString(this.Y_max));
  }

  /** Prints the box to out. */
  public void print(StringBuffer out) {
    // Lines always end in "\n", unlike println in print(), which uses the platform separator.
    out.append("X_min: " + Double.toString(this.X_min) + "\n");
    out.append("Y_min: " + Double.toString(this.Y_min) + "\n");
    out.append("X_max: " + Double.toString(this.X_max) + "\n");
    out.append("Y_max: " + Double.toString(this.Y_max) + "\n");
  }
  
  public double getMinX() {
    return X_min;
  }

  public void setMinX(double minX) {
    X_min = minX;
  }

  public double getMinY() {
    return Y_min;
  }

  public void setMinY(double minY) {
    Y_min = minY;
  }

  public double getMaxX() {
    return X_max;
  }

  public void setMaxX(double maxX) {
    X_max = maxX;
  }

  public double getMaxY() {
    return Y_max;
  }

  public void setMaxY(double maxY) {
    Y_max = maxY;
  }

  /**
   * A new array [x, y] is built on each call, so changing it does not change the box.
   */
  public double[] getLowerLeft() {
    double[] point = new double[2];
    point[0] = X_min;
    point[1] = Y_min;
    return point;
  }
  public double[] getUpperRight() {
    double[] point = new double[2];
    point[0] = X_max;
    point[1] = Y_max;
    return point;
  }
  
  /** param factor for the box scaling */
  public void scale(double factor) {
    // TODO implement
    throw new RuntimeException("Method scale() not implemented.");
  }
  
  public void translate(double dx, double dy) {
    // TODO implement
    throw new RuntimeException("Method translate() not implemented.");
  }
  
  public void center(double x, double y) {
    // TODO implement
    throw new RuntimeException("Method center() not implemented.");
  }

  /** Returns a String representation of this ArcBox. */
  @Override
  public String toString() {
    // Single-line form, unlike the one-field-per-line print methods.
    StringBuffer buffer = new StringBuffer("ArcBox[");
    buffer.append("X_min: " + this.X_min + ",");
    buffer.append("Y_min: " + this.Y_min + ",");
    buffer.append("X_max: " + this.X_max + ",");
    buffer.append("Y_max: " + this.Y_max + "]");
    return buffer.toString();
  }

}
