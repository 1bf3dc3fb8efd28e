package de.gallanix.gis.shapefile;

public interface IShapeFileConstants {

	/**
	 * The integer header length in bytes
	 */
	int HEADER_LENGTH = 100;
	
	String EXTENSION_SHX = ".shx";
	String EXTENSION_SHP = ".shp";
	String EXTENSION_DBF = ".dbf";
}
