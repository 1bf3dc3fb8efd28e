/*
 * Extends the multi-part geometry with one extra double per point plus a min/max range, stored
 * after the points as min, max, then the values part after part. The byte constructor parses the
 * base layout via init and copies each part's slice of values into the z of its coordinate
 * sequence. toNativeFormat writes them back from there, and addToBounds widens the range from
 * those z values.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.geometry.BasicCoordinateSequence;
import de.gallanix.lib.tools.number.NumberConversions;

import java.util.List;

/**
 * Parent class for lines/polygons that are composed of an array of
 * parts, each consisting of a list of points.
 *
 */
abstract class AbstractExtendedArcBoxedParts extends AbstractArcBoxedParts
{

    /**
     * Starts at +infinity and -infinity so the first value added sets both bounds.
     */
    protected double minBound = Double.POSITIVE_INFINITY;
    protected double maxBound = Double.NEGATIVE_INFINITY;

    protected AbstractExtendedArcBoxedParts()
    {
    }

    public AbstractExtendedArcBoxedParts(ArcBox box, List parts)
    {
        super(box, parts);
    }

    protected AbstractExtendedArcBoxedParts(byte rec[])
    {
        // Passing nulls leaves box and parts to init, which is called here instead of in the
        // byte-array parent constructor because the part offsets it returns are needed below.
        super(null, null);
        int[] part_offsets = init(rec);
        int n_parts = getNumParts();
        int n_points = getNumPoints();

        // The trailer starts right after the points; e.g. 2 parts and 5 points put min at byte
        // 132, max at 140 and the values at 148 through 187.
        int offset = super.getNumBytes();
        minBound = NumberConversions.convertLittleEndianBytesToDouble(rec, offset);
        maxBound = NumberConversions.convertLittleEndianBytesToDouble(rec, offset + 8);
        offset += 16;

        double[] zArray = new double[n_points];
        for (int i = 0; i < n_points; i++)
        {
            zArray[i] = NumberConversions.convertLittleEndianBytesToDouble(rec, offset + i * 8);
        }
        int fromIdx = 0;
        int toIdx = 0;
        int lastIndex = n_parts - 1;
        for (int i = 0; i < n_parts; i++)
        {
            fromIdx = part_offsets[i];
            if (i < lastIndex)
            {
                toIdx = part_offsets[i + 1];
            }
            else
            {
                // The last part runs to the total point count; e.g. offsets [0, 3] with 5 points
                // give slices 0..2 and 3..4.
                toIdx = n_points;
            }
            int p = 0;
            double[] zs = new double[toIdx - fromIdx];
            for (int j = fromIdx; j < toIdx; j++)
            {
                zs[p++] = zArray[j];
            }
            ArcPart arcPart = getPart(i);
            BasicCoordinateSequence coordinates = arcPart.getCoordinates();
            coordinates.setZs(zs);
        }
    }

    @Override
    public byte[] toNativeFormat()
    {
        byte buffer[] = super.toNativeFormat();
        int offset = super.getNumBytes();
        NumberConversions.convertDoubleToLittleEndianBytes(buffer, offset, minBound);
        offset += 8;
        NumberConversions.convertDoubleToLittleEndianBytes(buffer, offset, maxBound);
        offset += 8;
        // One Z (or M) a point, part after part, where the byte[] constructor reads them.
        for (int i = 0; i < getNumParts(); i++)
        {
            BasicCoordinateSequence coordinates = getPart(i).getCoordinates();
            for (int j = 0; j < coordinates.size(); j++, offset += 8)
            {
                NumberConversions.convertDoubleToLittleEndianBytes(buffer, offset, coordinates.getCoordinate(j).z);
            }
        }
        return buffer;
    }

    @Override
    public int getNumBytes()
    {
        return super.getNumBytes() + 16 + getNumPoints() * 8;
    }

    protected void addToBounds(ArcPart part)
    {
        BasicCoordinateSequence coordinates = part.getCoordinates();
        for (int i = 0; i < coordinates.size(); i++)
        {
            addToBounds(coordinates.getCoordinate(i).z, coordinates.getCoordinate(i).z);
        }
    }

    private void addToBounds(double min, double max)
    {
        minBound = Math.min(min, minBound);
        maxBound = Math.max(max, maxBound);
    }
}
