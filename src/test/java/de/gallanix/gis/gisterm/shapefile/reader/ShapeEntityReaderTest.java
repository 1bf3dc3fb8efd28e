/*
 * Checks the incremental readers from ShapeEntityReaderFactory against records read one after
 * another from a single stream. Given a box, a reader returns null for a record outside it but
 * still consumes its bytes, so the next record starts in place. A null-shape record gives null,
 * and a record of another type throws.
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import static org.junit.Assert.*;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.gis.gisterm.shapefile.ShapeType;

import gis.shared.shapefile.*;

import java.io.*;

import org.junit.Test;

public class ShapeEntityReaderTest {

  private static final ShapeEntityReaderFactory FACTORY = ShapeEntityReaderFactory.getInstance();

  /**
   * Concatenates the records into one stream, so the tests can check how far each read advances.
   */
  private static DataInputStream input(final byte[]... records) {
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    for (final byte[] rec : records) {
      out.write(rec, 0, rec.length);
    }
    return new DataInputStream(new ByteArrayInputStream(out.toByteArray()));
  }

  /** Shapes of several kinds in x .. x + 1, 0 .. 1. */
  private static IArcEntity[] shapes(final double x) {
    // The fourth point repeats the first, which closes the ring for the polygon kinds.
    final double[] xs = { x, x + 1, x + 1, x };
    final double[] ys = { 0, 0, 1, 0 };
    final ArcPart ring = new ArcPart(new BasicCoordinateSequence(xs, ys));
    final ArcPart ringZ = new ArcPart(new BasicCoordinateSequence(xs, ys, new double[] { 1, 2, 3, 1 }));
    final ArcArc arc = new ArcArc();
    arc.addPolylinePart(ring);
    final ArcArcZ arcZ = new ArcArcZ();
    arcZ.addPolylinePart(ringZ);
    final ArcPolygonM polygonM = new ArcPolygonM();
    polygonM.addOuterPart(ringZ);
    return new IArcEntity[] { new ArcPoint(x, 0), new ArcMultipoint(new APoint[] { new APoint(x, 1) }), arc,
        new ArcPolygon(ring, new ArcPart[0]), arcZ, polygonM };
  }

  @Test
  public void readerSkipsRecordOutsideEnvelope() throws Exception {
    final IArcEntity[] far = shapes(100);
    final IArcEntity[] near = shapes(0);
    final ArcBox envelope = new ArcBox(-1, -1, 2, 2);
    for (int i = 0; i < near.length; i++) {
      final IIncrementalShapeEntityReader reader = FACTORY.getReader(near[i].getShapeTypeEnum());
      final byte[] outside = far[i].toNativeFormat();
      final byte[] inside = near[i].toNativeFormat();
      final DataInputStream in = input(outside, inside, outside);
      // The first record lies at x 100..101, outside the box -1..2. Null here, followed by a
      // correct second read, shows its bytes were skipped.
      assertNull(reader.readEntity(in, outside.length, envelope));
      assertArrayEquals(inside, reader.readEntity(in, inside.length, envelope).toNativeFormat());
      // Without an envelope nothing is skipped.
      assertArrayEquals(outside, reader.readEntity(in, outside.length, null).toNativeFormat());
    }
  }

  @Test
  public void nullShapeGivesNullAndOtherTypesThrow() throws Exception {
    // Four zero bytes give shape type 0, the null shape.
    final byte[] nullShape = new byte[4];
    final byte[] wrong = new byte[100];
    for (final ShapeType type : ShapeType.getAll()) {
      final IIncrementalShapeEntityReader reader = FACTORY.getReader(type);
      // The factory has no reader for the null shape or MultiPatch, and every other type must have
      // one.
      assertEquals(type == ShapeType.NULL_SHAPE || type == ShapeType.MULTI_PATCH, reader == null);
      if (reader != null) {
        // Point's reader gets a PolyLine code and every other reader a Point code, so the type
        // never matches the reader.
        wrong[0] = (byte) (type == ShapeType.POINT ? 3 : 1); // PolyLine or Point
        final DataInputStream in = input(nullShape, wrong);
        assertNull(reader.readEntity(in, 4, null));
        // The null record has already been consumed, so this call reads the 100-byte record.
        assertThrows(type.toString(), ArcShapeException.class, () -> reader.readEntity(in, 100, null));
      }
    }
  }
}
