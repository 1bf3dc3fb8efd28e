/*
 * Builds dBASE tables in memory and checks how DBFileRandomAccess and DBFileStreamAccess read
 * them, and how DBEntity checks and converts values in setAttrib. The dbf helper writes the
 * header, one 32-byte descriptor per field, the 0x0D terminator, the records with their flag bytes
 * and the 0x1A end mark. file() saves such a table to disk for random access, while stream access
 * reads the bytes directly.
 */
package gis.shared.shapefile;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DBaseReadTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  // "name type length decimals": I is an Integer, L a Long, D a Double, F a Float.
  private static final String[] FIELDS = {
      "NAME C 6 0", "I N 9 0", "L N 10 0", "D N 8 2", "F F 6 2", "DAT D 8 0", "OK L 1 0" };
  // Flag, then the fields in order.
  private static final String ROW = " Anna  1234567899876543210   -3.25  1.5020240131T";
  /**
   * ROW is 49 characters: the flag byte, then widths 6, 9, 10, 8, 6, 8 and 1. Padding and leading
   * blanks are gone from the values read back.
   */
  private static final Object[] ROW_VALUES = { "Anna", 123456789, 9876543210L, -3.25, 1.5f,
      new GregorianCalendar(2024, 0, 31).getTime(), true };
  // A deleted record, then one blank but for NAME.
  private static final byte[] TABLE = dbf(3, FIELDS, ROW, "*" + ROW.substring(1),
      String.format("%-49s", " Cleo"));

  @Test
  public void randomAccessReadsEachFieldType() throws Exception {
    // Record numbers count from 0.
    final DBEntity entity = new DBFileRandomAccess(file(TABLE)).readDBEntity(0);
    assertArrayEquals(ROW_VALUES, values(entity));
  }

  @Test
  public void streamReadsRecordsInOrder() throws Exception {
    final List<DBEntity> got = new ArrayList<>();
    // Records reach the callback in file order, and the deleted record is included as an entity
    // rather than skipped.
    new DBFileStreamAccess(new ByteArrayInputStream(TABLE)).readFile(got::add);
    assertEquals(3, got.size());
    assertArrayEquals(ROW_VALUES, values(got.get(0)));
    // The record flagged with * reads with its fields null.
    assertNull(got.get(1).getAttrib("NAME"));
    assertEquals("Cleo", got.get(2).getAttrib("NAME"));
  }

  @Test
  public void deletedRecordAndBlankFieldsReadAsNull() throws Exception {
    final DBFileRandomAccess access = new DBFileRandomAccess(file(TABLE));
    // The deleted record gives null in all seven fields. In the third record the blank fields give
    // null while NAME keeps its text.
    assertArrayEquals(new Object[7], values(access.readDBEntity(1)));
    assertArrayEquals(new Object[] { "Cleo", null, null, null, null, null, null },
        values(access.readDBEntity(2)));
  }

  @Test
  public void logicalFieldTakesYTNFInEitherCaseOnly() throws Exception {
    final DBFileRandomAccess access = new DBFileRandomAccess(
        file(dbf(3, new String[] { "OK L 1 0" }, " Y", " t", " n", " F", " X")));
    final Object[] expected = { true, true, false, false };
    for (int i = 0; i < expected.length; i++) {
      assertEquals(expected[i], access.readDBEntity(i).getAttrib(0));
    }
    // X is not a logical value, so reading record 4 throws.
    assertThrows(ArcShapeException.class, () -> access.readDBEntity(4));
  }

  @Test
  public void rejectsOtherVersionsAndUnknownFieldTypes() {
    // Version byte 0x30 in place of 3 is rejected, and so is field type M, both when the header is
    // read.
    assertThrows(ArcShapeException.class,
        () -> new DBFileStreamAccess(new ByteArrayInputStream(dbf(0x30, FIELDS, ROW))));
    assertThrows(ArcShapeException.class, () -> new DBFileStreamAccess(
        new ByteArrayInputStream(dbf(3, new String[] { "M M 10 0" }, " 0000000001"))));
  }

  @Test
  public void setAttribChecksAndConvertsByFieldType() throws Exception {
    final DBEntity entity = new DBFileRandomAccess(file(TABLE)).readDBEntity(0);
    // "Berta!" has six characters and fills NAME's width of 6, while the seven-character "Bertha!"
    // is rejected below.
    entity.setAttrib("NAME", "Berta!");
    // Numbers are converted to the field's type and truncated: 3.9 becomes Integer 3, 7.8 becomes
    // Long 7, and Integer 3 becomes Double 3.0.
    entity.setAttrib("I", 3.9);
    entity.setAttrib("L", 7.8);
    entity.setAttrib("D", 3);
    entity.setAttrib("F", 2.5f);
    entity.setAttrib("DAT", null);
    entity.setAttrib("OK", false);
    assertArrayEquals(new Object[] { "Berta!", 3, 7L, 3.0, 2.5f, null, false }, values(entity));

    // A rejected call keeps the previous value, as the last check shows for NAME.
    assertThrows(ArcShapeException.class, () -> entity.setAttrib("NAME", "Bertha!"));
    assertThrows(ArcShapeException.class, () -> entity.setAttrib("NAME", 1));
    assertThrows(ArcShapeException.class, () -> entity.setAttrib("I", "1"));
    assertThrows(ArcShapeException.class, () -> entity.setAttrib("DAT", "20240131"));
    assertThrows(ArcShapeException.class, () -> entity.setAttrib("OK", "T"));
    assertThrows(ArcShapeException.class, () -> entity.setAttrib("X", 1));
    assertThrows(ArcShapeException.class, () -> entity.getAttrib("X"));
    // Index 7 is one past the last of the seven fields.
    assertThrows(ArcShapeException.class, () -> entity.getAttrib(7));
    assertEquals("Berta!", entity.getAttrib("NAME"));
  }

  private static Object[] values(final DBEntity entity) throws ArcShapeException {
    final Object[] values = new Object[entity.getNumAttrib()];
    for (int i = 0; i < values.length; i++) {
      values[i] = entity.getAttrib(i);
    }
    return values;
  }

  /** Writes t.dbf and returns its base name. */
  private String file(final byte[] bytes) throws Exception {
    final File file = new File(tmp.getRoot(), "t.dbf");
    Files.write(file.toPath(), bytes);
    // Strips .dbf, because the access classes take the base name.
    return file.getPath().replaceFirst("\\.dbf$", "");
  }

  /** A dBASE table: fields as "name type length decimals", records with their flag byte. */
  private static byte[] dbf(final int version, final String[] fields, final String... records) {
    final ByteBuffer out = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
    // The record length starts at 1 for the deletion flag. For FIELDS that gives 1 + 6 + 9 + 10 +
    // 8 + 6 + 8 + 1 = 49.
    int recordLength = 1;
    for (final String field : fields) {
      recordLength += Integer.parseInt(field.split(" ")[2]);
    }
    // The 32-byte header holds the version, three zero bytes, the record count, the header size,
    // the record length and 20 reserved bytes. The header size of 33 + 32 per field covers this
    // block, the descriptors and the 0x0D terminator.
    out.put((byte) version).put(new byte[3]).putInt(records.length)
        .putShort((short) (33 + 32 * fields.length)).putShort((short) recordLength).put(new byte[20]);
    for (final String field : fields) {
      final String[] part = field.split(" ");
      // The name bytes fill the start of the 32-byte descriptor, padded with zeros. The type goes
      // at byte 11, the length at 16 and the decimal count at 17.
      final byte[] descriptor = Arrays.copyOf(part[0].getBytes(), 32);
      descriptor[11] = (byte) part[1].charAt(0);
      descriptor[16] = (byte) Integer.parseInt(part[2]);
      descriptor[17] = (byte) Integer.parseInt(part[3]);
      out.put(descriptor);
    }
    out.put((byte) 0x0D);
    for (final String record : records) {
      out.put(record.getBytes());
    }
    out.put((byte) 0x1A);
    // Returns only the bytes written, not the whole 4096-byte buffer.
    return Arrays.copyOf(out.array(), out.position());
  }
}
