/*
 * Holds a multi-part geometry (box, list of ArcPart, point count) and converts it to and from the
 * shapefile record layout. That layout is: type at byte 0, box at bytes 4 to 35, part count at 36,
 * point count at 40, one 4-byte part start index per part from 44, then 16 bytes (x, y) per point.
 * Parsing goes through init, which validates counts and offsets and lets
 * ArcGeometryFromRecordFactory split the points into parts. toNativeFormat writes the same layout
 * back, sized by the overridable getNumBytes.
 */
package gis.shared.shapefile;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.CoordinateSequence;
import com.vividsolutions.jts.geom.Envelope;

import de.gallanix.gis.gisterm.shapefile.ShapeUtilities;
import de.gallanix.lib.tools.number.NumberConversions;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent class for lines/polygons that are composed of an array of
 * parts, each consisting of a list of points.
 *
 */
public abstract class AbstractArcBoxedParts extends AbstractArcGeometry
{

    private ArcBox box;

    private List parts;

    /**
     * Taken from the record in init or summed by addPart; toNativeFormat sizes its buffer from it,
     * while writeParts writes each part's own points.
     */
    private int numPoints = 0;

    public AbstractArcBoxedParts()
    {
        this(new ArcBox(), new ArrayList());
    }

    public AbstractArcBoxedParts(ArcBox box, List parts)
    {
        this.box = box;
        this.parts = parts;
    }

    public AbstractArcBoxedParts(byte rec[])
    {
        init(rec);
    }

    protected final int[] init(byte rec[])
    {
        box = ArcGeometryFromRecordFactory.get_box(rec);
        int n_parts = NumberConversions.convertLittleEndianBytesToInt(rec, 36);
        numPoints = NumberConversions.convertLittleEndianBytesToInt(rec, 40);
        // Sizes are checked in long arithmetic so huge counts cannot overflow int; e.g. 2 parts
        // and 5 points need 44 + 8 + 80 = 132 bytes.
        if (n_parts < 0 || numPoints < 0 || 44L + 4L * n_parts + 16L * numPoints > rec.length)
        {
            throw new IllegalArgumentException("Invalid number of parts or points in shape record");
        }

        int[] part_offsets = new int[n_parts];
        for (int i = 0; i < n_parts; i++)
        {
            part_offsets[i] = NumberConversions.convertLittleEndianBytesToInt(rec, 44 + 4 * i);
            // Each start index must lie in 0..numPoints and not fall below the previous one; e.g.
            // [0, 3] with 5 points gives parts of 3 and 2 points.
            if (part_offsets[i] < 0 || part_offsets[i] > numPoints
                    || (i > 0 && part_offsets[i] < part_offsets[i - 1]))
            {
                throw new IllegalArgumentException("Invalid part offset in shape record");
            }
        }
        parts = ArcGeometryFromRecordFactory.getParts(rec, 44 + n_parts * 4, rec.length, part_offsets, numPoints,
                n_parts);
        // The offsets are returned so subclasses can split trailing per-point values along the
        // same parts.
        return part_offsets;
    }

    @Override
    public int getNumParts()
    {
        return parts.size();
    }

    @Override
    public int getNumPoints()
    {
        return numPoints;
    }

    @Override
    public ArcBox getBoundingBox()
    {
        return box;
    }

    @Override
    public ArcPart getPart(int i)
    {
        return (ArcPart) parts.get(i);
    }

    protected void addPart(ArcPart part)
    {
        // Keeps the box and numPoints in step with the parts as they are appended.
        box.accomodate(part.getBoundingBox());
        parts.add(part);
        numPoints += part.getNumPoints();
    }

    @Override
    public byte[] toNativeFormat()
    {

        int num_parts = getNumParts();
        int num_points = getNumPoints();

        // getNumBytes is virtual, so a subclass that appends data after the points gets a buffer
        // large enough for it.
        byte[] buffer = new byte[getNumBytes()];

        NumberConversions.convertIntToLittleEndianBytes(buffer, 0, getShapeType());

        NumberConversions.convertDoubleToLittleEndianBytes(buffer, 4, box.X_min);
        NumberConversions.convertDoubleToLittleEndianBytes(buffer, 12, box.Y_min);
        NumberConversions.convertDoubleToLittleEndianBytes(buffer, 20, box.X_max);
        NumberConversions.convertDoubleToLittleEndianBytes(buffer, 28, box.Y_max);
        NumberConversions.convertIntToLittleEndianBytes(buffer, 36, num_parts);
        NumberConversions.convertIntToLittleEndianBytes(buffer, 40, num_points);

        writeParts(buffer);

        return buffer;
    }

    private void writeParts(byte[] buffer)
    {
        int partCount = getNumParts();
        int pointsOffset = 44 + 4 * partCount;
        int partOffset = 0;
        /*
         * offset to the beginning of this part, in units of points (x,y
         * coordinate pairs)
         */
        for (int i = 0; i < partCount; i++)
        {
            ArcPart part = getPart(i);
            NumberConversions.convertIntToLittleEndianBytes(buffer, 44 + 4 * i, partOffset);
            int partsPointCount = part.getNumPoints();
            CoordinateSequence coords = part.getCoordinates();
            // partOffset counts the points of earlier parts; e.g. parts of 3 and 2 points get
            // start indices 0 and 3, and the second part's first point lands at byte 52 + 16 * 3 =
            // 100.
            int offsetBase = pointsOffset + 16 * partOffset;
            for (int j = 0; j < partsPointCount; j++)
            {
                int offset = offsetBase + 16 * j;
                Coordinate coordinate = coords.getCoordinate(j);
                NumberConversions.convertDoubleToLittleEndianBytes(buffer, offset, coordinate.x);
                NumberConversions.convertDoubleToLittleEndianBytes(buffer, offset + 8, coordinate.y);
            }
            partOffset += partsPointCount; // offset is in units of points
        }
    }

    @Override
    public int getNumBytes()
    {
        return 44 + 4 * getNumParts() + 16 * getNumPoints();
    }

    @Override
    public Envelope getEnvelope()
    {
        return ShapeUtilities.asEnvelope(box);
    }
}
