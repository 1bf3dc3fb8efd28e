/*
 * Checks ShapeUtilities' conversion of boxes and coordinate sequences between an axis-order code
 * and the normalized JTS order. The x-north/y-east code swaps x and y in both directions, and
 * x-east/y-north passes values through. Any other code makes every converter throw ShapeException.
 */
package de.gallanix.gis.gisterm.shapefile;

import static de.gallanix.gis.gisterm.shapefile.ShapeUtilities.*;
import static org.junit.Assert.*;

import com.vividsolutions.jts.geom.*;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.gis.shapefile.ShapeException;

import gis.shared.shapefile.ArcBox;

import org.junit.Test;

public class ShapeUtilitiesTest {

  private static final byte NE = COORDSYS_XNORTH_YEAST;
  private static final byte EN = COORDSYS_XEAST_YNORTH;
  /**
   * The box arguments read as minX, minY, maxX, maxY: the north-east envelope (2, 4, 1, 3) takes x
   * over 2..4 and y over 1..3, the swapped ranges.
   */
  private final ArcBox box = new ArcBox(1, 2, 3, 4);
  private final BasicCoordinateSequence coords = new BasicCoordinateSequence(new double[] { 1 },
      new double[] { 2 }, new double[] { 3 });

  @Test
  public void northEastOrderSwapsAxesBothWays() throws ShapeException {
    final Envelope envelope = convertArcBoxToBoundingBox(box, NE);
    assertEquals(new Envelope(2, 4, 1, 3), envelope);
    // Boxes are compared by toString, so the round trip must restore all four original bounds.
    assertEquals(box.toString(), convertBoundingBoxToArcBox(envelope, NE).toString());
    final CoordinateSequence normalized = convertArcCoordinateSequenceToNormalizedCoordinateSequence(coords, NE);
    // The single point (1, 2, 3) normalizes to (2, 1, 3): only x and y swap, and z stays.
    assertTrue(new Coordinate(2, 1, 3).equals3D(normalized.getCoordinate(0)));
    final CoordinateSequence back = convertNormalizedCoordinateSequenceToArcCoordinateSequence(normalized, NE);
    assertTrue(coords.getCoordinate(0).equals3D(back.getCoordinate(0)));
  }

  @Test
  public void eastNorthOrderKeepsAxesAndOtherOrdersThrow() throws ShapeException {
    final Envelope envelope = convertArcBoxToBoundingBox(box, EN);
    assertEquals(new Envelope(1, 3, 2, 4), envelope);
    assertEquals(box.toString(), convertBoundingBoxToArcBox(envelope, EN).toString());
    // For east-north order the input sequence itself is returned, not a copy, hence assertSame.
    assertSame(coords, convertArcCoordinateSequenceToNormalizedCoordinateSequence(coords, EN));
    assertSame(coords, convertNormalizedCoordinateSequenceToArcCoordinateSequence(coords, EN));
    // South-east order is a code that none of the four converters supports.
    final byte bad = COORDSYS_XSOUTH_YEAST;
    assertThrows(ShapeException.class, () -> convertArcBoxToBoundingBox(box, bad));
    assertThrows(ShapeException.class, () -> convertBoundingBoxToArcBox(envelope, bad));
    assertThrows(ShapeException.class, () -> convertArcCoordinateSequenceToNormalizedCoordinateSequence(coords, bad));
    assertThrows(ShapeException.class, () -> convertNormalizedCoordinateSequenceToArcCoordinateSequence(coords, bad));
  }
}
