/*
 * Reads one PolyLineZ record in two stages. The first 44 bytes, or the whole record if it is
 * shorter, supply the type code and bounding box. Only records that pass the optional envelope
 * then have their remaining bytes read into the same buffer and built by the factory. Only the
 * POLY_LINE_Z code (13) is accepted, and a null-shape code gives null.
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

/**
 * A IncrementalPolyLineZEntityReader is an IIncrementalShapeEntityReader for reading shapefile
 * PolyLineZ entities.
 */
public class IncrementalPolyLineZEntityReader implements IIncrementalShapeEntityReader {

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
      return null;
    }

    if (this_shape != ShapeType.POLY_LINE_Z.getValue()) {
      throw new ArcShapeException("Wrong entity type found in shape input"); //$NON-NLS-1$
    }

    // The box comes from a partially filled buffer: bytes from offset 44 on are still zero when
    // get_box runs.
    final ArcBox box = ArcGeometryFromRecordFactory.get_box(cont); // TODO when are envelopes shared between JTS and GisView?

    if (envelope != null && !envelope.contains(box)) {
      // Keeps the stream aligned on the next record without reading the skipped geometry.
      dataInput.skipBytes(contentLenght - 44);
      return null;
    }

    // Full content
    dataInput.readFully(cont, 44, contentLenght - 44);
    return ArcGeometryFromRecordFactory.create(cont);

  }

}
