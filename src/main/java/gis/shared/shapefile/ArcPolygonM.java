package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

/**
 * This class represents a polygon shape as List of ArcParts.
 */
public class ArcPolygonM extends AbstractExtendedArcPolygon {

  public ArcPolygonM() {
  }

  /**
   * Reading the record is left to the superclass. Only the shape type differs.
   */
  public ArcPolygonM(byte[] rec) {
    super(rec);
  }

  @Override
  public ShapeType getShapeTypeEnum() {
    return ShapeType.POLYGON_M;
  }
}
