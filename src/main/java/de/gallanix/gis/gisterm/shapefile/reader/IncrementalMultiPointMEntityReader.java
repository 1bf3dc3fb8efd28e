/*
 * Reads one MultiPointM record in two stages. The first 40 bytes, or the whole record if it is
 * shorter, give the type code and bounding box. Only when the box passes the optional envelope is
 * the rest read into the same buffer and wrapped in an ArcMultipointM. Unlike a reader configured
 * with a shape type, it accepts only the fixed MULTI_POINT_M code (28).
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcGeometryFromRecordFactory;
import gis.shared.shapefile.ArcMultipointM;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

/**
 * An IncrementalMultiPointMEntityReader is an IIncrementalShapeEntityReader for reading shapefile
 * MultiPointM entities.
 */
public class IncrementalMultiPointMEntityReader implements IIncrementalShapeEntityReader {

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
    final int this_shape = NumberConversions.convertLittleEndianBytesToInt(cont, 0);

    // A null-shape code yields null, the same result as a filtered-out record, so callers can't
    // tell the two apart.
    if (this_shape == ShapeType.NULL_SHAPE.getValue()) {
      return null;
    }

    if (this_shape != ShapeType.MULTI_POINT_M.getValue()) {
      throw new ArcShapeException("Wrong entity type found in shape input"); //$NON-NLS-1$
    }

    final ArcBox box = ArcGeometryFromRecordFactory.get_box(cont); // TODO when are envelopes shared between JTS and GisView?

    if (envelope != null && !envelope.contains(box)) {
      // Consumes the unread tail so that the next call starts at the next record.
      dataInput.skipBytes(contentLenght - 40);
      return null;
    }

    // Full content
    dataInput.readFully(cont, 40, contentLenght - 40);
    return new ArcMultipointM(cont);

  }
}
