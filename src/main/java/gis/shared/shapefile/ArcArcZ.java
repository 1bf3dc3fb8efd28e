/*
 * PolyLineZ geometry whose inherited per-point value range, parsed from the record trailer or
 * widened as parts are added, is exposed as the Z range.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

public class ArcArcZ extends AbstractExtendedArcArc
{
    public ArcArcZ()
    {
    }

    public ArcArcZ(byte rec[])
    {
        super(rec);
    }

    public double getBoundingZMin()
    {
        return minBound;
    }

    public double getBoundingZMax()
    {
        return maxBound;
    }

    @Override
    public ShapeType getShapeTypeEnum()
    {
        return ShapeType.POLY_LINE_Z;
    }
}
