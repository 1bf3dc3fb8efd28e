package gis.shared.shapefile;

import static gis.shared.shapefile.ArcGeometryFromRecordFactory.create;
import static org.junit.Assert.*;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.lib.tools.number.NumberConversions;

import java.util.Arrays;

import org.junit.Test;

public class ArcGeometryTest {

  /** A part of x, y pairs, with Z (or M) values zs or none. */
  private static ArcPart part(final double[] zs, final double... xy) {
    final double[] xs = new double[xy.length / 2];
    final double[] ys = new double[xs.length];
    for (int i = 0; i < xs.length; i++) {
      xs[i] = xy[2 * i];
      ys[i] = xy[2 * i + 1];
    }
    return new ArcPart(new BasicCoordinateSequence(xs, ys, zs));
  }

  /** Encodes, decodes and encodes again to the same bytes. */
  private static IArcEntity roundTrip(final IArcEntity entity) throws ArcShapeException {
    final byte[] bytes = entity.toNativeFormat();
    assertEquals(bytes.length, entity.getNumBytes());
    final IArcEntity decoded = create(bytes);
    assertSame(entity.getShapeTypeEnum(), decoded.getShapeTypeEnum());
    assertArrayEquals(bytes, decoded.toNativeFormat());
    return decoded;
  }

  /** base's record with another type and n more bytes, the last one set. */
  private static byte[] extend(final IArcEntity base, final int type, final int n) {
    final byte[] rec = Arrays.copyOf(base.toNativeFormat(), base.getNumBytes() + n);
    rec[0] = (byte) type;
    rec[rec.length - 1] = 1;
    return rec;
  }

  @Test
  public void pointKindsRoundTrip() throws Exception {
    final ArcPoint point = new ArcPoint(5, 6);
    assertEquals(point, roundTrip(point));
    final ArcMultipoint multipoint = new ArcMultipoint(new APoint[] { point.getPoint(), new APoint(-3, 4) });
    assertEquals(multipoint, roundTrip(multipoint));
    // PointZ (z, m), PointM (m), MultiPointM (M range, one M a point), MultiPointZ (Z then M)
    for (final byte[] rec : new byte[][] { extend(point, 11, 16), extend(point, 21, 8), extend(multipoint, 28, 32),
        extend(multipoint, 18, 64) }) {
      final IArcEntity entity = roundTrip(create(rec));
      assertEquals(rec[0], entity.getShapeType());
      assertArrayEquals(rec, entity.toNativeFormat());
    }
  }

  /** Two parts, at part offsets 0 and 2 of 5 points. */
  private static ArcArc line() {
    final ArcArc arc = new ArcArc();
    arc.addPolylinePart(part(null, 0, 0, 1, 1));
    arc.addPolylinePart(part(null, 2, 3, 4, -1, 5, 5));
    return arc;
  }

  @Test
  public void polylineRoundTrip() throws Exception {
    final ArcArc decoded = (ArcArc) roundTrip(line());
    assertArrayEquals(line().getPart(1).getAllPoints(), decoded.getPart(1).getAllPoints());
  }

  @Test
  public void polygonStoresOuterRingClockwiseAndHolesCounterClockwise() throws Exception {
    // A counter-clockwise outer ring and a clockwise hole are both reversed.
    final ArcPart outer = part(null, 0, 0, 10, 0, 10, 10, 0, 10, 0, 0);
    final ArcPart hole = part(null, 2, 2, 2, 8, 8, 8, 8, 2, 2, 2);
    final ArcPolygon polygon = (ArcPolygon) roundTrip(new ArcPolygon(outer, new ArcPart[] { hole }));
    assertEquals(new APoint(0, 10), polygon.getPart(0).getAllPoints()[1]);
    assertEquals(new APoint(8, 2), polygon.getPart(1).getAllPoints()[1]);
    // Rings in the stored orientation are kept.
    final ArcPart[] holes = { polygon.getPart(1) };
    assertSame(holes[0], new ArcPolygon(polygon.getPart(0), holes).getPart(1));
  }

  @Test
  public void zAndMValuesSurviveEncoding() throws Exception {
    final ArcArcZ line = new ArcArcZ();
    line.addPolylinePart(part(new double[] { 3, 4 }, 0, 0, 1, 1));
    line.addPolylinePart(part(new double[] { -2, 9, 5 }, 2, 2, 3, 3, 4, 4));
    final ArcArcZ lineZ = (ArcArcZ) roundTrip(line);
    assertArrayEquals(new double[] { -2, 9, 5 }, lineZ.getPart(1).getCoordinates().getZs(), 0);
    assertEquals(-2, lineZ.getBoundingZMin(), 0);

    final ArcPolygonM polygon = new ArcPolygonM();
    polygon.addOuterPart(part(new double[] { 1, 2, 3, 1 }, 0, 0, 1, 0, 1, 1, 0, 0));
    final ArcPolygonM polygonM = (ArcPolygonM) roundTrip(polygon);
    // Stored clockwise: M values reversed with their points.
    assertArrayEquals(new double[] { 1, 3, 2, 1 }, polygonM.getPart(0).getCoordinates().getZs(), 0);
    assertEquals(3, polygonM.maxBound, 0);
  }

  @Test
  public void invalidRecordsAreRejected() throws Exception {
    for (final byte type : new byte[] { 0, 31 }) { // Null Shape, MultiPatch
      assertThrows(ArcShapeException.class, () -> create(new byte[] { type, 0, 0, 0 }));
    }
    assertThrows(IllegalArgumentException.class, () -> create(new byte[] { 2, 0, 0, 0 }));

    // {position, value}: part count 36, point count 40, part offsets 44, 48
    final int[][] faults = { { 36, -1 }, { 40, 9 }, { 44, -1 }, { 44, 3 }, { 48, 6 } };
    for (final int[] fault : faults) {
      final byte[] rec = line().toNativeFormat();
      NumberConversions.convertIntToLittleEndianBytes(rec, fault[0], fault[1]);
      assertThrows(Arrays.toString(fault), IllegalArgumentException.class, () -> create(rec));
    }
  }
}
