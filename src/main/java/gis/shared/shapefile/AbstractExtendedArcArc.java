/*
 * Polyline base for the M and Z variants. addPolylinePart stores the part through addPart, which
 * updates the box, part list and point count, then widens the extra-value range from the part's z
 * values.
 */
package gis.shared.shapefile;

public abstract class AbstractExtendedArcArc extends AbstractExtendedArcBoxedParts implements
        IArcArc
{
    public AbstractExtendedArcArc()
    {
    }

    public AbstractExtendedArcArc(byte rec[])
    {
        super(rec);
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
        addToBounds(part);
    }
}
