package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

import net.disy.commons.core.util.Ensure;

/**
 * This class represents a polygon shape as List of ArcParts.
 */
public class ArcPolygon extends AbstractArcBoxedParts implements IArcPolygon {

  public ArcPolygon() {
  }

  public ArcPolygon(byte[] rec) {
    super(rec);
  }

  /**
   * The outer ring is added first, then the holes in array order. Each ring may be stored reversed
   * to meet the orientation rule in ArcPolygonUtilities.
   */
  public ArcPolygon(ArcPart outerPart, ArcPart[] holeParts) {
    this();
    Ensure.ensureArgumentNotNull(outerPart);
    Ensure.ensureArgumentNotNull(holeParts);

    addOuterPart(outerPart);
    for (int i = 0; i < holeParts.length; i++) {
      addHolePart(holeParts[i]);
    }
  }

  public ShapeType getShapeTypeEnum(){
    return ShapeType.POLYGON;
  }

  /** Add an outer ring to this polygon. The ring is expected to be closed */
  public void addOuterPart(ArcPart outerPart) {
    // Input of either direction is accepted; ArcPolygonUtilities stores outer rings clockwise.
    ArcPolygonUtilities.addOuterPart(outerPart, this);
  }

  /** Adds an inner ring to this polygon. The ring is expected to be closed */
  public void addHolePart(ArcPart holePart) {
    ArcPolygonUtilities.addHolePart(holePart, this);
  }
}
