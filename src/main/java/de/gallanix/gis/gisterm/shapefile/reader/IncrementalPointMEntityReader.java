package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcPointM;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

/**
 * A IncrementalPointMEntityReader is an IIncrementalShapeEntityReader for reading shapefile
 * PointM entities.
 */
public class IncrementalPointMEntityReader implements IIncrementalShapeEntityReader {

  /**
   * Returns null for a null record or a point outside envelope; a null envelope returns every
   * point.
   */
  public IArcEntity readEntity(final DataInput dataInput, final int contentLenght, final ArcBox envelope) throws ArcShapeException,
      IOException {
    if (contentLenght < 4) {
      throw new ArcShapeException("Invalid record content length: " + contentLenght); //$NON-NLS-1$
    }
    // PointM records carry no bounding box, so the whole record is read and filtering uses a
    // zero-size box at the point's x and y; the measure plays no part.
    final byte[] cont = new byte[contentLenght];
    // Read the full record content
    dataInput.readFully(cont);
    final int this_shape = NumberConversions.convertLittleEndianBytesToInt(cont, 0);

    if (this_shape == ShapeType.NULL_SHAPE.getValue()) {
      return null;
    }

    if (this_shape != ShapeType.POINT_M.getValue()) {
      throw new ArcShapeException("Wrong entity type found in shape input"); //$NON-NLS-1$
    }

    final ArcPointM entity = new ArcPointM(cont);

    if (envelope == null) {
      return entity;
    }

    // TODO why can't we use envelope.contains(entity)?
    // TODO if possible, use a shape entity without allocating a lot of extra storage (ie., box)
    final ArcBox box = new ArcBox(entity.x, entity.y, entity.x, entity.y);
    if (envelope.contains(box)) {
      return entity;
    }
    return null;
  }

}
