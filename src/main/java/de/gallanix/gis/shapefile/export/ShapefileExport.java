/*
 * Exports shape entries to a shapefile set through ShapefileStreamOutput. The constructor derives
 * a dBase header from the attribute descriptions and opens the output with it. Each write turns an
 * entry into a dBase record plus its geometry and passes the pair on as a ShapeFileEntity. Entries
 * must be written before close, which shuts the output.
 */
package de.gallanix.gis.shapefile.export;

import de.gallanix.cadenza.integration.dbase.export.tableresult.AttributeNameMapping;
import de.gallanix.cadenza.integration.dbase.export.tableresult.DbaseHeaderFactory;
import de.gallanix.cadenza.integration.dbase.export.tableresult.IStringAttributeValueMaxLengthProvider;
import de.gallanix.cadenza.integration.dbase.header.IDbaseHeader;
import de.gallanix.cadenza.integration.dbase.record.DbaseRecord;
import de.gallanix.gis.gisterm.shapefile.ShapeType;
import de.gallanix.gis.shapefile.IShapeEntry;
import de.gallanix.lib.attribute.ITableAttributeDescription;

import gis.services.shapefile.export.ShapeFileEntity;
import gis.shared.shapefile.IArcEntity;
import gis.shared.shapefile.ShapefileStreamOutput;

import java.io.IOException;

import net.disy.commons.core.util.Ensure;

public class ShapefileExport implements IShapefileExport {

  /**
   * Fixes the column order: record column i holds the value for attributeDescriptions[i], the same
   * array the header is built from.
   */
  private final ITableAttributeDescription[] attributeDescriptions;
  private final IDbaseHeader dbaseHeader;
  private final ShapefileStreamOutput shapeOut;

  public ShapefileExport(
      ShapeType shapeType,
      String shapeFileBaseName,
      ITableAttributeDescription[] attributeDescriptions,
      IStringAttributeValueMaxLengthProvider maxLengthProvider) {
    Ensure.ensureArgumentNotNull(shapeType);
    Ensure.ensureArgumentNotNull(shapeFileBaseName);
    Ensure.ensureArgumentNotNull(attributeDescriptions);
    Ensure.ensureArgumentArrayContentsNotNull(attributeDescriptions);

    this.attributeDescriptions = attributeDescriptions;
    AttributeNameMapping attributeNameMapping = new AttributeNameMapping();
    this.dbaseHeader = new DbaseHeaderFactory(
        attributeDescriptions,
        maxLengthProvider,
        attributeNameMapping).createHeader();
    this.shapeOut = new ShapefileStreamOutput(shapeFileBaseName, dbaseHeader, shapeType);
  }

  @Override
  public void close() throws IOException {
    shapeOut.close();
  }

  @Override
  public void write(IShapeEntry entry) throws IOException {
    // The record is built before the geometry is fetched, and both go out in one writeEntity call.
    DbaseRecord record = createDBData(entry);
    IArcEntity geometry = entry.getArcGeometry();
    ShapeFileEntity arcEntity = new ShapeFileEntity(geometry, record);
    shapeOut.writeEntity(arcEntity);
  }

  private DbaseRecord createDBData(IShapeEntry entry) {
    DbaseRecord record = new DbaseRecord(dbaseHeader);
    for (int i = 0; i < attributeDescriptions.length; i++) {
      // Each value is looked up in the entry by the description's name and stored at the same
      // index i.
      record.setAttributeValue(i, entry.getAttributeValue(attributeDescriptions[i].getName()));
    }
    return record;
  }

}
