/*
 * Opens a shapefile set on disk by a base name (name plus ".shp", ".shx" and ".dbf") as random
 * access files and reads single records by index. The constructor reads the shp and shx headers
 * through the ShapeInput helpers, then the dBASE header and field list if a dbf exists, then the
 * shx offset table. Each later read seeks the shp file to the stored byte offset of the record and
 * parses from there. Files released by close() are opened again on demand by the read methods;
 * without a dbf, the attribute reads throw.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class ShapefileRandomAccess extends ShapeInput {
    private String shp_name;
    private String shx_name;
    private String dbf_name;
    private transient RandomAccessFile shp_file;
    private transient RandomAccessFile shx_file;
    private transient RandomAccessFile dbf_file;
    private boolean dbf_file_exists;

    /**
     * The dbf is probed by opening it with a FileInputStream and closing it at once; a missing dbf
     * clears dbf_file_exists, so open() skips it and the set is read as shape only.
     * readShapeHeader must run before get_shp_offsets, because it sets shp_entities and leaves the
     * shx stream just past its header.
     */
    public ShapefileRandomAccess(String name) throws ArcShapeException {
        shp_name = name.concat(".shp");
        shx_name = name.concat(".shx");
        dbf_name = name.concat(".dbf");
        dbf_file_exists = true;
        FileInputStream file;
        try {
            file = new FileInputStream(dbf_name);
        } catch (FileNotFoundException e) {
            dbf_file_exists = false;
            file = null;
        }
        try {
            if (file != null) {
                file.close();
            }
            open();
            readShapeHeader();
            if (dbf_file_exists) {
                readDbaseHeader();
                if (entities != shp_entities) {
                    throw new ArcShapeException(
                            "Number of entities in Shapefile and dBASE file differs");
                }
                // dbf_head_bytes covers a 32-byte file header, one 32-byte descriptor per field
                // and one terminator byte, so integer division drops the terminator: 32 + 3*32 + 1
                // = 129, 129 / 32 = 4, minus 1 gives 3 fields.
                num_attrib = (dbf_head_bytes / 32) - 1;
                get_DBFFields();
            } else {
                // shape only
                entities = shp_entities;
            }
            get_shp_offsets();
        } catch (IOException e) {
            // Any files opened before the failure are closed again, and the IOException is wrapped
            // as an ArcShapeException.
            close();
            throw new ArcShapeException(e);
        } catch (ArcShapeException e) {
            // Files already opened are closed again when the set cannot be read.
            close();
            throw e;
        }
    }

    /**
     * Each handle is nulled together with its DataInput alias, so openIfNecessary sees it as
     * closed and reopens it. An IOException on one file stops the remaining closes and is rethrown
     * carrying only its message.
     */
    public void close() throws ArcShapeException {
        try {
            if (shp_file != null) {
                shp_file.close();
                shp_file = null;
                shp_input = null;
            }
            if (shx_file != null) {
                shx_file.close();
                shx_file = null;
                shx_input = null;
            }
            if (dbf_file_exists && dbf_file != null) {
                dbf_file.close();
                dbf_file = null;
                dbf_input = null;
            }
        } catch (IOException e) {
            throw new ArcShapeException(e.getMessage());
        }
    }

    /**
     * Opens shp, shx and then dbf. If a later file fails, the earlier ones stay open; the
     * constructor's catch closes them. Each message is prefixed with the name of the file that
     * failed.
     */
    private void open() throws ArcShapeException {
        try {
            shp_file = new RandomAccessFile(shp_name, "r");
            shp_input = shp_file;
        } catch (IOException e) {
            throw new ArcShapeException(shp_name + ": " + e.getMessage());
        }
        try {
            shx_file = new RandomAccessFile(shx_name, "r");
            shx_input = shx_file;
        } catch (IOException e) {
            throw new ArcShapeException(shx_name + ": " + e.getMessage());
        }
        if (dbf_file_exists) {
            try {
                dbf_file = new RandomAccessFile(dbf_name, "r");
                dbf_input = dbf_file;
            } catch (IOException e) {
                throw new ArcShapeException(dbf_name + ": " + e.getMessage());
            }
        }
    }

    /**
     * The geometry is read first; when it comes back null, no attributes are read and null is
     * returned.
     */
    public ArcDBEntity readArcDBEntity(int entity_nr) throws ArcShapeException {
        if (!dbf_file_exists) {
            throw new ArcShapeException("No dBASE file present");
        }
        IArcEntity shape = readArcEntity(entity_nr);
        if (shape != null) {
            return new ArcDBEntity(shape, readDBEntity(entity_nr));
        } else {
            return null;
        }
    }

    public DBEntity readDBEntity(int entity_nr) throws ArcShapeException {
        if (!dbf_file_exists) {
            throw new ArcShapeException("No dBASE file present");
        }
        try {
            openIfNecessary();
            // The dbf record lies at the header length plus the record size times the index, e.g.
            // a 129-byte header, 50-byte records and entity 2 give byte 229.
            dbf_file.seek(dbf_head_bytes + (dbf_rec_bytes * entity_nr));
            return getDBAttribs();
        } catch (IOException e) {
            throw new ArcShapeException(e);
        }
    }

    /**
     * For points the whole entity is read and turned into a zero-size box. Other types read the
     * 8-byte record header and then the first 36 content bytes, a 4-byte shape type and four
     * 8-byte doubles, which are passed to get_box.
     */
    public ArcBox readArcBox(int entity_nr) throws ArcShapeException {
        byte[] rec_head = new byte[8];
        byte[] bytes = new byte[36];
        try {
            openIfNecessary();
            if (getShapeTypeEnum() == ShapeType.POINT) {
                ArcPoint point = (ArcPoint) readArcEntity(entity_nr);
                return new ArcBox(point.getPoint(), point.getPoint());
            } else {
                this.seekOffset(entity_nr);
                // A short read is reported as unexpected end of file.
                if (shp_file.read(rec_head) < 8) {
                    throw new ArcShapeException(shp_name + ": unexpected eof");
                }
                // Record numbers are 1-based. Unlike readRecord, which only logs a mismatch, a
                // mismatch here throws.
                if (NumberConversions.convertBigEndianBytesToInt(rec_head, 0) != entity_nr + 1) {
                    throw new ArcShapeException(shp_name
                            + ": wrong entity number found");
                }
                if (shp_file.read(bytes) < 36) {
                    throw new ArcShapeException(shp_name + ": unexpected eof");
                }
                return ArcGeometryFromRecordFactory.get_box(bytes);
            }
        } catch (IOException e) {
            throw new ArcShapeException(e);
        }
    }

    /**
     * Reads the full record without clipping.
     */
    private IArcEntity readArcEntity(int entity_nr) throws ArcShapeException {
        try {
            if (shp_file == null || (dbf_file_exists && dbf_file == null)) {
                open();
            }
            seekOffset(entity_nr);
            return readRecord(entity_nr, null);
        } catch (IOException e) {
            throw new ArcShapeException(e);
        }
    }

    /**
     * Returns only the record content; getNativeEntity consumes the 8-byte record header and
     * throws if the record number does not match.
     */
    public byte[] readNativeEntity(int entity_nr) throws ArcShapeException {
        try {
            openIfNecessary();
            seekOffset(entity_nr);
            return getNativeEntity(entity_nr);
        } catch (IOException e) {
            throw new ArcShapeException(e);
        }
    }

    private void openIfNecessary() throws ArcShapeException {
        if (shp_file == null || (dbf_file_exists && dbf_file == null)) {
            open();
        }
    }

    @Override
    protected void finalize() throws ArcShapeException {
        // Any files still open are closed when the object is collected.
        close();
    }

    private void seekOffset(int entity_nr) throws IOException {
        // Offsets are stored in bytes (the shx word value times 2), e.g. word offset 50 seeks to
        // byte 100.
        long offset = getShapeOffset(entity_nr);
        shp_file.seek(offset);
    }

    @Override
    protected boolean isDbfFileExists() {
        return dbf_file_exists;
    }

}
