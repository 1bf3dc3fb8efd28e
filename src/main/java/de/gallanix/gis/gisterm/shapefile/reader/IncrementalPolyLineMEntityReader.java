/*
 * Reads one PolyLineM record in two stages. First come 44 bytes, or the whole record if it is
 * shorter, for the type code and bounding box. Then, if no envelope is given or the envelope
 * contains that box, the rest is read into the same buffer, which is wrapped in an ArcArcM. Only
 * the POLY_LINE_M code (23) is accepted, and a null-shape code returns null.
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcArcM;
import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcGeometryFromRecordFactory;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

/**
 * A IncrementalPolyLineMEntityReader is an IIncrementalShapeEntityReader for reading shapefile
 * PolyLineM entities.
 */
public class IncrementalPolyLineMEntityReader implements IIncrementalShapeEntityReader {

  public IArcEntity readEntity(final DataInput dataInput, final int contentLenght, final ArcBox envelope) throws ArcShapeException,
      IOException {
    if (contentLenght < 4) {
      throw new ArcShapeException("Invalid record content length: " + contentLenght); //$NON-NLS-1$
    }
    final byte[] cont = new byte[contentLenght];
    // Read the record header

    if (contentLenght < 44) {
      dataInput.readFully(cont);
    }
    else {
      dataInput.readFully(cont, 0, 44);
    }
    final int this_shape = NumberConversions.convertLittleEndianBytesToInt(cont, 0);

    if (this_shape == ShapeType.NULL_SHAPE.getValue()) {
      // This null can't be told apart from a record dropped by the envelope filter.
      return null;
    }

    if (this_shape != ShapeType.POLY_LINE_M.getValue()) {
      throw new ArcShapeException("Wrong entity type found in shape input"); //$NON-NLS-1$
    }

    final ArcBox box = ArcGeometryFromRecordFactory.get_box(cont); // TODO when are envelopes shared between JTS and GisView?

    if (envelope != null && !envelope.contains(box)) {
      // Consumes the unread tail so that the next call starts at the next record.
      dataInput.skipBytes(contentLenght - 44);
      return null;
    }

    // Full content
    dataInput.readFully(cont, 44, contentLenght - 44);
    return new ArcArcM(cont);

  }
}
