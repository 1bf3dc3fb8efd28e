package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

/**
 * A MultiPointZ record: box, point count, points, the Z range and one Z a point, then optionally
 * the M range and one M a point. It is written back as the record it was read from.
 */
public class ArcMultipointZ extends ArcMultipoint {

  private final byte[] record;

  public ArcMultipointZ(final byte[] rec) {
    super(rec);
    this.record = rec;
  }

  @Override
  public ShapeType getShapeTypeEnum() {
    return ShapeType.MULTI_POINT_Z;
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
