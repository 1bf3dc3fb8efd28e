package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

/**
 * A PointZ record: X, Y, Z and M, 36 bytes. It is written back as the record it was read from.
 */
public class ArcPointZ extends ArcPoint {

  private final byte[] record;

  public ArcPointZ(final byte[] rec) {
    super(rec);
    this.record = rec;
  }

  @Override
  public ShapeType getShapeTypeEnum() {
    return ShapeType.POINT_Z;
  }

  @Override
  public byte[] toNativeFormat() {
    return record;
  }

  @Override
  public int getNumBytes() {
    return record.length;
  }
}
