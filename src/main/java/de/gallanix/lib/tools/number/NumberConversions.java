/*
 * Static helpers that read and write 32-bit ints and 64-bit doubles at an offset in a byte array,
 * in little-endian or big-endian order, plus an unsigned 16-bit little-endian read. Callers must
 * leave room for 4 or 8 bytes past the offset.
 */
package de.gallanix.lib.tools.number;

/**
 * Conversions between numbers and their byte representations at an offset in a byte array.
 */
public class NumberConversions {

  private NumberConversions() {
    // Prevent instantiation.
  }

  public static int convertLittleEndianBytesToInt(final byte[] bytes, final int offset) {
    // Masking with 0xff stops sign extension: the bytes FF 00 00 00 give 255, not -1.
    return (bytes[offset] & 0xff)
        | (bytes[offset + 1] & 0xff) << 8
        | (bytes[offset + 2] & 0xff) << 16
        | (bytes[offset + 3] & 0xff) << 24;
  }

  public static int convertBigEndianBytesToInt(final byte[] bytes, final int offset) {
    return (bytes[offset] & 0xff) << 24
        | (bytes[offset + 1] & 0xff) << 16
        | (bytes[offset + 2] & 0xff) << 8
        | (bytes[offset + 3] & 0xff);
  }

  /** An unsigned 16-bit little-endian value, from 0 to 65535. */
  public static int Little16ToInt(final byte[] bytes, final int offset) {
    return (bytes[offset] & 0xff) | (bytes[offset + 1] & 0xff) << 8;
  }

  public static double convertLittleEndianBytesToDouble(final byte[] bytes, final int offset) {
    long bits = 0;
    // Starting with the last byte moves the first byte into the lowest bits, as little-endian
    // order requires.
    for (int i = 7; i >= 0; i--) {
      bits = bits << 8 | (bytes[offset + i] & 0xff);
    }
    return Double.longBitsToDouble(bits);
  }

  public static void convertIntToLittleEndianBytes(final byte[] bytes, final int offset, final int value) {
    for (int i = 0; i < 4; i++) {
      // Shifts of 0, 8, 16 and 24 write the lowest byte first, so 0x01020304 becomes 04 03 02 01.
      bytes[offset + i] = (byte) (value >>> 8 * i);
    }
  }

  public static void convertIntToBigEndianBytes(final byte[] bytes, final int offset, final int value) {
    for (int i = 0; i < 4; i++) {
      bytes[offset + 3 - i] = (byte) (value >>> 8 * i);
    }
  }

  public static void convertDoubleToLittleEndianBytes(final byte[] bytes, final int offset, final double value) {
    final long bits = Double.doubleToLongBits(value);
    for (int i = 0; i < 8; i++) {
      bytes[offset + i] = (byte) (bits >>> 8 * i);
    }
  }
}
