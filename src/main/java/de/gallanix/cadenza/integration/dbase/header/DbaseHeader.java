package de.gallanix.cadenza.integration.dbase.header;

import de.gallanix.cadenza.integration.dbase.DBFField;
import de.gallanix.lib.tools.number.NumberConversions;

import java.util.Calendar;

/** A dBASE III header of named fields, in order. */
public class DbaseHeader implements IDbaseHeader {

  private final String[] names;
  private final DBFField[] fields;

  public DbaseHeader(final String[] names, final DBFField[] fields) {
    this.names = names;
    this.fields = fields;
  }

  public int getFieldCount() {
    return fields.length;
  }

  public DBFField getField(final int index) {
    return fields[index];
  }

  public int getRecordLength() {
    int length = 1;
    for (int i = 0; i < fields.length; i++) {
      length += fields[i].getLength();
    }
    return length;
  }

  public byte[] toBytes(final int recordCount) {
    final byte[] header = new byte[32 + 32 * fields.length + 1];
    final Calendar today = Calendar.getInstance();
    header[0] = 3;
    header[1] = (byte) (today.get(Calendar.YEAR) - 1900);
    header[2] = (byte) (today.get(Calendar.MONTH) + 1);
    header[3] = (byte) today.get(Calendar.DAY_OF_MONTH);
    NumberConversions.convertIntToLittleEndianBytes(header, 4, recordCount);
    // Header and record length are 16-bit values at 8 and 10: each is written as four bytes whose
    // upper two are zero, the record length after the header length.
    NumberConversions.convertIntToLittleEndianBytes(header, 8, header.length);
    NumberConversions.convertIntToLittleEndianBytes(header, 10, getRecordLength());
    for (int i = 0; i < fields.length; i++) {
      final int offset = 32 + 32 * i;
      final byte[] name = names[i].getBytes();
      // 11 bytes of name, the last at least a closing zero.
      System.arraycopy(name, 0, header, offset, Math.min(name.length, 10));
      header[offset + 11] = (byte) fields[i].getType().getCode();
      header[offset + 16] = (byte) fields[i].getLength();
      header[offset + 17] = (byte) fields[i].getDecimalCount();
    }
    header[header.length - 1] = 0x0D;
    return header;
  }
}
