/*
 * Reads a shapefile set from streams strictly in order, handing each geometry with its attributes
 * to an ArcConsumer. The constructor reads the headers of all three streams and the whole shx
 * index up front, which leaves the shp and dbf streams at their first record. readFile then
 * advances current_entity, reading one shp record and one dbf record per step so both streams stay
 * in step. A dbf stream is required here, and an optional projection stream supplies a WKT string.
 */
package gis.shared.shapefile;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.disy.commons.core.progress.ICancelable;
import net.disy.commons.core.progress.IProgressMonitor;
import net.disy.commons.core.progress.NullProgressMonitor;
import net.disy.commons.core.progress.ProgressUtilities;

public class ShapefileStreamAccess extends ShapeInput {
    private final boolean dbf_file_exists = true;
    private int current_entity;
    private String wkt;

    public ShapefileStreamAccess(InputStream shp, InputStream shx,
            InputStream dbf) throws ArcShapeException {
        // Delegates with no projection stream, so getWkt returns null.
        this(shp, shx, dbf, null);
    }

    public ShapefileStreamAccess(InputStream shp, InputStream shx,
            InputStream dbf, InputStream projectionStream)
            throws ArcShapeException {
        try {
            // Only the first line of the projection stream is kept.
            wkt = readReferenceSystem(projectionStream);
            shp_input = new DataInputStream(shp);
            shx_input = new DataInputStream(shx);
            dbf_input = new DataInputStream(dbf);
            readShapeHeader();
            readDbaseHeader();
            if (entities != shp_entities) {
                throw new ArcShapeException(
                        "Number of entities in Shapefile and dBASE file differs");
            }
            num_attrib = (dbf_head_bytes / 32) - 1;
            get_DBFFields();
            // header + fields + carriage
            dbf.skip(1);
            // Consumes the rest of the shx stream, one 8-byte entry per entity.
            get_shp_offsets();
        } catch (IOException e) {
            throw new ArcShapeException(e);
        }
        // current_entity is the index of the next record to read; readFile continues from it, so a
        // second call after completion reads nothing.
        current_entity = 0;
    }

    private String readReferenceSystem(InputStream projectionStream)
            throws IOException {
        if (projectionStream == null) {
            return null;
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                projectionStream));
        return reader.readLine();
    }

    public void readFile(ArcConsumer c, ICancelable cancelable)
            throws ArcShapeException, InterruptedException {
        // No clip box and a progress monitor that ignores reports.
        readFile(c, cancelable, NullProgressMonitor.getInstance());
    }

    public void readFile(ArcConsumer c, ICancelable cancelable,
            IProgressMonitor progressMonitor) throws ArcShapeException,
            InterruptedException {
        readFile(c, null, cancelable, progressMonitor);
    }

    /**
     * Reads the remaining entities sequentially; current_entity tracks the
     * progress of access. At final state current_entity equals entities.
     */
    public void readFile(ArcConsumer c, ArcBox b, ICancelable cancelable,
            IProgressMonitor progressMonitor) throws ArcShapeException,
            InterruptedException {
        // One unit of progress is reported per record, including records that yield no entity.
        progressMonitor.beginTask("", entities);
        try {
            while (current_entity < entities) {
                // Cancellation is checked before each record and surfaces as InterruptedException.
                ProgressUtilities.checkInterrupted(cancelable);
                ArcDBEntity entity = readArcDBEntity(b);
                if (entity != null) {
                    // readArcDBEntity has already advanced current_entity, so the first record is
                    // passed with the number 1.
                    c.consume(entity, current_entity);
                }
                progressMonitor.worked(1);
            }
        } catch (IOException e) {
            throw new ArcShapeException(e);
        } finally {
            progressMonitor.done();
        }
    }

    /**
     * When the reader yields no geometry, e.g. when clipped away by the box, the matching dbf
     * record is still skipped so the two streams stay aligned.
     */
    private ArcDBEntity readArcDBEntity(ArcBox box) throws IOException,
            ArcShapeException {
        ArcDBEntity entity = null;
        if (current_entity < entities) {
            IArcEntity shape = readRecord(current_entity, box);
            if (shape != null) {
                entity = new ArcDBEntity(shape, getDBAttribs());
            } else {
                skipDBAttribs();
            }
            current_entity++;
        }
        return entity;
    }

    @Override
    protected boolean isDbfFileExists() {
        return dbf_file_exists;
    }

    public String getWkt() {
        return wkt;
    }

}
