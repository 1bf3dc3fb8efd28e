/*
 * Static conversions between ArcBox bounds or arc coordinate sequences and JTS envelopes or
 * coordinate sequences, chosen by one of the COORDSYS byte codes. Only COORDSYS_XNORTH_YEAST,
 * which swaps x and y, and COORDSYS_XEAST_YNORTH, which passes values through, are handled. Every
 * other code, including COORDSYS_NOT_SPECIFIED, raises ShapeException.
 */
package de.gallanix.gis.gisterm.shapefile;

import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.gis.gisterm.geometry.GeometryUtilities;
import de.gallanix.gis.shapefile.ShapeException;

import gis.shared.shapefile.ArcBox;

public class ShapeUtilities {

  private ShapeUtilities() {
    // Prevent instantiation.
  }

  public static final byte COORDSYS_NOT_SPECIFIED = -1;
  public static final byte COORDSYS_XNORTH_YEAST = 0;
  public static final byte COORDSYS_XEAST_YNORTH = 1;
  public static final byte COORDSYS_XSOUTH_YEAST = 2;
  public static final byte COORDSYS_XEAST_YSOUTH = 3;

  /**
   * Example: lower-left (5, 2) and upper-right (9, 7) give an Envelope with x 2 to 7 and y 5 to 9
   * under COORDSYS_XNORTH_YEAST, but x 5 to 9 and y 2 to 7 under COORDSYS_XEAST_YNORTH.
   */
  public static Envelope convertArcBoxToBoundingBox(final ArcBox aBox, final byte coordSys) throws ShapeException {
    final double[] ll = aBox.getLowerLeft();
    final double[] ur = aBox.getUpperRight();
    switch (coordSys) {
      case COORDSYS_XNORTH_YEAST:
        return new Envelope(ll[1], ur[1], ll[0], ur[0]);
      case COORDSYS_XEAST_YNORTH:
        return new Envelope(ll[0], ur[0], ll[1], ur[1]);
      default:
        throw new ShapeException("Invalid coordinate system."); //$NON-NLS-1$
    }
  }

  /**
   * Takes no coordSys: min and max X and Y are copied without any swap.
   */
  public static Envelope asEnvelope(final ArcBox arcBox) {
    return new Envelope(arcBox.getMinX(), arcBox.getMaxX(), arcBox.getMinY(), arcBox.getMaxY());
  }

  public static ArcBox convertBoundingBoxToArcBox(final Envelope bBox, final byte coordSys) throws ShapeException {
    switch (coordSys) {
      case COORDSYS_XNORTH_YEAST:
        // Passes the Y bounds where the XEAST_YNORTH branch passes the X bounds, mirroring the
        // swap in convertArcBoxToBoundingBox.
        return new ArcBox(bBox.getMinY(), bBox.getMinX(), bBox.getMaxY(), bBox.getMaxX());
      case COORDSYS_XEAST_YNORTH:
        return new ArcBox(bBox.getMinX(), bBox.getMinY(), bBox.getMaxX(), bBox.getMaxY());
      default:
        throw new ShapeException("Invalid coordinate system."); //$NON-NLS-1$
    }
  }

  public static BasicCoordinateSequence convertArcCoordinateSequenceToNormalizedCoordinateSequence(
      final BasicCoordinateSequence coordinates,
      final byte coordSys) throws ShapeException {
    switch (coordSys) {
      case COORDSYS_XNORTH_YEAST:
        // Swapping x and y is its own inverse, so the opposite conversion below uses the same
        // swap; z values stay in place.
        return new BasicCoordinateSequence(coordinates.getYs(), coordinates.getXs(), coordinates.getZs());
      case COORDSYS_XEAST_YNORTH:
        // Returns the caller's own sequence, not a copy.
        return coordinates;
      default:
        throw new ShapeException("Invalid coordinate system."); //$NON-NLS-1$
    }
  }

  public static CoordinateSequence convertNormalizedCoordinateSequenceToArcCoordinateSequence(
      final CoordinateSequence coords,
      final byte coordSys) throws ShapeException {
    switch (coordSys) {
      case COORDSYS_XNORTH_YEAST:
        return new BasicCoordinateSequence(GeometryUtilities.getYs(coords), GeometryUtilities.getXs(coords), GeometryUtilities.getZs(coords));
      case COORDSYS_XEAST_YNORTH:
        return coords;
      default:
        throw new ShapeException("Invalid coordinate system."); //$NON-NLS-1$
    }
  }
}
