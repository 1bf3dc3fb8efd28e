package gis.shared.shapefile;

import java.io.Serializable;

import net.disy.commons.core.util.Ensure;

public class ArcDBEntity implements Serializable {
  private IArcEntity shape;
  private DBEntity attrib;

  /** Creates an object with shape data and attribute data. */
  public ArcDBEntity(IArcEntity shape, DBEntity attrib) {
    // The shape is required here. attrib is not checked and may be null.
    Ensure.ensureNotNull(shape);
    this.shape = shape;
    this.attrib = attrib;
  }

  /** Returns the shape of the geographical object. */
  public IArcEntity getShape() {
    return this.shape;
  }
  /** Returns the attribute data of the geographical object. */
  public DBEntity getAttrib() {
    return this.attrib;
  }
}
