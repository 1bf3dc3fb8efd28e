package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

/**
 * A PointM record: X, Y and M, 28 bytes. It is written back as the record it was read from.
 */
public class ArcPointM extends ArcPoint {

  private final byte[] record;

  public ArcPointM(final byte[] rec) {
    super(rec);
    this.record = rec;
  }

  @Override
  public ShapeType getShapeTypeEnum() {
    return ShapeType.POINT_M;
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
