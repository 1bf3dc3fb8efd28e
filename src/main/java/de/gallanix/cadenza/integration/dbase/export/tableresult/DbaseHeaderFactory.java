/*
 * Turns an array of attribute descriptions into a DbaseHeader, one field for each attribute in
 * array order. For each attribute it asks the shared AttributeNameMapping for a unique field name
 * of at most 10 bytes and derives the dBASE type, width and decimals from the attribute's Java
 * class. String widths come from the max length provider. Because the mapping is passed in, names
 * it has already handed out count as taken.
 */
package de.gallanix.cadenza.integration.dbase.export.tableresult;

import de.gallanix.cadenza.integration.dbase.DBFField;
import de.gallanix.cadenza.integration.dbase.DBInfoType;
import de.gallanix.cadenza.integration.dbase.header.DbaseHeader;
import de.gallanix.cadenza.integration.dbase.header.IDbaseHeader;
import de.gallanix.lib.attribute.ITableAttributeDescription;

import java.util.Date;

/**
 * Creates the dBASE header of a table of the given attributes, one field an attribute, in order.
 */
public class DbaseHeaderFactory {

  /**
   * Keeps a character field's width within the single length byte of its field descriptor.
   */
  private static final int MAX_STRING_LENGTH = 254;

  private final ITableAttributeDescription[] attributeDescriptions;
  private final IStringAttributeValueMaxLengthProvider maxLengthProvider;
  private final AttributeNameMapping attributeNameMapping;

  public DbaseHeaderFactory(
      final ITableAttributeDescription[] attributeDescriptions,
      final IStringAttributeValueMaxLengthProvider maxLengthProvider,
      final AttributeNameMapping attributeNameMapping) {
    this.attributeDescriptions = attributeDescriptions;
    this.maxLengthProvider = maxLengthProvider;
    this.attributeNameMapping = attributeNameMapping;
  }

  public IDbaseHeader createHeader() {
    final String[] names = new String[attributeDescriptions.length];
    final DBFField[] fields = new DBFField[attributeDescriptions.length];
    for (int i = 0; i < attributeDescriptions.length; i++) {
      names[i] = attributeNameMapping.getFieldName(attributeDescriptions[i].getName());
      fields[i] = createField(attributeDescriptions[i]);
    }
    return new DbaseHeader(names, fields);
  }

  /**
   * Numeric widths as DBInput reads them back: without decimals up to 18 digits give a Long,
   * with decimals a Double.
   */
  private DBFField createField(final ITableAttributeDescription description) {
    final Class type = description.getType();
    if (type == String.class) {
      // A provider value of 30 gives width 30, 300 is cut to 254, and 0 or a negative value is
      // raised to 1.
      final int length = Math.min(maxLengthProvider.getMaxLength(description), MAX_STRING_LENGTH);
      return new DBFField(DBInfoType.STRING, Math.max(length, 1), 0);
    }
    if (type == Integer.class || type == Short.class || type == Byte.class) {
      // Eleven characters hold any int with its sign, for example -2147483648.
      return new DBFField(DBInfoType.LONG, 11, 0);
    }
    if (type == Long.class) {
      return new DBFField(DBInfoType.LONG, 18, 0);
    }
    if (Number.class.isAssignableFrom(type)) {
      // Any other Number, such as Double or Float, gets 24 characters with 15 decimals.
      return new DBFField(DBInfoType.DOUBLE, 24, 15);
    }
    if (Date.class.isAssignableFrom(type)) {
      return new DBFField(DBInfoType.DATE, 8, 0);
    }
    if (type == Boolean.class) {
      return new DBFField(DBInfoType.BOOLEAN, 1, 0);
    }
    // Any other class, for example Character, stops header creation.
    throw new IllegalArgumentException("Unsupported attribute type " + type.getName()); //$NON-NLS-1$
  }
}
