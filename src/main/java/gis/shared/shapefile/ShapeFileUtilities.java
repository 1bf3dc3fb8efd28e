/*
 * Builds the fixed shapefile main header for a given bounding box, total length and shape type, as
 * a new array of IShapeFileConstants.HEADER_LENGTH bytes. ShapeFileWriter calls it with the header
 * length when the file is created and again with the final length on close.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeFileConstants;
import de.gallanix.lib.tools.number.NumberConversions;

public class ShapeFileUtilities {
	/**
	 * shapeLength is taken in bytes and stored halved as 16-bit words, e.g. 1000 bytes become 500.
	 * Fields up to offset 24 are written big-endian, those from offset 28 little-endian.
	 */
	public static byte[] getShapeHeaderBytes(ArcBox arcBox, int shapeLength, ShapeType shapeType) {
	    byte[] shp_head = new byte[IShapeFileConstants.HEADER_LENGTH];
	    /* 0 Shapelib Magic */
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 0, 9994);
	    /* 4-20 5 0-Felder (INT32) */
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 4, 0);
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 8, 0);
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 12, 0);
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 16, 0);
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 20, 0);
	        /* 24 Gesamtlaenge inkl. Headergroesse */
	    NumberConversions.convertIntToBigEndianBytes(shp_head, 24, shapeLength / 2);
	        /* 28 Version */
	    NumberConversions.convertIntToLittleEndianBytes(shp_head, 28, 1000);
	        /* 32 Shapetyp (INT32)*/
	    NumberConversions.convertIntToLittleEndianBytes(shp_head, 32, shapeType.getValue());
	        /* 36 Rechteck (Xmin, Ymin, Xmax, Ymax) */
	    NumberConversions.convertDoubleToLittleEndianBytes(shp_head, 36, arcBox.X_min);
	    NumberConversions.convertDoubleToLittleEndianBytes(shp_head, 44, arcBox.Y_min);
	    NumberConversions.convertDoubleToLittleEndianBytes(shp_head, 52, arcBox.X_max);
	    NumberConversions.convertDoubleToLittleEndianBytes(shp_head, 60, arcBox.Y_max);
	        /* 68-99 Z- und M-Bereich bleiben 0 */
	    for (int i = 68; i < IShapeFileConstants.HEADER_LENGTH; i++) shp_head[i]=0;
		return shp_head;
	}

}
