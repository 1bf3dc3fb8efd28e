package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

/**
 * A MultiPointM record: box, point count, points, then the M range and one M a point. It is
 * written back as the record it was read from.
 */
public class ArcMultipointM extends ArcMultipoint {

  private final byte[] record;

  public ArcMultipointM(final byte[] rec) {
    super(rec);
    this.record = rec;
  }

  @Override
  public ShapeType getShapeTypeEnum() {
    return ShapeType.MULTI_POINT_M;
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
