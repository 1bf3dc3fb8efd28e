package gis.shared.shapefile;

/** A polyline of one or more parts. */
public interface IArcArc {

  public double length();

  public boolean isClosed();

  public void addPolylinePart(ArcPart part);
}
