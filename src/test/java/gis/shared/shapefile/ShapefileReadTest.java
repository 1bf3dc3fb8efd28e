/*
 * Writes multipoint shapefile sets with ShapefileExport and reads them back two ways.
 * ShapefileStreamAccess passes records one by one to a consumer, and ShapefileRandomAccess reads
 * them by record number from 0. Record n holds two points, NAME "pn" and N 10n, so each expected
 * row is rebuilt from n alone. Further tests cover a box filter, cancelling, a missing .dbf, and
 * .shp and .dbf files whose record counts differ.
 */
package gis.shared.shapefile;

import static org.junit.Assert.*;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeEntry;
import de.gallanix.gis.shapefile.export.ShapefileExport;
import de.gallanix.lib.attribute.ITableAttributeDescription;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.disy.commons.core.progress.NullProgressMonitor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShapefileReadTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void streamReadsEveryRecordWithAttributesAndWkt() throws Exception {
    final String base = write("s", 3);
    // The .prj holds two lines, and getWkt must return only the first.
    Files.write(Paths.get(base + ".prj"), "GEOGCS[\"WGS 84\"]\nrest".getBytes());
    final ShapefileStreamAccess access = open(base, new FileInputStream(base + ".prj"));
    final List got = new ArrayList();
    // The second argument is a cancel check; returning false lets every record be read.
    access.readFile(collect(got), () -> false);
    // The stream numbers records from 1.
    assertEquals(Arrays.asList(row(1), row(2), row(3)), got);
    assertEquals("GEOGCS[\"WGS 84\"]", access.getWkt());
  }

  @Test
  public void streamKeepsRecordsInBoxAndStopsOnCancel() throws Exception {
    final String base = write("s", 3);
    final List got = new ArrayList();
    // Overlaps the box of record 2 only, and holds none of its points.
    open(base, null).readFile(collect(got), new ArcBox(4, 2.5, 7, 2.6), () -> false,
        NullProgressMonitor.getInstance());
    assertEquals(Arrays.asList(row(2)), got);

    got.clear();
    // The cancel check turns true once a record is collected, so reading stops with
    // InterruptedException after record 1.
    assertThrows(InterruptedException.class,
        () -> open(base, null).readFile(collect(got), () -> !got.isEmpty()));
    assertEquals(Arrays.asList(row(1)), got);
  }

  @Test
  public void randomAccessReadsRecordsByNumber() throws Exception {
    final ShapefileRandomAccess access = new ShapefileRandomAccess(write("r", 3));
    assertEquals(3, access.getNumEntities());
    assertEquals(ShapeType.MULTI_POINT, access.getShapeTypeEnum());
    // The overall bounds run from x 1 to 4 * 3 - 2 = 10, and from y 1 to 3 + 1 = 4.
    assertEquals(new ArcBox(1, 1, 10, 4).toString(), access.getArcBox().toString());
    assertArrayEquals(new String[] { "NAME", "N" }, access.getDBInfo().getAttributeNames());
    // Index 2 is record 3.
    final ArcDBEntity entity = access.readArcDBEntity(2);
    assertEquals(shape(3), entity.getShape());
    assertEquals("p3", entity.getAttrib().getAttrib("NAME"));
    // N is written for record 2 as Integer 20 and reads back as Long.
    assertEquals(20L, access.readDBEntity(1).getAttrib("N"));
    // readArcBox(1) gives the bounds of record 2.
    assertEquals(new ArcBox(5, 2, 6, 3).toString(), access.readArcBox(1).toString());
    assertArrayEquals(shape(1).toNativeFormat(), access.readNativeEntity(0));
    access.close();
  }

  @Test
  public void randomAccessWithoutDbfReadsShapesOnly() throws Exception {
    final String base = write("r", 3);
    // Without the .dbf the set still opens and shape reads work, but every call that needs
    // attributes throws.
    assertTrue(new File(base + ".dbf").delete());
    final ShapefileRandomAccess access = new ShapefileRandomAccess(base);
    assertEquals(3, access.getNumEntities());
    assertEquals(new ArcBox(9, 3, 10, 4).toString(), access.readArcBox(2).toString());
    assertThrows(ArcShapeException.class, () -> access.readArcDBEntity(0));
    assertThrows(ArcShapeException.class, () -> access.readDBEntity(0));
    assertThrows(ArcShapeException.class, () -> access.getDBInfo());
  }

  @Test
  public void shpAndDbfRecordCountsMustMatch() throws Exception {
    final String base = write("a", 3);
    // Puts a two-record .dbf beside a three-record .shp, so both readers must reject the set when
    // it is opened.
    Files.copy(Paths.get(write("b", 2) + ".dbf"), Paths.get(base + ".dbf"),
        StandardCopyOption.REPLACE_EXISTING);
    assertThrows(ArcShapeException.class, () -> new ShapefileRandomAccess(base));
    assertThrows(ArcShapeException.class, () -> open(base, null));
  }

  /** Record n (1-based): points (4n-3, n) and (4n-2, n+1). */
  private static ArcMultipoint shape(final int n) {
    // For example, n = 2 gives the points (5, 2) and (6, 3).
    return new ArcMultipoint(new APoint[] { new APoint(4 * n - 3, n), new APoint(4 * n - 2, n + 1) });
  }

  /** Record n as collect() gives it; N is written as an Integer and read back as a Long. */
  private static List row(final int n) {
    return Arrays.asList(n, shape(n), "p" + n, 10L * n);
  }

  private String write(final String name, final int count) throws Exception {
    final String base = new File(tmp.getRoot(), name).getPath();
    final ShapefileExport export = new ShapefileExport(ShapeType.MULTI_POINT, base,
        new ITableAttributeDescription[] { attribute("NAME", String.class), attribute("N", Integer.class) },
        description -> 8);
    for (int i = 1; i <= count; i++) {
      final int n = i;
      export.write(new IShapeEntry() {
        public IArcEntity getArcGeometry() {
          return shape(n);
        }

        public Object getAttributeValue(final String attribute) {
          // Any name other than NAME gets N's value, and only NAME and N are declared.
          return attribute.equals("NAME") ? (Object) ("p" + n) : Integer.valueOf(10 * n);
        }
      });
    }
    export.close();
    return base;
  }

  private static ITableAttributeDescription attribute(final String name, final Class type) {
    return new ITableAttributeDescription() {
      public String getName() {
        return name;
      }

      public Class getType() {
        return type;
      }
    };
  }

  private static ShapefileStreamAccess open(final String base, final InputStream prj) throws Exception {
    // Opens the .shp, .shx and .dbf of base as streams. The tests pass null for prj when no
    // projection file is read.
    return new ShapefileStreamAccess(new FileInputStream(base + ".shp"),
        new FileInputStream(base + ".shx"), new FileInputStream(base + ".dbf"), prj);
  }

  /** Adds [number, shape, NAME, N] for each record. */
  private static ArcConsumer collect(final List out) {
    // An ArcShapeException from reading attributes is rethrown unchecked, which ends the read.
    return (entity, number) -> {
      try {
        final DBEntity db = entity.getAttrib();
        out.add(Arrays.asList(number, entity.getShape(), db.getAttrib("NAME"), db.getAttrib("N")));
      }
      catch (final ArcShapeException e) {
        throw new RuntimeException(e);
      }
    };
  }
}
