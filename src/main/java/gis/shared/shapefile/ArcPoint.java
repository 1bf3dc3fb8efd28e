package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import net.disy.commons.core.util.ObjectUtilities;

/**
 * This class implements the point 2D shape.
 */
public class ArcPoint extends AbstractArcGeometry {

  public final double x;
  public final double y;

  public ArcPoint(double x, double y) {
    this.x=x;
    this.y=y;
  }

  public ArcPoint(byte[] rec) {
    // Record layout: 4-byte shape type, then X at byte 4 and Y at byte 12 as little-endian
    // doubles.
    this.x = NumberConversions.convertLittleEndianBytesToDouble(rec, 4);
    this.y = NumberConversions.convertLittleEndianBytesToDouble(rec, 12);
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ArcPoint))
      return false;
    ArcPoint other = (ArcPoint) obj;
    return ObjectUtilities.equals(other.x, x) && ObjectUtilities.equals(other.y, y);
  }

  public ShapeType getShapeTypeEnum(){
     return ShapeType.POINT;
  }

  public int getNumPoints(){
    return 1;
  }

  /** The box has same coordinates for min and max. */
  public ArcBox getBoundingBox() {
    // A degenerate box of zero width and height, built new on each call.
    return new ArcBox(this.x, this.y, this.x, this.y);
  }

  /** Returns an APoint representing this ArcPoint's shape. */
  public APoint getPoint() {
    return new APoint(this.x, this.y);
  }

  /** Returns the X-coordinate of the point. */
  public double getXCoord() {
    return this.x;
  }
  /** Returns the Y-coordinate of the point. */
  public double getYCoord() {
    return this.y;
  }

  public byte[] toNativeFormat() {
    byte[] rec = new byte[getNumBytes()];
    NumberConversions.convertIntToLittleEndianBytes(rec, 0, this.getShapeType());
    NumberConversions.convertDoubleToLittleEndianBytes(rec, 4, this.x);
    NumberConversions.convertDoubleToLittleEndianBytes(rec, 12, this.y);
    return rec;
  }

  public int getNumBytes() {
    // 4 bytes of shape type plus two 8-byte coordinates gives 20.
    return 20;
  }

  @Override
  public String toString() {
    return "ArcPoint{" + x + ";" + y + "}";
  }

}
