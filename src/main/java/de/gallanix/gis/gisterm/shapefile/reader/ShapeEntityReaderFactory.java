/*
 * Builds one map, when the class loads, from every ShapeType returned by ShapeType.getAll to a
 * reader instance, and hands out those shared instances by type. Each reader is picked by visiting
 * the shape type, and the visitor stores its choice in an ObjectHolder that
 * createShapeEntityReader then returns. Null shapes and multipatches map to null, so getReader
 * returns null for them, as it does for any type missing from the map.
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.IShapeTypeVisitor;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.basics.holder.ObjectHolder;

import java.util.HashMap;
import java.util.Map;

public class ShapeEntityReaderFactory {
  /**
   * Created eagerly with the class, so the map is filled before getInstance can return.
   */
  private static final ShapeEntityReaderFactory instance = new ShapeEntityReaderFactory();
  /**
   * Raw map from ShapeType to IIncrementalShapeEntityReader, filled only in the constructor and
   * read by getReader.
   */
  private Map readerByShapeType;

  public static ShapeEntityReaderFactory getInstance() {
    return instance;
  }

  private ShapeEntityReaderFactory() {
    readerByShapeType = new HashMap();
    ShapeType[] shapeTypes = ShapeType.getAll();
    for (int i = 0; i < shapeTypes.length; i++) {
      ShapeType shapeType = shapeTypes[i];
      IIncrementalShapeEntityReader reader = createShapeEntityReader(shapeType);
      readerByShapeType.put(shapeType, reader);
    }
  }

  /**
   * The returned reader is the same instance for every caller asking for that type.
   */
  public IIncrementalShapeEntityReader getReader(ShapeType shapeType) {
    return (IIncrementalShapeEntityReader) readerByShapeType.get(shapeType);
  }

  private static IIncrementalShapeEntityReader createShapeEntityReader(final ShapeType shapeType) {
    // The anonymous visitor cannot assign a local variable, so it writes its choice into this
    // holder.
    final ObjectHolder holder = new ObjectHolder(IIncrementalShapeEntityReader.class);
    shapeType.accept(new IShapeTypeVisitor() {
      @Override
      public void visitNullShape(ShapeType type) {
        holder.setValue(null);
      }

      @Override
      public void visitPoint(ShapeType type) {
        holder.setValue(new IncrementalPointEntityReader());
      }

      @Override
      public void visitPointM(ShapeType type) {
        holder.setValue(new IncrementalPointMEntityReader());
      }

      @Override
      public void visitPointZ(ShapeType type) {
        holder.setValue(new IncrementalPointZEntityReader());
      }

      @Override
      public void visitPolyLine(ShapeType type) {
        holder.setValue(new IncrementalPolyLineEntityReader());
      }

      @Override
      public void visitPolyLineM(ShapeType type) {
        holder.setValue(new IncrementalPolyLineMEntityReader());
      }

      @Override
      public void visitPolyLineZ(ShapeType type) {
        holder.setValue(new IncrementalPolyLineZEntityReader());
      }

      @Override
      public void visitPolygon(ShapeType type) {
        holder.setValue(new IncrementalPolygonEntityReader());
      }

      @Override
      public void visitPolygonM(ShapeType type) {
        holder.setValue(new IncrementalPolygonMEntityReader());
      }

      @Override
      public void visitPolygonZ(ShapeType type) {
        holder.setValue(new IncrementalPolygonZEntityReader());
      }

      @Override
      public void visitMultiPoint(ShapeType type) {
        // MultiPoint and MultiPointZ share one reader class that is told which type it handles,
        // while MultiPointM has its own class.
        holder.setValue(new IncrementalMultiPointEntityReader(ShapeType.MULTI_POINT));
      }

      @Override
      public void visitMultiPointM(ShapeType type) {
        holder.setValue(new IncrementalMultiPointMEntityReader());
      }

      @Override
      public void visitMultiPointZ(ShapeType type) {
        holder.setValue(new IncrementalMultiPointEntityReader(ShapeType.MULTI_POINT_Z));
      }

      @Override
      public void visitMultiPatch(ShapeType type) {
        holder.setValue(null);
      }

    });
    return (IIncrementalShapeEntityReader) holder.getValue();
  }

}
