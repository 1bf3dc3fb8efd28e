/*
 * Reads one Point record whole, checks its type code and builds the ArcPoint through the factory.
 * Only then does it apply the optional envelope filter, using the point's own coordinates. Null is
 * returned both for a null shape and for a point the envelope rejects.
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcGeometryFromRecordFactory;
import gis.shared.shapefile.ArcPoint;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

/**
 * A IncrementalPointEntityReader is an IIncrementalShapeEntityReader for reading shapefile Point
 * entities.
 */
public class IncrementalPointEntityReader implements IIncrementalShapeEntityReader {

  public IArcEntity readEntity(final DataInput dataInput, final int contentLenght, final ArcBox envelope) throws ArcShapeException,
      IOException {
    if (contentLenght < 4) {
      throw new ArcShapeException("Invalid record content length: " + contentLenght); //$NON-NLS-1$
    }
    final byte[] cont = new byte[contentLenght];
    // Read the full record content
    dataInput.readFully(cont);
    final int this_shape = NumberConversions.convertLittleEndianBytesToInt(cont, 0);

    if (this_shape == ShapeType.NULL_SHAPE.getValue()) {
      return null;
    }

    if (ShapeType.POINT.getValue() != this_shape) {
      throw new ArcShapeException("Wrong entity type found in shape input"); //$NON-NLS-1$
    }

    final ArcPoint entity = (ArcPoint)ArcGeometryFromRecordFactory.create(cont);

    if (envelope == null) {
      return entity;
    }

    // A zero-size box at the point, for example (3, 4, 3, 4), lets ArcBox.contains test a single
    // position.
    final ArcBox box = new ArcBox(entity.x, entity.y, entity.x, entity.y);
    if (envelope.contains(box)) {
      return entity;
    }
    return null;
  }

}
