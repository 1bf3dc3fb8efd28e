/*
 * Writes shape entries, each a geometry with attribute values, to an export target that close then
 * shuts.
 */
package de.gallanix.gis.shapefile.export;

import de.gallanix.gis.shapefile.IShapeEntry;

import java.io.IOException;

import net.disy.commons.core.io.ICloseable;

public interface IShapefileExport extends ICloseable {

  public void close() throws IOException;

  public void write(IShapeEntry entry) throws IOException;
}
