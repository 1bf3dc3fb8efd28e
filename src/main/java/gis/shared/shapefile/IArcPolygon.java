package gis.shared.shapefile;

/** A polygon of outer rings and holes. */
public interface IArcPolygon {

  public void addOuterPart(ArcPart outerPart);

  public void addHolePart(ArcPart holePart);
}
