package gis.shared.shapefile;

import com.vividsolutions.jts.geom.Envelope;

import de.gallanix.gis.gisterm.shapefile.ShapeUtilities;

/**
 * Superclass of the shape geometries. The point kinds have no parts.
 */
public abstract class AbstractArcGeometry implements IArcEntity {

  public int getShapeType() {
    return getShapeTypeEnum().getValue();
  }

  public int getNumParts() {
    return 0;
  }

  public ArcPart getPart(final int index) {
    throw new IndexOutOfBoundsException("No part " + index); //$NON-NLS-1$
  }

  public Envelope getEnvelope() {
    return ShapeUtilities.asEnvelope(getBoundingBox());
  }
}
