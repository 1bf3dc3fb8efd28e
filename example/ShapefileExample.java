/*
 * Writes two polygon records with NAME and AREA attributes through ShapefileExport at the base
 * name given as the first argument, then opens the .shp, .shx and .dbf files there and prints each
 * record's shape type, bounding box and both attribute values. The helper methods build the
 * attribute descriptions, square rings and entries that the export takes. The export is closed
 * before the three files are opened for reading.
 */
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.impl.CoordinateArraySequence;

import de.gallanix.cadenza.integration.dbase.export.tableresult.IStringAttributeValueMaxLengthProvider;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeEntry;
import de.gallanix.gis.shapefile.export.ShapefileExport;
import de.gallanix.lib.attribute.ITableAttributeDescription;

import gis.shared.shapefile.ArcConsumer;
import gis.shared.shapefile.ArcDBEntity;
import gis.shared.shapefile.ArcPart;
import gis.shared.shapefile.ArcPolygon;
import gis.shared.shapefile.IArcEntity;
import gis.shared.shapefile.ShapefileStreamAccess;

import java.io.FileInputStream;

import net.disy.commons.core.progress.ICancelable;

/**
 * Writes a small Polygon shapefile set at the base name given as argument, then reads it back and
 * prints each record.
 */
public class ShapefileExample {

  public static void main(final String[] args) throws Exception {
    final String baseName = args[0];
    final ITableAttributeDescription[] attributes = { attribute("NAME", String.class), attribute("AREA", Double.class) };
    // Every String attribute reports 20, which is within the 254 cap of DbaseHeaderFactory; the
    // two names written here, of 16 and 12 characters, both fit.
    final IStringAttributeValueMaxLengthProvider maxLength = new IStringAttributeValueMaxLengthProvider() {
      public int getMaxLength(final ITableAttributeDescription description) {
        return 20;
      }
    };
    final ShapefileExport export = new ShapefileExport(ShapeType.POLYGON, baseName, attributes, maxLength);
    // A 10 by 10 outer ring at the origin with one 3 by 3 hole at (2, 2); 100 minus 9 gives the
    // AREA value 91.
    export.write(entry(new ArcPolygon(ring(0, 0, 10), new ArcPart[] { ring(2, 2, 3) }), "square with hole", 91.0));
    // A 5 by 5 square at (20, 0) with an empty hole array, so its area is 25.
    export.write(entry(new ArcPolygon(ring(20, 0, 5), new ArcPart[0]), "small square", 25.0));
    export.close();

    final ShapefileStreamAccess access = new ShapefileStreamAccess(
        new FileInputStream(baseName + ".shp"),
        new FileInputStream(baseName + ".shx"),
        new FileInputStream(baseName + ".dbf"));
    access.readFile(new ArcConsumer() {
      public void consume(final ArcDBEntity entity, final int number) {
        try {
          System.out.println("record " + number + ": " + entity.getShape().getShapeTypeEnum() + " "
              + entity.getShape().getBoundingBox() + " NAME=" + entity.getAttrib().getAttrib("NAME")
              + " AREA=" + entity.getAttrib().getAttrib("AREA"));
        }
        catch (final Exception e) {
          // Any exception from the attribute lookups is wrapped, so consume throws only unchecked
          // exceptions.
          throw new RuntimeException(e);
        }
      }
    }, new ICancelable() {
      public boolean isCanceled() {
        // Never cancels, so the whole file is read.
        return false;
      }
    });
  }

  private static ITableAttributeDescription attribute(final String name, final Class type) {
    return new ITableAttributeDescription() {
      public String getName() {
        return name;
      }

      public Class getType() {
        return type;
      }
    };
  }

  /**
   * Five coordinates closing the ring on its start, taken counter-clockwise from the lower left
   * corner (x, y).
   */
  private static ArcPart ring(final double x, final double y, final double size) {
    return new ArcPart(new CoordinateArraySequence(new Coordinate[] {
        new Coordinate(x, y),
        new Coordinate(x + size, y),
        new Coordinate(x + size, y + size),
        new Coordinate(x, y + size),
        new Coordinate(x, y) }));
  }

  private static IShapeEntry entry(final IArcEntity geometry, final String name, final double area) {
    return new IShapeEntry() {
      public IArcEntity getArcGeometry() {
        return geometry;
      }

      public Object getAttributeValue(final String attributeName) {
        // Any name other than NAME, not only AREA, gets the area as a Double.
        return attributeName.equals("NAME") ? (Object) name : new Double(area);
      }
    };
  }
}
