package de.gallanix.cadenza.integration.dbase;

/**
 * The value types of dBASE fields; getValue gives the codes that DBInput and DBEntity switch on,
 * getCode the field type character in a dBASE header.
 */
public enum DBInfoType {
  STRING('C'), INTEGER('N'), DOUBLE('N'), DATE('D'), BOOLEAN('L'), LONG('N'), FLOAT('F');

  private final char code;

  private DBInfoType(final char code) {
    this.code = code;
  }

  public int getValue() {
    return ordinal();
  }

  public char getCode() {
    return code;
  }
}
