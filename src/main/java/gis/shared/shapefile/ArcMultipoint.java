package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/** A multi point arc. */
public class ArcMultipoint extends AbstractArcGeometry {
  private final ArcBox box;
  private final List points;

  /**
   * Starts with an empty NaN box and a growable list, so addPoint can extend both.
   */
  public ArcMultipoint() {
    this(new ArcBox(), new ArrayList());
  }

  /** Creates an ArcMultipoint out of the passed points. */
  public ArcMultipoint(APoint[] points) {
    this.box = new ArcBox();
    this.points = new ArrayList(points.length);

    for (int i = 0; i < points.length; i++) {
      this.box.accomodate(points[i]);
      this.points.add(points[i]);
    }
  }

  /**
   * Creates an ArcMultipoint object with the passed list of points.
   *
   * @param points
   *          the points for the multipoint geometry
   */
  public ArcMultipoint(List points) {
    // The passed list is kept, not copied. Points added to it later, outside addPoint, do not
    // widen the box.
    this.box = new ArcBox();
    this.box.accomodate(points);

    this.points = points;
  }

  private ArcMultipoint(ArcBox box, List points) {
    this.box=box;
    this.points=points;
  }

  /** Creates an ArcMultipoint instance from a record in native format. */
  public ArcMultipoint(byte[] rec) {
    this.box=ArcGeometryFromRecordFactory.get_box(rec);

    // Record layout: 4-byte type, 32-byte box, point count at byte 36, then 16 bytes per point
    // from byte 40. The box is taken from the record, not recomputed from the points.
    int n_points = NumberConversions.convertLittleEndianBytesToInt(rec, 36);

    this.points = new Vector();

    for(int i=0; i<n_points; i++) {
      double x = NumberConversions.convertLittleEndianBytesToDouble(rec, 40 + 16*i);
      double y = NumberConversions.convertLittleEndianBytesToDouble(rec, 48 + 16*i);
      APoint point = new APoint(x, y);
      this.points.add(point);
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ArcMultipoint)) {
      return false;
    }
    else {
      ArcMultipoint other = (ArcMultipoint) obj;
      // Only the point lists are compared. The boxes are ignored.
      return other.points.equals(points);
    }
  }


  public int getNumPoints() {
    return points.size();
  }

  public ShapeType getShapeTypeEnum() {
    return ShapeType.MULTI_POINT;
  }

  public ArcBox getBoundingBox() {
    return this.box;
  }

  /** Returns an APoint representing the nth point */
  public APoint getPoint(int n) {
    return (APoint) this.points.get(n);
  }

  /** Returns all of the shape's points in an array of APoints */
  public APoint[] getAllPoints() {
    APoint[] pts = new APoint[this.points.size()];
    points.toArray(pts);
    return pts;
  }

  /** Adds a point to the ArcMultipoint */
  public void addPoint(APoint point) {
    // The box is widened together with the list, so it keeps enclosing every point added this way.
    this.box.accomodate(point);
    this.points.add(point);
  }

  public byte[] toNativeFormat() {
    int num_points = getNumPoints();
    // 40 header bytes plus 16 per point. For example, 3 points need 88 bytes, written in the same
    // layout the byte[] constructor reads.
    byte[] rec = new byte[getNumBytes()];

    NumberConversions.convertIntToLittleEndianBytes(rec, 0, getShapeType());
    NumberConversions.convertDoubleToLittleEndianBytes(rec, 4, box.X_min);
    NumberConversions.convertDoubleToLittleEndianBytes(rec, 12, box.Y_min);
    NumberConversions.convertDoubleToLittleEndianBytes(rec, 20, box.X_max);
    NumberConversions.convertDoubleToLittleEndianBytes(rec, 28, box.Y_max);
    NumberConversions.convertIntToLittleEndianBytes(rec, 36, num_points);

    for(int i=0; i<num_points; i++) {
      APoint point = this.getPoint(i);
      NumberConversions.convertDoubleToLittleEndianBytes(rec, 40 + i*16, point.x);
      NumberConversions.convertDoubleToLittleEndianBytes(rec, 48 + i*16, point.y);
    }
    return(rec);
  }

  public int getNumBytes() {
    return 40 + 16*getNumPoints();
  }

}
