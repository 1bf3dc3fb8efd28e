/*
 * Polygon base with per-point extra values. The default constructor starts from an empty box and
 * part list, and each added outer or hole part goes to ArcPolygonUtilities and then widens the
 * value range.
 */
package gis.shared.shapefile;

import java.util.ArrayList;

public abstract class AbstractExtendedArcPolygon extends AbstractExtendedArcBoxedParts implements
        IArcPolygon
{

    public AbstractExtendedArcPolygon()
    {
        super(new ArcBox(), new ArrayList());
    }

    public AbstractExtendedArcPolygon(byte rec[])
    {
        super(rec);
    }

    @Override
    public void addOuterPart(ArcPart outerPart)
    {
        ArcPolygonUtilities.addOuterPart(outerPart, this);
        addToBounds(outerPart);
    }

    @Override
    public void addHolePart(ArcPart holePart)
    {
        ArcPolygonUtilities.addHolePart(holePart, this);
        addToBounds(holePart);
    }
}
