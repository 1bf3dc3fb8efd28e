package de.gallanix.cadenza.integration.dbase.export;

import java.io.IOException;
import java.io.RandomAccessFile;

public class DbaseUtilities {

  private DbaseUtilities() {
    // Prevent instantiation.
  }

  /** Overwrites the first bytes of the finished file with the header. */
  public static void writeHeader(final String fileName, final byte[] header) throws IOException {
    final RandomAccessFile file = new RandomAccessFile(fileName, "rw"); //$NON-NLS-1$
    try {
      file.write(header);
    }
    finally {
      file.close();
    }
  }
}
