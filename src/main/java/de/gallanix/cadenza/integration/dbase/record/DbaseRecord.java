package de.gallanix.cadenza.integration.dbase.record;

import de.gallanix.cadenza.integration.dbase.header.IDbaseHeader;

/** The values of one record of a dBASE table to write, by field index. */
public class DbaseRecord {

  private final Object[] values;

  public DbaseRecord(final IDbaseHeader header) {
    this.values = new Object[header.getFieldCount()];
  }

  public void setAttributeValue(final int index, final Object value) {
    values[index] = value;
  }

  public Object getAttributeValue(final int index) {
    return values[index];
  }
}
