/*
 * Common contract for shape records: type, bounding box, point count, and the serialized record
 * bytes with their size. ShapeFileWriter adds getNumBytes to its running file length and writes
 * toNativeFormat as the record content.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

import java.io.Serializable;

public interface IArcEntity extends Serializable {
	ShapeType getShapeTypeEnum();
	int getShapeType();
  /**
   * Int copies of the ShapeType values, for comparing with getShapeType().
   */
  int NULL_SHAPE    = ShapeType.NULL_SHAPE.getValue();
  int POINT         = ShapeType.POINT.getValue();
  int POLYLINE      = ShapeType.POLY_LINE.getValue();
  int POLYGON       = ShapeType.POLYGON.getValue();
  int MULTIPOINT    = ShapeType.MULTI_POINT.getValue();
  int POINT_Z       = ShapeType.POINT_Z.getValue();
  int POLYLINE_Z    = ShapeType.POLY_LINE_Z.getValue();
  int POLYGON_Z     = ShapeType.POLYGON_Z.getValue();
  int MULTIPOINT_Z  = ShapeType.MULTI_POINT_Z.getValue();
  int POINT_M       = ShapeType.POINT_M.getValue();
  int POLYLINE_M    = ShapeType.POLY_LINE_M.getValue();
  int POLYGON_M     = ShapeType.POLYGON_M.getValue();
  int MULTIPOINT_M  = ShapeType.MULTI_POINT_M.getValue();
  int MULTIPATCH    = ShapeType.MULTI_PATCH.getValue();

  ArcBox getBoundingBox();
  int getNumPoints();
  byte[] toNativeFormat();
  int getNumBytes();
}
