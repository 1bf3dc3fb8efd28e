/*
 * Immutable description of one dBASE field: its value type, its byte width within a record and the
 * decimal count written into the field descriptor, as DbaseHeaderFactory creates and DBInfo
 * stores.
 */
package de.gallanix.cadenza.integration.dbase;

import java.io.Serializable;

/** The type, length and decimal count of one dBASE field. */
public class DBFField implements Serializable {

  private final DBInfoType type;
  private final int length;
  private final int decimalCount;

  public DBFField(final DBInfoType type, final int length, final int decimalCount) {
    this.type = type;
    this.length = length;
    this.decimalCount = decimalCount;
  }

  public DBInfoType getType() {
    return type;
  }

  public int getLength() {
    return length;
  }

  public int getDecimalCount() {
    return decimalCount;
  }
}
