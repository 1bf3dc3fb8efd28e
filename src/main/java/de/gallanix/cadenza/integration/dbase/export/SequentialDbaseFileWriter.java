package de.gallanix.cadenza.integration.dbase.export;

import de.gallanix.cadenza.integration.dbase.DBFField;
import de.gallanix.cadenza.integration.dbase.DBInfoType;
import de.gallanix.cadenza.integration.dbase.header.DbaseFieldUtilities;
import de.gallanix.cadenza.integration.dbase.header.IDbaseHeader;
import de.gallanix.cadenza.integration.dbase.record.DbaseRecord;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;

import net.disy.commons.core.io.ICloseable;
import net.disy.commons.core.io.IOUtilities;

/**
 * Writes dBASE III records one after another to a .dbf file on disk.
 */
public class SequentialDbaseFileWriter implements ICloseable {

  private final IDbaseHeader header;
  private final String fileName;
  private OutputStream outputStream;
  private int recordCount;

  /**
   * The file is created on the first write. Closing without a write creates no file.
   */
  public SequentialDbaseFileWriter(final String prefix, final IDbaseHeader header) {
    this.header = header;
    this.fileName = prefix + ".dbf"; //$NON-NLS-1$
  }

  public void write(final DbaseRecord record) throws IOException {
    if (outputStream == null) {
      this.outputStream = new BufferedOutputStream(new FileOutputStream(fileName), 262144);
      // Written with no records; close() rewrites it with the final count.
      outputStream.write(header.toBytes(0));
    }
    final byte[] bytes = new byte[header.getRecordLength()];
    // The deletion flag and every blank field are spaces.
    Arrays.fill(bytes, (byte) ' ');
    int offset = 1;
    for (int i = 0; i < header.getFieldCount(); i++) {
      final DBFField field = header.getField(i);
      final byte[] value = format(field.getType(), record.getAttributeValue(i)).getBytes();
      final int length = Math.min(value.length, field.getLength());
      if (field.getType() == DBInfoType.STRING) {
        // Left-aligned, cut to the field's length.
        System.arraycopy(value, 0, bytes, offset, length);
      }
      else if (value.length > field.getLength()) {
        // A number too wide for its field: asterisks, read back as null.
        Arrays.fill(bytes, offset, offset + field.getLength(), (byte) '*');
      }
      else {
        System.arraycopy(value, 0, bytes, offset + field.getLength() - length, length);
      }
      offset += field.getLength();
    }
    outputStream.write(bytes);
    recordCount++;
  }

  private static String format(final DBInfoType type, final Object value) {
    if (value == null) {
      return ""; //$NON-NLS-1$
    }
    switch (type) {
      case STRING:
        return value.toString();
      case DATE:
        return DbaseFieldUtilities.formatDate((Date) value);
      case BOOLEAN:
        return ((Boolean) value).booleanValue() ? "T" : "F"; //$NON-NLS-1$ //$NON-NLS-2$
      default:
        // Plain digits that read back as the same number.
        return new BigDecimal(value.toString()).toPlainString();
    }
  }

  /**
   * Ends the file with 0x1A and rewrites the header with the final record count.
   */
  public void close() throws IOException {
    if (outputStream == null) {
      return;
    }
    outputStream.write(0x1A);
    IOUtilities.close(outputStream);
    DbaseUtilities.writeHeader(fileName, header.toBytes(recordCount));
  }
}
