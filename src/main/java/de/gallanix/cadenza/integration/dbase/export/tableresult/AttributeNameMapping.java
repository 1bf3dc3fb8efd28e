package de.gallanix.cadenza.integration.dbase.export.tableresult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Gives each attribute a unique dBASE field name of at most 10 bytes. Names are compared
 * ignoring case; a clash is resolved by a number at the end.
 */
public class AttributeNameMapping {

  private static final int MAX_NAME_LENGTH = 10;

  private final Map fieldNameByAttributeName = new HashMap();
  private final Set usedNames = new HashSet();

  public String getFieldName(final String attributeName) {
    String fieldName = (String) fieldNameByAttributeName.get(attributeName);
    if (fieldName != null) {
      return fieldName;
    }
    fieldName = cut(attributeName, ""); //$NON-NLS-1$
    for (int i = 1; usedNames.contains(fieldName.toUpperCase()); i++) {
      fieldName = cut(attributeName, String.valueOf(i));
    }
    usedNames.add(fieldName.toUpperCase());
    fieldNameByAttributeName.put(attributeName, fieldName);
    return fieldName;
  }

  /** The header keeps at most 10 bytes of a name, so the name is shortened until its bytes fit. */
  private static String cut(final String name, final String suffix) {
    String cut = name;
    while ((cut + suffix).getBytes().length > MAX_NAME_LENGTH) {
      cut = cut.substring(0, cut.length() - 1);
    }
    return cut + suffix;
  }
}
