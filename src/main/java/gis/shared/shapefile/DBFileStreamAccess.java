/*
 * Reads the records of a dBASE stream strictly in order and passes each one to a DBConsumer. The
 * constructor parses header and field descriptors and skips the terminator byte, leaving the
 * stream at the first record. current_entity counts the records read and stops reading at the
 * header's record count.
 */
package gis.shared.shapefile;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class DBFileStreamAccess extends DBInput  {

  private int current_entity;

  public DBFileStreamAccess(InputStream dbf) throws ArcShapeException {
     dbf_input = new DataInputStream(dbf);
     try {
        readDbaseHeader();
        num_attrib = (dbf_head_bytes / 32) - 1;
        get_DBFFields();
        dbf.skip(1);  // skip Dbase-Terminator
    }
    catch(IOException e) {
       throw new ArcShapeException(e.getMessage());
    }
     current_entity = 0;
  }

  public void readFile(DBConsumer consumer) throws ArcShapeException {
    try {
      DBEntity e;
      // current_entity is never reset, so a second call after all records were read returns at
      // once.
      while (current_entity < entities) {
        e = readDBEntity();
        if (e != null) consumer.consume(e);
      }
    }
    catch(IOException e) {
       throw new ArcShapeException(e.getMessage());
    }
  }

  private DBEntity readDBEntity() throws IOException, ArcShapeException {
    DBEntity e;
    if (current_entity < entities) {
      e = getDBAttribs();
      current_entity++;
    }
    else e = null;
    return e;
  }

// TESTING ----------------------------------------------

  public void testOutput() throws IOException, ArcShapeException {
     DBEntity e;
     e = readDBEntity();
     while (e != null) {
       e.print();
       e = readDBEntity();
     }
  }

}
