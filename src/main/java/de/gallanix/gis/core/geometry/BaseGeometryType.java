package de.gallanix.gis.core.geometry;

/** The base kind of a geometry, whatever its dimensions or measures. */
public enum BaseGeometryType {
  POINT, LINE, POLYGON
}
