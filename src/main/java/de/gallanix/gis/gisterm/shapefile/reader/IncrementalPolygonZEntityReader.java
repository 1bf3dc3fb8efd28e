/*
 * Reads one PolygonZ record from a shapefile stream and hands the full content to
 * ArcGeometryFromRecordFactory. Null shapes and records whose box a given envelope does not
 * contain both yield null, so callers cannot tell the two apart; any other shape type throws.
 */
package de.gallanix.gis.gisterm.shapefile.reader;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.lib.tools.number.NumberConversions;

import gis.shared.shapefile.ArcBox;
import gis.shared.shapefile.ArcGeometryFromRecordFactory;
import gis.shared.shapefile.ArcShapeException;
import gis.shared.shapefile.IArcEntity;

import java.io.DataInput;
import java.io.IOException;

public class IncrementalPolygonZEntityReader implements IIncrementalShapeEntityReader {

	@Override
	public IArcEntity readEntity(final DataInput dataInput, final int contentLenght, final ArcBox envelope)
			throws ArcShapeException, IOException {
		if (contentLenght < 4) {
			throw new ArcShapeException("Invalid content length found in shape input");
		}
		final byte[] cont = new byte[contentLenght];
		if (contentLenght < 44) {
			dataInput.readFully(cont);
		} else {
			dataInput.readFully(cont, 0, 44);
		}
		final int this_shape = NumberConversions.convertLittleEndianBytesToInt(cont, 0);
		if (this_shape == ShapeType.NULL_SHAPE.getValue()) {
			return null;
		} else if (this_shape != ShapeType.POLYGON_Z.getValue()) {
			throw new ArcShapeException("Wrong entity type found in shape input");
		}
		final ArcBox box = ArcGeometryFromRecordFactory.get_box(cont);
		// A null envelope turns filtering off; a rejected record has its remaining contentLenght -
		// 44 bytes skipped, so the next read starts at the next record.
		if (envelope != null && !envelope.contains(box)) {
			dataInput.skipBytes(contentLenght - 44);
			return null;
		}
		dataInput.readFully(cont, 44, contentLenght - 44);
		return ArcGeometryFromRecordFactory.create(cont);
	}
}
