/*
 * Keeps a dBASE table's field names and DBFField descriptions in two parallel lists, filled in
 * file order through addDbField, so one index refers to the same field in both. Name lookups are
 * exact and case-sensitive and return the first match, so a repeated name hides the later fields.
 */
package gis.shared.shapefile;

import de.gallanix.cadenza.integration.dbase.DBFField;
import de.gallanix.cadenza.integration.dbase.DBInfoType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ordered fields of one dBASE table, shared by every DBEntity read from it.
 */
public class DBInfo implements Serializable {

  private final List names = new ArrayList();
  private final List fields = new ArrayList();

  public void addDbField(final String name, final DBFField field) {
    names.add(name);
    fields.add(field);
  }

  public int getNumAttrib() {
    return names.size();
  }

  public String[] getAttributeNames() {
    return (String[]) names.toArray(new String[names.size()]);
  }

  public String getAttributeName(final int index) {
    return (String) names.get(index);
  }

  /** -1 for an unknown name. */
  public int getAttributeIndex(final String name) {
    return names.indexOf(name);
  }

  /**
   * Unlike getFieldByName, an unknown name throws instead of returning null.
   */
  public DBInfoType getAttributeType(final String name) throws ArcShapeException {
    final DBFField field = getFieldByName(name);
    if (field == null) {
      throw new ArcShapeException("no attribute `" + name + "'");
    }
    return field.getType();
  }

  /** Null for an unknown name. */
  public DBFField getFieldByName(final String name) {
    final int index = getAttributeIndex(name);
    return index == -1 ? null : (DBFField) fields.get(index);
  }
}
