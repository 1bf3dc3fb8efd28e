/*
 * Reads one multipoint record from a stream in two stages. First it reads the leading 40 bytes,
 * enough to check the type code and get the record's bounding box. Only if that box passes the
 * optional envelope filter are the remaining bytes read into the same buffer, before the factory
 * builds the entity. A null result means either a null-shape record or one that was filtered out.
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcGeometryFromRecordFactory;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

import net.disy.commons.core.util.Ensure;

/**
 * An IncrementalMultiPointEntityReader is an IIncrementalShapeEntityReader for reading shapefile MultiPoint
 * entities.
 */
public class IncrementalMultiPointEntityReader implements IIncrementalShapeEntityReader {

  /**
   * The expected type code; records with any other non-null code are rejected, so one reader
   * instance serves one shape type.
   */
  private final ShapeType shapeType;

  public IncrementalMultiPointEntityReader(final ShapeType shapeType) {
    Ensure.ensureArgumentNotNull(shapeType);
    this.shapeType = shapeType;
  }

  public IArcEntity readEntity(final DataInput dataInput, final int contentLenght, final ArcBox envelope) throws ArcShapeException,
      IOException {
    if (contentLenght < 4) {
      throw new ArcShapeException("Invalid record content length: " + contentLenght); //$NON-NLS-1$
    }
    final byte[] cont = new byte[contentLenght];
    // Read the record header

    if (contentLenght < 40) {
      dataInput.readFully(cont);
    }
    else {
      dataInput.readFully(cont, 0, 40);
    }
    // Reads the type code as a little-endian int at offset 0, which needs contentLenght of at
    // least 4, hence the check above.
    final int this_shape = NumberConversions.convertLittleEndianBytesToInt(cont, 0);

    if (this_shape == ShapeType.NULL_SHAPE.getValue()) {
      return null;
    }

    if (shapeType.getValue() != this_shape) {
      throw new ArcShapeException("Wrong entity type found in shape input"); //$NON-NLS-1$
    }

    final ArcBox box = ArcGeometryFromRecordFactory.get_box(cont); // TODO when are envelopes shared between JTS and GisView?

    if (envelope != null && !envelope.contains(box)) {
      // Skipping the unread remainder leaves the stream at the start of the next record, so the
      // caller's read loop stays aligned.
      dataInput.skipBytes(contentLenght - 40);
      return null;
    }

    // Full content
    dataInput.readFully(cont, 40, contentLenght - 40);
    return ArcGeometryFromRecordFactory.create(cont);

  }

}
