package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.gisterm.shapefile.reader.IIncrementalShapeEntityReader;
import de.gallanix.gis.gisterm.shapefile.reader.ShapeEntityReaderFactory;
import de.gallanix.gis.shapefile.IShapeFileConstants;
import de.gallanix.lib.logging.Logger;
import de.gallanix.lib.logging.Logging;
import de.gallanix.lib.tools.number.NumberConversions;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.IOException;

/**
 * This class provides data structures for the shapeinput and methods to read
 * those. <br>
 * To extract the attribute filed information of the dBase file an inherited
 * DBInput class is used. <br>
 * The shapefile header is read by helper methods of this class. In the
 * member shapetype the information on the shapetype of the shapefile is stored.
 * The shape box of the file is stored by four double members. The shape index
 * file extraction is done by helper functions, the offset values are
 * transferred to member shp_offset.<br>
 * Subclasses have to provide methods to open the four dedicated input streams
 * for the shp file, shx file, dbf file and prj file. The dbf file is handled as
 * optional and pointers can be NULL. Is also provides the method to read one ArcEntity.
 * Subclasses have also to care about the final call to the close functions.
 */
public abstract class ShapeInput extends DBInput {
	private static final Logger logger = Logging.getLogger(ShapeInput.class);
	protected int shp_entities;
	private ShapeType shapetype;
	private double X_min;
	private double Y_min;
	private double X_max;
	private double Y_max;
	private int shp_length;
	private int shx_length;
	protected DataInput shp_input;
	protected DataInput shx_input;
	private int[] shp_offset;
	@SuppressWarnings("unused")
	private int[] shp_cont_len;

	public final int getShapeType() {
		return shapetype.getValue();
	}

	protected final int getShapeOffset(int index) {
		return shp_offset[index];
	}

	public final ArcBox getArcBox() {
		return new ArcBox(X_min, Y_min, X_max, Y_max);
	}

	@Override
	public final int getNumAttrib() throws ArcShapeException {
		ensureDBaseFileExists();
		return super.getNumAttrib();
	}

	protected final void ensureDBaseFileExists() throws ArcShapeException {
		if (!isDbfFileExists()) {
			throw new ArcShapeException("No dBASE file present");
		}
	}

	protected abstract boolean isDbfFileExists();

	@Override
	public final DBInfo getDBInfo() throws ArcShapeException {
		ensureDBaseFileExists();
		return super.getDBInfo();
	}

	public final int getSHPFileLength() {
		return shp_length;
	}

	public final int getSHXFileLength() {
		return shx_length;
	}

	@Override
	public final int getDBFFileLength() throws ArcShapeException {
		ensureDBaseFileExists();
		return super.getDBFFileLength();
	}

	/**
	 * Reads one entity from a shape file input. Reads whole entity incl. record
	 * header. Input must be in offset position for record. To clip entity
	 * during reading the arcbox parameter has to contain either a clipping box or a NULL
	 * pointer.
	 *
	 * @param recordIndex
	 *            record index to be read, checks record number with this value
	 * @param clipBox
	 *            pointer to the clipping arcbox
	 *
	 * @return IArcEntity*
	 * @throws ArcShapeException
	 * @throws IOException
	 */
	protected final IArcEntity readRecord(int recordIndex, ArcBox clipBox) throws ArcShapeException, IOException {
		byte[] shapeRecordHeader = new byte[8];
		shp_input.readFully(shapeRecordHeader);
		checkRecordNumber(shapeRecordHeader, recordIndex);
		int contentLength = NumberConversions.convertBigEndianBytesToInt(shapeRecordHeader, 4) * 2;
		if (contentLength < 0) {
			throw new ArcShapeException("Illegal content length in shape input: " + contentLength);
		}

		ShapeEntityReaderFactory factory = ShapeEntityReaderFactory.getInstance();
		IIncrementalShapeEntityReader reader = factory.getReader(getShapeTypeEnum());
		if (null == reader) {
			throw new ArcShapeException("Unsupported Shapetype '" + getShapeTypeEnum() + "'");
		}

		return reader.readEntity(shp_input, contentLength, clipBox);
	}

	private void checkRecordNumber(byte[] shapeRecordHeader, int recordIndex) {
		int actualRecordNumber = NumberConversions.convertBigEndianBytesToInt(shapeRecordHeader, 0);
		int expectedRecordNumber = recordIndex + 1;
		if (actualRecordNumber != expectedRecordNumber) {
			logger.warn("Illegal shapefile record number ignored, expected " + expectedRecordNumber
                    + " but was " + actualRecordNumber);
		}
	}

	/**
	 * Reads one entity from a shape file input. Reads header and content of the
	 * shape record and returns the content. Input must be in offset position at
	 * the beginning of the record.
	 */
	protected final byte[] getNativeEntity(int entity_nr) throws ArcShapeException, IOException {
		byte[] shp_rec_head = new byte[8];
		shp_input.readFully(shp_rec_head);
		if (NumberConversions.convertBigEndianBytesToInt(shp_rec_head, 0) != entity_nr + 1) {
			throw new ArcShapeException("Wrong entity number in shape input");
		}
		int cont_len = NumberConversions.convertBigEndianBytesToInt(shp_rec_head, 4);
		// number of 16bit words, multiplying gives number of byte
		cont_len *= 2;
		if (cont_len < 0) {
			throw new ArcShapeException("Illegal content length in shape input: " + cont_len);
		}
		return readContent(cont_len);
	}

	private byte[] readContent(int length) throws IOException {
		ByteArrayOutputStream content = new ByteArrayOutputStream(Math.min(length, 8192));
		byte[] buffer = new byte[Math.min(length, 8192)];
		int remaining = length;
		while (remaining > 0) {
			int chunk = Math.min(remaining, buffer.length);
			shp_input.readFully(buffer, 0, chunk);
			content.write(buffer, 0, chunk);
			remaining -= chunk;
		}
		return content.toByteArray();
	}

	/**
	 * Reads the shp header of the shp and shx streams. Fills the shp header
	 * members and sets the entity number into the member shp_entities.
	 * Stream positions are moved past the header.
	 */
	protected final void readShapeHeader() throws IOException, ArcShapeException {
		get_shp_head();
		byte[] shx_head = new byte[IShapeFileConstants.HEADER_LENGTH];
		shx_input.readFully(shx_head);
		// test shx_head
		if (NumberConversions.convertBigEndianBytesToInt(shx_head, 0) != 9994) {
			throw new ArcShapeException("shx Input: no shapefile");
		}
		this.shx_length = NumberConversions.convertBigEndianBytesToInt(shx_head, 24) * 2;
		if (NumberConversions.convertLittleEndianBytesToInt(shx_head, 32) != shapetype.getValue()) {
			throw new ArcShapeException("Shapetypes of shp and shx input differ");
		}
		shp_entities = (shx_length - IShapeFileConstants.HEADER_LENGTH) / 8;
		if (shp_entities < 0) {
			throw new ArcShapeException("shx Input: illegal file length " + shx_length);
		}
	}

	private final void get_shp_head() throws IOException, ArcShapeException {
		byte[] shp_head = new byte[IShapeFileConstants.HEADER_LENGTH];
		shp_input.readFully(shp_head);
		if (NumberConversions.convertBigEndianBytesToInt(shp_head, 0) != 9994) {
			throw new ArcShapeException("shp Input: no shapefile");
		}
		shp_length = NumberConversions.convertBigEndianBytesToInt(shp_head, 24) * 2;
		shapetype = ShapeType.getByValue(NumberConversions.convertLittleEndianBytesToInt(shp_head, 32));
		X_min = NumberConversions.convertLittleEndianBytesToDouble(shp_head, 36);
		Y_min = NumberConversions.convertLittleEndianBytesToDouble(shp_head, 44);
		X_max = NumberConversions.convertLittleEndianBytesToDouble(shp_head, 52);
		Y_max = NumberConversions.convertLittleEndianBytesToDouble(shp_head, 60);
	}

	protected final void get_shp_offsets() throws IOException {
		shp_offset = new int[shp_entities];
		shp_cont_len = new int[shp_entities];
		for (int i = 0; i < shp_entities; i++) {
			byte[] idx_record = new byte[8];
			shx_input.readFully(idx_record);
			shp_offset[i] = NumberConversions.convertBigEndianBytesToInt(idx_record, 0) * 2;
			shp_cont_len[i] = NumberConversions.convertBigEndianBytesToInt(idx_record, 4) * 2;
		}
	}

	public final ShapeType getShapeTypeEnum() {
		return shapetype;
	}

}
