/*
 * PolyLineM geometry: the inherited min/max range, read from the record trailer or widened as
 * parts are added, is exposed as the M range.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

public class ArcArcM extends AbstractExtendedArcArc
{
    public ArcArcM()
    {
    }

    public ArcArcM(byte rec[])
    {
        super(rec);
    }

    @Override
    public ShapeType getShapeTypeEnum()
    {
        return ShapeType.POLY_LINE_M;
    }

    public double getBoundingMMin()
    {
        return minBound;
    }

    public double getBoundingMMax()
    {
        return maxBound;
    }
}
