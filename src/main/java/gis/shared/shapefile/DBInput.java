/*
 * Parses the dBASE header and field descriptors from dbf_input and decodes fixed-width records
 * into DBEntity objects. Subclasses set dbf_input, call readDbaseHeader, set num_attrib and call
 * get_DBFFields before reading any record. getDBAttribs relies on the parallel name, length and
 * type arrays filled there. Every decoded entity shares the one attribHead DBInfo built from the
 * descriptors.
 */
package gis.shared.shapefile;

import de.gallanix.cadenza.integration.dbase.DBFField;
import de.gallanix.cadenza.integration.dbase.DBInfoType;
import de.gallanix.cadenza.integration.dbase.header.DbaseFieldUtilities;
import de.gallanix.lib.tools.number.NumberConversions;

import java.io.DataInput;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;

public abstract class DBInput implements Serializable {
  protected int entities;
  protected int num_attrib;
  private final DBInfo attribHead = new DBInfo();
  private String[] field_names;
  private int[] field_length;
  private int[] field_type;
  protected int dbf_head_bytes;
  protected int dbf_rec_bytes;
  protected DataInput dbf_input;

  public int getNumEntities() {
    return entities;
  }

  public int getNumAttrib() throws ArcShapeException {
    return num_attrib;
  }

  public DBInfo getDBInfo() throws ArcShapeException {
    return attribHead;
  }

  public int getDBFFileLength() throws ArcShapeException {
    // Header, all records and one trailing byte, e.g. 161 + 10 × 50 + 1 = 662 bytes.
    return dbf_head_bytes + (entities * dbf_rec_bytes) + 1;
  }

  protected DBEntity getDBAttribs() throws IOException, ArcShapeException {
    DBEntity  entity = new DBEntity(attribHead);
    int currentIndex=0;
    // The whole record is read at once so fields can be cut out by offset; a truncated stream
    // makes readFully throw an IOException.
    byte[] rec = new byte[dbf_rec_bytes];
    dbf_input.readFully(rec);
    // A record whose first byte is 0x2a is not parsed and comes back with every value null.
    if (rec[0] != 0x2a) {
      for ( int i = 0; i < num_attrib; i++) {
        String name = field_names[i];
        // Field data starts after the flag byte, hence the +1: with lengths 10 and 5 the first
        // field spans bytes 1-10 and the second 11-15. The platform default charset decodes the
        // bytes.
        String str = new String(rec, currentIndex+1, field_length[i]);
        str = str.trim();
        int type = field_type[i];
        // Blank fields of any type become null.
        if (str.length() == 0) {
          entity.setAttribute(name, null);
        }
        else if (type == 0) {
          entity.setAttribute(name, str);
        }
        else if (str.indexOf('*') == -1) {
          try {
            switch(type) {
              case 1: 
              {
                Integer  n;
                if (str.indexOf('.') == -1) n = new Integer(str);
                else n = new Integer(Double.valueOf(str).intValue());
                entity.setAttribute(name, n);
                break;
              }
              case 5:
                entity.setAttribute(name, new Long(str));
                break;
              case 2:
                entity.setAttribute(name, new Double(str));
                break;
              case 6:
                entity.setAttribute(name, new Float(str));
                break;
              case 3:
                try {
                  entity.setAttribute(name, DbaseFieldUtilities.parseDate(str));
                }
                catch (ParseException e) {
                  // Date parse errors are wrapped so callers only handle ArcShapeException.
                  throw new ArcShapeException(e);
                }
                break;
              case 4:
              {
                Boolean  b;
                // Y/T and N/F are accepted in either case; any other text throws.
                if (str.equalsIgnoreCase("Y") || str.equalsIgnoreCase("T")) {
                  b = new Boolean(true);
                  entity.setAttribute(name, b);
                }
                else if (str.equalsIgnoreCase("N")||str.equalsIgnoreCase("F")) {
                  b = new Boolean(false);
                  entity.setAttribute(name, b);
                }
                else throw new ArcShapeException("Illegal boolean value " + str
                                                 + " in dBASE field " + name);
                break;
              }
              default:
                throw new ArcShapeException("Internal Shapelib error in getDBAttribs");
            }
          }
          catch(NumberFormatException e) {
            // Number parse failures are reported with the offending text and field name.
            throw new ArcShapeException("dBase input: illegal symbol " + str +
                                        " in numeric field " + name);
          }
        }
        // The offset moves on by the field length whether or not the field was parsed, which keeps
        // later fields aligned.
        currentIndex += field_length[i];
      }
    }
    return entity;
  }

  protected void skipDBAttribs() throws IOException {
    // Moves past one record without decoding it.
    dbf_input.skipBytes(dbf_rec_bytes);
  }

  protected void readDbaseHeader() throws IOException, ArcShapeException {
    byte[] dbf_head = new byte[32];
    dbf_input.readFully(dbf_head);
    int byteValue = dbf_head[0];
    // Only a first byte of 3 is accepted.
    if ((byteValue & 0xff) != 3) {                       // version index
      throw new ArcShapeException("dBASE input: only dBASE3plus supported");
    }
    byteValue = dbf_head[1];
    int db_update_y = (byteValue & 0xff);
    byteValue = dbf_head[2];                  // month index
    int db_update_m = (byteValue & 0xff);
    byteValue = dbf_head[3];                   // day index
    int db_update_d = (byteValue & 0xff);

    // Record count from bytes 4-7, header length from bytes 8-9, record length from bytes 10-11;
    // these drive num_attrib, seek offsets and the record buffer size.
    entities = NumberConversions.convertLittleEndianBytesToInt(dbf_head,4);
    dbf_head_bytes = NumberConversions.Little16ToInt(dbf_head,8);
    dbf_rec_bytes = NumberConversions.Little16ToInt(dbf_head, 10);
  }

  /**
   * Zwischencode fuer Feldinfo einlesen.
   */
  protected final void get_DBFFields() throws IOException, ArcShapeException {
    // Sized by num_attrib, so a subclass must set it before calling this.
    field_names = new String[num_attrib];
    field_length = new int[num_attrib];
    field_type = new int[num_attrib];

    for (int i = 0; i < num_attrib; i++) {
      byte[] field = new byte[32];
      dbf_input.readFully(field);
      // The name is the first 11 bytes, cut at the first NUL.
      String name = new String(field, 0, 11);
      int nulIndex = name.indexOf(0);
      if (nulIndex > 0) {
        name = name.substring(0, nulIndex);
      }

      int typeByte = field[11];
      typeByte = (typeByte & 0xff);
      char typeCode = (char) typeByte;
      
      int length = field[16];
      // Masking turns stored lengths above 127 into positive values up to 255.
      length = length & 0xff;
      
      byte count = field[17];
      count = (byte) (count & 0xff);
      
      DBInfoType i_num_type;
      switch (typeCode) {
        case 'C':
          i_num_type = DBInfoType.STRING;
          break;
        case 'N':
          // Numeric fields map by width and decimals: N(8,0) gives INTEGER, N(12,0) LONG, and
          // N(20,0) or N(8,2) DOUBLE.
          if ((count == 0) && (length <= 18)) {
            if (length <= 9) {
              i_num_type = DBInfoType.INTEGER;
            }
            else {
              // Laenge also > 9
              i_num_type = DBInfoType.LONG;
            }
          }
          else {
            i_num_type = DBInfoType.DOUBLE;
          }
          break;
        case 'F':
          i_num_type = DBInfoType.FLOAT;
          break;
        case 'D':
          i_num_type = DBInfoType.DATE;
          break;
        case 'L':
          i_num_type = DBInfoType.BOOLEAN;
          break;
        default:
          // One unknown type aborts reading of the whole header.
          throw new ArcShapeException("Unknown field type `" + typeCode + "' in dBASE input");
      }
      // Each field is registered in the shared DBInfo in file order, alongside the arrays below.
      attribHead.addDbField(name, new DBFField(i_num_type, length, count));

      // Zwischencode
      field_names[i] = name;
      field_length[i] = length;
      field_type[i] = i_num_type.getValue();
    }
  }
}
