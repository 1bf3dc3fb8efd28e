/*
 * Reads records of a .dbf file by record number through a RandomAccessFile, with DBInput parsing
 * the header and decoding records. The constructor reads header and field descriptors once.
 * readDBEntity seeks to a record and decodes it, reopening the file first if close was called.
 */
package gis.shared.shapefile;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DBFileRandomAccess extends DBInput  {
  private String dbf_name;
  private RandomAccessFile dbf_file;

  public DBFileRandomAccess(String name) throws ArcShapeException {
    dbf_name = name.concat(".dbf");
    try {
        open();
        readDbaseHeader();
        // The header is a 32-byte block, 32 bytes per field and one terminator, so 161 header
        // bytes give 161/32 - 1 = 4 fields.
        num_attrib = (dbf_head_bytes / 32) - 1;
        get_DBFFields();
    }
    catch(IOException e) {
       close();
       throw new ArcShapeException(e.getMessage());
    }
    catch(ArcShapeException e) {
       // The file is closed again when its header cannot be read.
       close();
       throw e;
    }
  }

  public void close() throws ArcShapeException {
     try {
       if (dbf_file != null) {
         dbf_file.close();
         dbf_file = null;
         // Clearing both handles lets readDBEntity reopen the file and makes a repeated close do
         // nothing.
         dbf_input = null;
       }
     }
     catch(IOException e) {
       throw new ArcShapeException(e.getMessage());
     }
  }

  private void open() throws ArcShapeException {
     try {
         dbf_file = new RandomAccessFile(dbf_name, "r");
         dbf_input = dbf_file;
     }
     catch(IOException e) {
        throw new ArcShapeException(dbf_name + ": " + e.getMessage());
     }
  }

  public DBEntity readDBEntity(int entity_nr) throws ArcShapeException {
     try {
       if (dbf_file == null) open();
       // Records count from 0: with a 161-byte header and 50-byte records, record 2 starts at byte
       // 261.
       dbf_file.seek(dbf_head_bytes + (dbf_rec_bytes * entity_nr));
       return getDBAttribs();
     }
     catch(IOException e) {
       throw new ArcShapeException(e.getMessage());
     }

  }

  @Override
  protected void finalize() throws ArcShapeException {
    close();
  }

}
