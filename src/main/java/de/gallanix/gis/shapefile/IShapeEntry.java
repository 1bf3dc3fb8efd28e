package de.gallanix.gis.shapefile;

import gis.shared.shapefile.IArcEntity;

/** One shape to export, with its attribute values. */
public interface IShapeEntry {

  public IArcEntity getArcGeometry();

  public Object getAttributeValue(String attributeName);
}
