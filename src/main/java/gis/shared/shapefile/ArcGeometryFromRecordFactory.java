/*
 * Turns raw little-endian shape records into geometry objects and provides decoding helpers that
 * the geometry constructors share. create reads the type code, lets a visitor over ShapeType
 * choose the matching constructor, and gets the result back through an ObjectHolder, because the
 * anonymous visitor cannot assign a local variable. That constructor parses the whole record.
 * getParts splits a flat block of 16-byte XY pairs into ArcPart objects using per-part start
 * indices. get_box reads the four bounding-box doubles that follow the type code.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.gis.gisterm.shapefile.IShapeTypeVisitor;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.basics.holder.ObjectHolder;
import de.gallanix.lib.tools.number.NumberConversions;

import java.util.Vector;

public final class ArcGeometryFromRecordFactory {

  public static IArcEntity create(final byte[] record) throws ArcShapeException {
    final ObjectHolder holder = new ObjectHolder(IArcEntity.class);

    // The type code is the little-endian int in bytes 0 to 3 of the record.
    final ShapeType shapeType = ShapeType.getByValue(NumberConversions.convertLittleEndianBytesToInt(record, 0));
    shapeType.accept(new IShapeTypeVisitor() {
      @Override
      public void visitNullShape(final ShapeType type) {
        holder.setValue(null);
      }

      @Override
      public void visitPoint(final ShapeType type) {
        holder.setValue(new ArcPoint(record));
      }

      @Override
      public void visitPolyLine(final ShapeType type) {
        holder.setValue(new ArcArc(record));
      }

      @Override
      public void visitPolygon(final ShapeType type) {
        holder.setValue(new ArcPolygon(record));
      }

      @Override
      public void visitMultiPoint(final ShapeType type) {
        holder.setValue(new ArcMultipoint(record));
      }

      @Override
      public void visitPointZ(final ShapeType type) {
        holder.setValue(new ArcPointZ(record));
      }

      @Override
      public void visitPolyLineZ(final ShapeType type) {
        holder.setValue(new ArcArcZ(record));
      }

      @Override
      public void visitPolygonZ(final ShapeType type) {
        holder.setValue(new ArcPolygonZ(record));
      }

      @Override
      public void visitMultiPointZ(final ShapeType type) {
        holder.setValue(new ArcMultipointZ(record));
      }

      @Override
      public void visitPointM(final ShapeType type) {
        holder.setValue(new ArcPointM(record));
      }

      @Override
      public void visitPolyLineM(final ShapeType type) {
        holder.setValue(new ArcArcM(record));
      }

      @Override
      public void visitPolygonM(final ShapeType type) {
        holder.setValue(new ArcPolygonM(record));
      }

      @Override
      public void visitMultiPointM(final ShapeType type) {
        holder.setValue(new ArcMultipointM(record));
      }

      @Override
      public void visitMultiPatch(final ShapeType type) {
        holder.setValue(null);
        // TODO: Implement me, single object shape, "multi" for TIN(=Triangulated Irregular Network) geometries
      }
    });
    // The null-shape and multipatch branches leave the holder empty, so those records end in an
    // ArcShapeException instead of a null return.
    if (holder.getValue() == null) { // TODO Remove this check when implemented all types
      throw new ArcShapeException("Unsupported ShapeType '" + shapeType + "'");
    }
    return (IArcEntity) holder.getValue();
  }

  public static Vector getParts(byte[] cont,int offset, int cont_len, int[] part_offset, int total_points, int n_parts){
    int[] n_points = new int[n_parts];

    // The last part runs to the end of the point array, and each earlier part ends where the next
    // one begins. With part_offset {0, 5}, total_points 8 and n_parts 2, this gives n_points {5,
    // 3}. n_parts must be at least one, because index n_parts-1 is read first.
    n_points[n_parts-1] = total_points - part_offset[n_parts-1];

    for(int i=n_parts-2;i>=0;i--){
      n_points[i] = part_offset[i+1] - part_offset[i];
    }

    Vector parts = new Vector();

    // go over each part, reading out a BasicCoordinateSequence and using
    // it to produce an ArcPart object.
    for(int i=0; i<n_parts; i++) {
      double[] xs = new double[n_points[i]];
      double[] ys = new double[n_points[i]];

      for(int j=0; j<n_points[i]; j++) {
        // Each point takes 16 bytes, x and then y as doubles, so point j of part i starts at
        // offset + 16 * (part_offset[i] + j); with offset 44 and part_offset[1] 5, the first x of
        // part 1 is at byte 124.
        xs[j] = NumberConversions.convertLittleEndianBytesToDouble(cont, offset + 16*(part_offset[i]+j));
        ys[j] = NumberConversions.convertLittleEndianBytesToDouble(cont, offset + 16*(part_offset[i]+j) + 8);
      }

      ArcPart part = new ArcPart(new BasicCoordinateSequence(xs, ys));
      parts.addElement(part);
    }

    return(parts);
  }

  public static ArcBox get_box(byte[] bytes) {
    // Reads four doubles at bytes 4, 12, 20 and 28, right after the type code, in min-x, min-y,
    // max-x, max-y order.
    double X_min = NumberConversions.convertLittleEndianBytesToDouble(bytes, 4);
    double Y_min = NumberConversions.convertLittleEndianBytesToDouble(bytes, 12);
    double X_max = NumberConversions.convertLittleEndianBytesToDouble(bytes, 20);
    double Y_max = NumberConversions.convertLittleEndianBytesToDouble(bytes, 28);

    return new ArcBox(X_min, Y_min, X_max, Y_max);
  }

}
