package de.gallanix.gis.shapefile;

/** Thrown by the shape conversions for an invalid coordinate system. */
public class ShapeException extends Exception {

  public ShapeException(final String message) {
    super(message);
  }
}
