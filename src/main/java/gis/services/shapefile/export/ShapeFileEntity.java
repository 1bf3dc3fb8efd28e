/*
 * Pairs a shape geometry with its dBase attribute record, keeping both references as passed, so
 * ShapefileExport can hand them to the stream output as one entity.
 */
package gis.services.shapefile.export;

import de.gallanix.cadenza.integration.dbase.record.DbaseRecord;

import gis.shared.shapefile.IArcEntity;

public class ShapeFileEntity
{
    private IArcEntity shape;
    private DbaseRecord attributes;

    public ShapeFileEntity(IArcEntity shape, DbaseRecord attributes)
    {
        this.shape = shape;
        this.attributes = attributes;
    }

    public IArcEntity getShape()
    {
        return shape;
    }

    public DbaseRecord getAttrib()
    {
        return attributes;
    }
}
