/*
 * Writes a shapefile set (dbf, shp and shx under one prefix) entity by entity. One ArcBox instance
 * is shared with the shp and shx writers and grows with each entity's bounding box, so both
 * writers see the final extent when they build their headers. close closes all three writers.
 */
package gis.shared.shapefile;

import de.gallanix.cadenza.integration.dbase.export.SequentialDbaseFileWriter;
import de.gallanix.cadenza.integration.dbase.header.IDbaseHeader;
import de.gallanix.gis.gisterm.shapefile.ShapeType;

import gis.services.shapefile.export.ShapeFileEntity;

import java.io.IOException;

import net.disy.commons.core.io.ICloseable;
import net.disy.commons.core.io.IOUtilities;
import net.disy.commons.core.util.Ensure;

public class ShapefileStreamOutput implements ICloseable {
    private final ArcBox box = new ArcBox();
    private final IDbaseHeader dbaseHeader;
    private final SequentialDbaseFileWriter dbaseWriter;
    private final ShapeFileWriter shapeFileWriter;
    private final ShxWriter shxWriter;

    public ShapefileStreamOutput(String shpPrefix, IDbaseHeader dbHeader,
            ShapeType shapeType) {
        Ensure.ensureArgumentNotNull(shpPrefix);
        Ensure.ensureArgumentNotNull(dbHeader);
        Ensure.ensureArgumentNotNull(shapeType);
        this.dbaseHeader = dbHeader;
        this.dbaseWriter = new SequentialDbaseFileWriter(shpPrefix,
                this.dbaseHeader);
        this.shapeFileWriter = new ShapeFileWriter(shpPrefix, shapeType, box);
        this.shxWriter = new ShxWriter(shpPrefix, shapeType, box);
    }

    @Override
    public void close() {
        IOUtilities.close(dbaseWriter);
        IOUtilities.close(shapeFileWriter);
        IOUtilities.close(shxWriter);
    }

    public void writeEntity(ShapeFileEntity entity) throws IOException {
        // The box is grown before anything is written, so it covers the entity being written.
        box.accomodate(entity.getShape().getBoundingBox());
        dbaseWriter.write(entity.getAttrib());
        // The offset must be taken before the shape is written, because writing moves it past the
        // new record; the index entry then pairs this start offset with the returned length.
        int offset = shapeFileWriter.getOffset();
        int recordLength = shapeFileWriter.writeEntity(entity.getShape());
        shxWriter.writeEntity(offset, recordLength);
    }

}
