package de.gallanix.cadenza.integration.dbase.export.tableresult;

import de.gallanix.lib.attribute.ITableAttributeDescription;

/** Gives the length of the longest value of a String attribute. */
public interface IStringAttributeValueMaxLengthProvider {

  public int getMaxLength(ITableAttributeDescription attributeDescription);
}
