package de.gallanix.gis.gisterm.geometry;

import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.CoordinateSequence;

public class CoordinateListUtilities {

  private CoordinateListUtilities() {
    // Prevent instantiation.
  }

  /** True for a counter-clockwise ring; JTS gives a clockwise ring a positive signed area. */
  public static boolean isOrientationPositive(final CoordinateSequence ring) {
    return CGAlgorithms.signedArea(ring) < 0;
  }
}
