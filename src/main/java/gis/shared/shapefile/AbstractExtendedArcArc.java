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
    public void addPolylinePart(ArcPart part)
    {
        addPart(part);
        addToBounds(part);
    }
}
