/*
 * Holds one dBASE record's attribute values in an array indexed like the fields of a DBInfo, which
 * supplies names, indexes and types. Values are read by position or by name. Name lookups go
 * through info.getAttributeIndex, where -1 means an unknown name and becomes an ArcShapeException.
 * setAttrib checks a value's class against the field's DBInfoType and converts other Numbers to
 * the field's numeric class before storing. setAttribute stores without any type check, and
 * DBInput uses it while parsing. The DBInfo may be shared by many entities and is not copied here.
 */
package gis.shared.shapefile;

import de.gallanix.cadenza.integration.dbase.DBInfoType;
import de.gallanix.lib.logging.Logger;
import de.gallanix.lib.logging.Logging;

import java.io.Serializable;
import java.util.Date;

import net.disy.commons.core.util.Ensure;

public class DBEntity implements Serializable {
  private static final Logger logger = Logging.getLogger(DBEntity.class);

  // Stays empty for a table with no fields.
  private Object[] attributeValues = new Object[0];
  /**
   * Schema for every value slot; getDbInfo returns this same object.
   */
  private final DBInfo info;

  public DBEntity(DBInfo info) {
    Ensure.ensureArgumentNotNull(info);
    this.info = info;
    // The array is sized from info's field count at construction. With zero fields the empty array
    // stays, and setAttribute allocates it later.
    if (info.getNumAttrib() != 0) {
      attributeValues = new Object[info.getNumAttrib()];
    }
  }

  /**
   * Counts the allocated slots. This can be 0 while info already reports fields, if those fields
   * were added after construction and nothing has been set yet.
   */
  public int getNumAttrib() {
    return attributeValues.length;
  }

  public String[] getAttributeNames() {
    return info.getAttributeNames();
  }

  public String getAttributeName(int index) {
    return info.getAttributeName(index);
  }

  public Object getAttrib(int index) throws ArcShapeException {
    // Only the upper bound is checked here; an index equal to or above the slot count raises
    // ArcShapeException.
    if (index >= attributeValues.length)
      throw new ArcShapeException("no column `" + index + "'");
    return attributeValues[index];
  }

  public Object getAttrib(String attributeName) throws ArcShapeException {
    int i = getAttributeIndex(attributeName);
    if (i == -1)
      throw new ArcShapeException("no attribute `" + attributeName + "'");
    // Unset attributes return null, the same as attributes explicitly set to null.
    return attributeValues[i];
  }

  private int getAttributeIndex(String attributeName) {
    return info.getAttributeIndex(attributeName);
  }

  public void setAttribute(String name, Object value) throws ArcShapeException {
    int i = getAttributeIndex(name);
    if (i == -1) throw new ArcShapeException("no attribute `" + name + "'");

    // An empty array is allocated now from the count info reports at this moment, so fields added
    // to info after construction can still be filled; e.g. 0 fields at construction and 3 later
    // gives an array of 3.
    if (attributeValues.length == 0) {
      int attribNum = info.getNumAttrib();
      attributeValues = new Object[attribNum];
    }

    attributeValues[i] = value;
  }
    /**
     * Returns the numeric value of the {@link DBInfoType} of the given
     * attribute; see {@link #getAttributeType(String)}.
     */
  public int getAttribType(String s) throws ArcShapeException {
    return getAttributeType(s).getValue();
  }
  
  public DBInfoType getAttributeType(String s) throws ArcShapeException {
    return info.getAttributeType(s);
  }
  

  /**
   * Validates and normalises a value by the field's type before storing it, and null bypasses all
   * checks and clears the slot. The switch compares the numeric DBInfoType value, and a value
   * matching no case stores nothing and raises nothing.
   */
  public void setAttrib(String name, Object value) throws ArcShapeException {
    if (value == null) {
      setAttribute(name, null);
      return;
    }
    int type = getAttributeType(name).getValue();

    switch (type) {
      case 0:
   
        if (value instanceof String) {
          String str_val = (String) value;
          // Compared with the field length from the DBInfo: a 6-character string in a field of
          // length 5 throws, while one of exactly 5 is stored.
          if (info.getFieldByName(name).getLength() <  str_val.length()) 
            throw new ArcShapeException("String field " + name +
                                           " too short");
          setAttribute(name, str_val);
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for String field " + name);
        }
        break;

      case 1:

        if (value instanceof Integer) {
          setAttribute(name, value);
        } else if (value instanceof Number) {
          // Other Number types are truncated by intValue, so a Double 3.7 is stored as Integer 3;
          // Integer values are stored as passed.
          setAttribute(name, new Integer(((Number) value).intValue()));
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for numeric field " + name);
        }
        break;

      case 2:

        if (value instanceof Double) {
          setAttribute(name, value);
        } else if (value instanceof Number) {
          // Any other Number goes through doubleValue, e.g. Integer 5 becomes Double 5.0.
          setAttribute(name, new Double(((Number) value).doubleValue()));
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for numeric field " + name);
        }
        break;

      case 3:

        // Only Date instances are accepted; no conversion from strings or numbers is tried.
        if (value instanceof Date) {
          setAttribute(name, value);
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for Date field " + name);
        }
        break;

      case 4:

        if (value instanceof Boolean) {
          setAttribute(name, value);
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for Boolean field " + name);
        }
        break;

      case 5:

        if (value instanceof Long) {
          setAttribute(name, value);
        } else if (value instanceof Number) {
          // Non-Long numbers go through longValue, so Double 2.9 becomes Long 2.
          setAttribute(name, new Long(((Number) value).longValue()));
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for numeric field " + name);
        }
        break;

      case 6:

        if (value instanceof Float) {
          setAttribute(name, value);
        } else if (value instanceof Number) {
          // Goes through floatValue, so a Double is rounded to float precision.
          setAttribute(name, new Float(((Number) value).floatValue()));
        } else {
          throw new ArcShapeException("illegal class " +
                                         value.getClass().getName() +
                                         " for numeric field " + name);
        }
        break;
    }
  }

  /**
   * Logs every attribute of info in name order as two info lines, value then type. A failed lookup
   * is logged as an error and the loop continues with the next name.
   */
  public void print() {
    String[] att_names = info.getAttributeNames();
    for (int i = 0; i < att_names.length; i++) {
      String name = att_names[i];
      try {
        // String.valueOf turns an unset value into the text null instead of failing.
        String att = String.valueOf(getAttrib(name));
        logger.info(name + ": " + att);
        logger.info(" (Typ: " +  getAttributeType(name) + ")");
      }
      catch (ArcShapeException e) {
        logger.error(e.getMessage());
      }
    }
  }

  /**
   * Gives the same text as print(), appended to the buffer with a newline after each line; lookup
   * errors still go to the logger, not the buffer.
   */
  public void print(StringBuffer out) {
    String[] att_names = info.getAttributeNames();
    for (int i = 0; i < att_names.length; i++) {
      String name = att_names[i];
      try {
        String att = String.valueOf(getAttrib(name));
        out.append(name + ": " + att + "\n");
        out.append(" (Typ: " + getAttributeType(name) + ")\n");
      }
      catch (ArcShapeException e) {
        logger.error(e.getMessage());
      }
    }
  }

  public DBInfo getDbInfo() {
    return info;
  }
}
