package de.gallanix.cadenza.integration.dbase.header;

import de.gallanix.cadenza.integration.dbase.DBFField;

/** The field layout of a dBASE table to write. */
public interface IDbaseHeader {

  public int getFieldCount();

  public DBFField getField(int index);

  /** The bytes of one record: the deletion flag and every field. */
  public int getRecordLength();

  /** The dBASE III header with its field descriptors and terminator. */
  public byte[] toBytes(int recordCount);
}
