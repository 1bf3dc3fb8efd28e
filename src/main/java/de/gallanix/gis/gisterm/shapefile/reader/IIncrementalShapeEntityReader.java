package de.gallanix.gis.gisterm.shapefile.reader;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

/**
 * Reads the content of one shape record of one shape type from the current position of the input.
 */
public interface IIncrementalShapeEntityReader {

  /**
   * Returns null for a null shape or a shape outside the envelope; the input then stands at the
   * next record. A null envelope disables filtering.
   */
  public IArcEntity readEntity(DataInput dataInput, int contentLength, ArcBox envelope)
      throws ArcShapeException,
      IOException;
}
