/*
 * Writes shapefile sets with ShapefileExport into a temporary folder and reads them back through
 * ShapefileRandomAccess or as raw bytes. The write helper builds the attribute descriptions and
 * gives every attribute the same string length. It writes one entry per shape, with values looked
 * up by attribute name, and closes the export before any reading. Tests cover header bounds and
 * lengths, the .shx index, field-name shortening, string cutting and numbers too wide for their
 * field.
 */
package de.gallanix.gis.shapefile.export;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import de.gallanix.cadenza.integration.dbase.export.tableresult.IStringAttributeValueMaxLengthProvider;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeEntry;
import de.gallanix.lib.attribute.ITableAttributeDescription;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcPart;
import gis.shared.shapefile.ArcPolygon;
import gis.shared.shapefile.DBEntity;
import gis.shared.shapefile.IArcEntity;
import gis.shared.shapefile.ShapefileRandomAccess;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ShapefileExportTest {

  @Rule
  public final TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void writtenSetReadsBackWithSameShapesHeadersAndValues() throws Exception {
    // GregorianCalendar counts months from 0, so month 1 is the second month of the year.
    final Date day = new GregorianCalendar(2020, 1, 29).getTime();
    // The first polygon has a hole inside its outer ring, and the second has none.
    final IArcEntity[] shapes = { new ArcPolygon(ring(0, 0, 10), new ArcPart[] { ring(2, 2, 3) }),
        new ArcPolygon(ring(20, -5, 5), new ArcPart[0]) };
    final String base = write(new String[] { "NAME", "COUNT", "AREA", "DAY", "WET" },
        new Class[] { String.class, Integer.class, Double.class, Date.class, Boolean.class }, 10, shapes,
        new Object[][] { { "lake", 42, 91.25, day, true }, { null, -7, -0.5, null, false } });
    final ShapefileRandomAccess access = new ShapefileRandomAccess(base);
    try {
      assertEquals(2, access.getNumEntities());
      final ArcBox box = access.getArcBox();
      // The bounds cover both polygons: x from 0 to 20 + 5 = 25, and y from -5 to 0 + 10 = 10.
      assertArrayEquals(new double[] { 0, -5, 25, 10 },
          new double[] { box.getMinX(), box.getMinY(), box.getMaxX(), box.getMaxY() }, 0);
      // Header lengths match the files; the dbf length includes header, records and 0x1A.
      assertEquals(new File(base + ".shp").length(), access.getSHPFileLength());
      assertEquals(new File(base + ".shx").length(), access.getSHXFileLength());
      assertEquals(new File(base + ".dbf").length(), access.getDBFFileLength());
      // Dates as dBASE stores them, for other tools.
      assertTrue(new String(Files.readAllBytes(new File(base + ".dbf").toPath())).contains("20200229"));
      for (int i = 0; i < shapes.length; i++) {
        // Shapes are compared by their encoded bytes.
        assertArrayEquals(shapes[i].toNativeFormat(), access.readArcDBEntity(i).getShape().toNativeFormat());
      }
      // Integer values read back as Long, and the null string and null date read back as null.
      assertValues(access.readDBEntity(0), "lake", 42L, 91.25, day, true);
      assertValues(access.readDBEntity(1), null, -7L, -0.5, null, false);
    }
    finally {
      access.close();
    }
  }

  @Test
  public void longAndClashingNamesGetUniqueFieldNamesOfAtMostTenCharacters() throws Exception {
    final String[] names = new String[16];
    // Twelve names share the prefix population_ and differ only after the tenth character, so
    // cutting them to ten characters alone would make them clash.
    for (int i = 0; i < 12; i++) {
      names[i] = "population_" + i;
    }
    // Two names that differ only in case must also end up as different field names.
    names[12] = "Value";
    names[13] = "VALUE";
    // Umlauts take two bytes each in UTF-8; the header holds 10 bytes of a name.
    names[14] = "Größe_der_Fläche";
    names[15] = "Größe_der_Zone";
    final Object[] values = new Object[names.length];
    final Class[] types = new Class[names.length];
    for (int i = 0; i < names.length; i++) {
      values[i] = Integer.valueOf(i);
      types[i] = Integer.class;
    }
    final ShapefileRandomAccess access = new ShapefileRandomAccess(write(names, types, 1, square(), values));
    try {
      final DBEntity entity = access.readDBEntity(0);
      final Set upperNames = new HashSet();
      for (int i = 0; i < names.length; i++) {
        final String fieldName = entity.getAttributeName(i);
        // Each field name must fit in ten characters and be unique ignoring case. The value i,
        // written as an Integer, reads back as Long i under that name.
        assertTrue(fieldName, fieldName.length() <= 10);
        assertTrue(fieldName, upperNames.add(fieldName.toUpperCase()));
        assertEquals(Long.valueOf(i), entity.getAttrib(fieldName));
      }
    }
    finally {
      access.close();
    }
  }

  @Test
  public void stringsAreCutToTheirFieldOfAtMost254Characters() throws Exception {
    final char[] chars = new char[300];
    Arrays.fill(chars, 'x');
    final String longText = new String(chars);
    // A maximum length of 300 is asked for, but the field holds 254 characters. The second write
    // uses a field of 5 characters.
    final String base = write(new String[] { "S", "N" }, new Class[] { String.class, Integer.class }, 300,
        square(), new Object[] { longText, 1 });
    final String shortBase = write(new String[] { "S", "N" }, new Class[] { String.class, Integer.class }, 5,
        square(), new Object[] { "abcdefgh", 2 });
    // The cut string leaves the next field in place.
    assertValues(readDbf(base), longText.substring(0, 254), 1L);
    // "abcdefgh" in a field of 5 keeps "abcde", and N still reads back as 2.
    assertValues(readDbf(shortBase), "abcde", 2L);
  }

  @Test
  public void numbersTooWideForTheirFieldReadBackAsNull() throws Exception {
    // The string length of 1 has no effect because there are no string fields. The values are
    // Integer.MIN_VALUE, seventeen nines negated, a repeating fraction, 10^18 and 1e40.
    final String base = write(new String[] { "I", "L", "D", "TOOLONG", "TOODOUBLE", "AFTER" },
        new Class[] { Integer.class, Long.class, Double.class, Long.class, Double.class, Integer.class }, 1,
        square(), new Object[] { Integer.MIN_VALUE, -99999999999999999L, 1.0 / 3, 1000000000000000000L, 1e40, 5 });
    // The widest values that fit read back; wider ones are null and later fields stay in place.
    assertValues(readDbf(base), (long) Integer.MIN_VALUE, -99999999999999999L, 1.0 / 3, null, null, 5L);
  }

  @Test
  public void shxOffsetsPointAtTheShpRecords() throws Exception {
    final IArcEntity[] shapes = { new ArcPolygon(ring(0, 0, 10), new ArcPart[] { ring(2, 2, 3) }),
        new ArcPolygon(ring(20, 0, 5), new ArcPart[0]), new ArcPolygon(ring(0, 0, 1), new ArcPart[0]) };
    final String base = write(new String[0], new Class[0], 1, shapes, new Object[][] { {}, {}, {} });
    final byte[] shp = Files.readAllBytes(new File(base + ".shp").toPath());
    final byte[] shx = Files.readAllBytes(new File(base + ".shx").toPath());
    // The .shx holds a 100-byte header plus 8 bytes per record: the offset and the content length.
    assertEquals(100 + 8 * shapes.length, shx.length);
    int expectedOffset = 100;
    for (int i = 0; i < shapes.length; i++) {
      // Offsets and lengths are big-endian counts of 16-bit words, so multiplying by 2 gives
      // bytes. The first record starts right after the 100-byte .shp header.
      final int offset = NumberConversions.convertBigEndianBytesToInt(shx, 100 + 8 * i) * 2;
      final int length = NumberConversions.convertBigEndianBytesToInt(shx, 104 + 8 * i) * 2;
      assertEquals(expectedOffset, offset);
      assertEquals(shapes[i].getNumBytes(), length);
      // The .shp record header: record number from 1, the same content length.
      assertEquals(i + 1, NumberConversions.convertBigEndianBytesToInt(shp, offset));
      assertEquals(length / 2, NumberConversions.convertBigEndianBytesToInt(shp, offset + 4));
      assertArrayEquals(shapes[i].toNativeFormat(), Arrays.copyOfRange(shp, offset + 8, offset + 8 + length));
      // Each record takes its 8-byte header plus its content, so the next record starts there. The
      // last record must end exactly at the end of the file.
      expectedOffset = offset + 8 + length;
    }
    assertEquals(shp.length, expectedOffset);
  }

  /**
   * Writes a POLYGON set named "set" in a new folder and returns its path without extension. Every
   * attribute gets maxLength as its string length, and row i of values belongs to shapes[i],
   * listed in the order of names.
   */
  private String write(final String[] names, final Class[] types, final int maxLength, final IArcEntity[] shapes,
      final Object[][] values) throws Exception {
    final ITableAttributeDescription[] attributes = new ITableAttributeDescription[names.length];
    for (int i = 0; i < names.length; i++) {
      final String name = names[i];
      final Class type = types[i];
      attributes[i] = new ITableAttributeDescription() {
        public String getName() {
          return name;
        }

        public Class getType() {
          return type;
        }
      };
    }
    final String base = new File(folder.newFolder(), "set").getPath();
    final ShapefileExport export = new ShapefileExport(ShapeType.POLYGON, base, attributes,
        new IStringAttributeValueMaxLengthProvider() {
          public int getMaxLength(final ITableAttributeDescription description) {
            return maxLength;
          }
        });
    for (int i = 0; i < shapes.length; i++) {
      final IArcEntity shape = shapes[i];
      final Object[] row = values[i];
      export.write(new IShapeEntry() {
        public IArcEntity getArcGeometry() {
          return shape;
        }

        public Object getAttributeValue(final String attributeName) {
          // A value is found by the position of the attribute name in names.
          return row[Arrays.asList(names).indexOf(attributeName)];
        }
      });
    }
    // The files are read only after this close, once the export has finished with them.
    export.close();
    return base;
  }

  private String write(final String[] names, final Class[] types, final int maxLength, final IArcEntity shape,
      final Object[] values) throws Exception {
    // Single-shape, single-row form of the helper above.
    return write(names, types, maxLength, new IArcEntity[] { shape }, new Object[][] { values });
  }

  /**
   * Reads only record 0 of the .dbf and closes the access before returning the entity.
   */
  private static DBEntity readDbf(final String base) throws Exception {
    final ShapefileRandomAccess access = new ShapefileRandomAccess(base);
    try {
      return access.readDBEntity(0);
    }
    finally {
      access.close();
    }
  }

  /**
   * Compares every attribute by index, in field order, with the expected values.
   */
  private static void assertValues(final DBEntity entity, final Object... expected) throws Exception {
    final Object[] actual = new Object[entity.getNumAttrib()];
    for (int i = 0; i < actual.length; i++) {
      actual[i] = entity.getAttrib(i);
    }
    assertArrayEquals(expected, actual);
  }

  private static IArcEntity square() {
    return new ArcPolygon(ring(0, 0, 1), new ArcPart[0]);
  }

  /**
   * A closed square ring of five points, starting at (x, y) and running counter-clockwise with
   * sides of length size.
   */
  private static ArcPart ring(final double x, final double y, final double size) {
    return new ArcPart(new CoordinateArraySequence(new Coordinate[] { new Coordinate(x, y),
        new Coordinate(x + size, y), new Coordinate(x + size, y + size), new Coordinate(x, y + size),
        new Coordinate(x, y) }));
  }
}
