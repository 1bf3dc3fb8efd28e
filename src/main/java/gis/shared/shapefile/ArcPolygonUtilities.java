package gis.shared.shapefile;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;

public class ArcPolygonUtilities {

  /** Adds an outer ring to the polygon, stored in clockwise order. */
  public static void addOuterPart(ArcPart outerPart, AbstractArcBoxedParts polygon) {
    // Outer rings are stored clockwise, and counter-clockwise input is reversed. Holes below are
    // stored in the opposite direction.
    if(outerPart.isClockwise()){
      polygon.addPart(outerPart);
    }
    else{
      polygon.addPart(getInvertedDirectionArcPart(outerPart));
    }
  }

  /** Adds an inner ring to this polygon. The ring is expected to be closed */
  public static void addHolePart(ArcPart holePart, AbstractArcBoxedParts polygon) {
    if(holePart.isClockwise()){
      polygon.addPart(getInvertedDirectionArcPart(holePart));
    }
    else{
      polygon.addPart(holePart);
    }
  }

  private static ArcPart getInvertedDirectionArcPart(ArcPart arcPart){
    BasicCoordinateSequence coordinates = arcPart.getCoordinates();
    // The reversed ring goes into a new ArcPart, and the passed part is left as it was.
    return new ArcPart(coordinates.getInvertedDirection());
  }
}
