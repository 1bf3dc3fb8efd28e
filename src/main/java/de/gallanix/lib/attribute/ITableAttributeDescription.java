package de.gallanix.lib.attribute;

/** The name and value class of one attribute of a table. */
public interface ITableAttributeDescription {

  public String getName();

  public Class getType();
}
