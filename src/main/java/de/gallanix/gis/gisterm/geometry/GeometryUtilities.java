package de.gallanix.gis.gisterm.geometry;

import com.vividsolutions.jts.geom.CoordinateSequence;

public class GeometryUtilities {

  private GeometryUtilities() {
    // Prevent instantiation.
  }

  /** The sequence itself when it is a BasicCoordinateSequence, else a copy of its x, y and z. */
  public static BasicCoordinateSequence getAsBasicCoordinateSequence(final CoordinateSequence coordinates) {
    if (coordinates instanceof BasicCoordinateSequence) {
      return (BasicCoordinateSequence) coordinates;
    }
    return new BasicCoordinateSequence(getXs(coordinates), getYs(coordinates), getZs(coordinates));
  }

  public static double[] getXs(final CoordinateSequence coordinates) {
    return getOrdinates(coordinates, CoordinateSequence.X);
  }

  public static double[] getYs(final CoordinateSequence coordinates) {
    return getOrdinates(coordinates, CoordinateSequence.Y);
  }

  /** NaN where a coordinate has no z. */
  public static double[] getZs(final CoordinateSequence coordinates) {
    return getOrdinates(coordinates, CoordinateSequence.Z);
  }

  private static double[] getOrdinates(final CoordinateSequence coordinates, final int ordinateIndex) {
    final double[] ordinates = new double[coordinates.size()];
    for (int i = 0; i < ordinates.length; i++) {
      ordinates[i] = coordinates.getOrdinate(i, ordinateIndex);
    }
    return ordinates;
  }
}
