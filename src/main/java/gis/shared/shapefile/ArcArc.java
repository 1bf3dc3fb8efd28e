/*
 * Plain polyline of the POLY_LINE type. It is parsed from a record through the parent constructor
 * or built by appending parts, which go straight to addPart with no extra value range.
 */
package gis.shared.shapefile;

import de.gallanix.gis.gisterm.shapefile.ShapeType;

public class ArcArc extends AbstractArcBoxedParts implements IArcArc
{

    public ArcArc()
    {
    }

    public ArcArc(byte rec[])
    {
        super(rec);
    }

    @Override
    public ShapeType getShapeTypeEnum()
    {
        return ShapeType.POLY_LINE;
    }

    @Override
    public double length()
    {
        throw new RuntimeException("Method length() not implemented.");
    }

    @Override
    public boolean isClosed()
    {
        throw new RuntimeException("Method isClosed() not implemented.");
    }

    @Override
    public void addPolylinePart(ArcPart part)
    {
        addPart(part);
    }
}
