/*
 * Writes the shx index file, a header followed by one 8-byte entry per record. The file is created
 * on the first writeEntity and gets a provisional header from the current length and box. close
 * rewrites the header once both are final. If no entity is ever written, close does nothing and no
 * file is created.
 */
package gis.shared.shapefile;

import de.gallanix.cadenza.integration.dbase.export.DbaseUtilities;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeFileConstants;
import de.gallanix.lib.tools.number.NumberConversions;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.disy.commons.core.io.ICloseable;
import net.disy.commons.core.io.IOUtilities;
import net.disy.commons.core.util.Ensure;

public class ShxWriter implements ICloseable {

    private final ShapeType shapeType;
    /**
     * Shared with the caller, who grows it while writing; it is read each time header bytes are
     * built.
     */
    private final ArcBox box;
    private OutputStream outputStream;
    private int shx_length;
    private final String fileName;

    public ShxWriter(String shapeFilePrefix, ShapeType shapeType, ArcBox box) {
        Ensure.ensureArgumentNotNull(shapeFilePrefix);
        Ensure.ensureArgumentNotNull(shapeType);
        Ensure.ensureArgumentNotNull(box);
        this.shapeType = shapeType;
        this.box = box;
        this.fileName = shapeFilePrefix + ".shx";
    }

    private boolean isInitialized() {
        return outputStream != null;
    }

    private void init() throws IOException {
        this.outputStream = new BufferedOutputStream(new FileOutputStream(
                fileName), 262144);
        // The length starts at the header size and grows by 8 per entry, e.g. three entries give
        // the header size plus 24.
        shx_length = IShapeFileConstants.HEADER_LENGTH;
        this.outputStream.write(getHeaderBytes());
    }

    @Override
    public void close() throws IOException {
        if (!isInitialized()) {
            return;
        }
        IOUtilities.close(outputStream);
        // The stream is closed first, then the header is overwritten in place with the final
        // length and box.
        DbaseUtilities.writeHeader(fileName, getHeaderBytes());
    }

    public void writeEntity(int offset, int recordLength) throws IOException {
        if (!isInitialized()) {
            init();
        }
        shx_length += 8;
        byte[] index_rec = new byte[8];
        // Byte values are stored as 16-bit word counts, e.g. byte offset 100 becomes 50.
        NumberConversions.convertIntToBigEndianBytes(index_rec, 0, offset / 2);
        NumberConversions.convertIntToBigEndianBytes(index_rec, 4, recordLength / 2);
        outputStream.write(index_rec);
    }

    private byte[] getHeaderBytes() {
        return ShapeFileUtilities.getShapeHeaderBytes(box, shx_length,
                shapeType);
    }
}
