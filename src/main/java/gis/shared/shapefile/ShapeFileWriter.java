/*
 * Writes shape records one after another into a .shp file, creating the file only when the first
 * record is written or getOffset is called. It tracks the running file length, the next record
 * number and the next record offset. A header with a provisional length is written when the file
 * is created. On close a header with the final length goes to DbaseUtilities.writeHeader.
 */
package gis.shared.shapefile;

import de.gallanix.cadenza.integration.dbase.export.DbaseUtilities;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeFileConstants;
import de.gallanix.lib.tools.number.NumberConversions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.disy.commons.core.io.ICloseable;
import net.disy.commons.core.io.IOUtilities;
import net.disy.commons.core.util.Ensure;

/**
 * Writes shape records directly to a .shp file on disk.
 */
public class ShapeFileWriter implements ICloseable {

  private OutputStream outputStream;
  private int current_entity;
  private int offset;
  private int shp_length;
  private final ShapeType shapeType;
  private final ArcBox box;
  private final String fileName;

  public ShapeFileWriter(String shapeFilePrefix, ShapeType shapeType, ArcBox box) {
    Ensure.ensureArgumentNotNull(shapeFilePrefix);
    Ensure.ensureArgumentNotNull(shapeType);
    Ensure.ensureArgumentNotNull(box);
    this.shapeType = shapeType;
    this.box = box;
    this.fileName = shapeFilePrefix + ".shp";
  }

  private boolean isInitialized() {
    return this.outputStream != null;
  }

  private void init() throws IOException {
    this.outputStream = new BufferedOutputStream(new FileOutputStream(fileName), 262144);
    // Record numbers start at 1.
    this.current_entity = 1;
    this.shp_length = IShapeFileConstants.HEADER_LENGTH;
    this.offset = shp_length;
    this.outputStream.write(getHeaderBytes());
  }

  public void close() throws IOException {
    // Without a write or getOffset call no file was created, so there is nothing to close or
    // rewrite.
    if (!isInitialized()) {
      return;
    }
    
    IOUtilities.close(outputStream);

    DbaseUtilities.writeHeader(fileName, getHeaderBytes());
  }

  public int writeEntity(IArcEntity entity) throws IOException {
    if (!isInitialized()) {
      init();
    }
    // Each record adds its 8-byte header plus the entity's reported byte count to the length used
    // for the final header.
    shp_length += 8;
    shp_length += entity.getNumBytes();
    byte[] rec_head = new byte[8];

    byte[] rec = entity.toNativeFormat();
    NumberConversions.convertIntToBigEndianBytes(rec_head, 0, current_entity);
    // Content length in 16-bit words: a 28-byte record gives 14.
    NumberConversions.convertIntToBigEndianBytes(rec_head, 4, rec.length / 2);
    offset += rec_head.length;
    offset += rec.length;
    current_entity++;

    this.outputStream.write(rec_head);
    this.outputStream.write(rec);
    // Counts content bytes only, without the 8-byte record header.
    return rec.length;
  }

  private byte[] getHeaderBytes() {
    return ShapeFileUtilities.getShapeHeaderBytes(box, shp_length, shapeType);
  }

  /**
   * Byte position where the next record will start; before any write this is the header length,
   * and calling it creates the file.
   */
  public int getOffset() throws IOException {
    if (!isInitialized()) {
      init();
    }
    return offset;
  }
}
