// Stand-in for the maker's commons library (net.disy.commons), which may not be fetched: the called members only.
package net.disy.commons.core.io;

import java.io.IOException;
import java.io.OutputStream;

public class IOUtilities {

  private IOUtilities() {
    // Prevent instantiation.
  }

  /** Closes quietly: a null argument or an IOException on closing is ignored. */
  public static void close(final ICloseable closeable) {
    try {
      if (closeable != null) {
        closeable.close();
      }
    }
    catch (final IOException e) {
      // Ignored: closing quietly.
    }
  }

  public static void close(final OutputStream outputStream) {
    try {
      if (outputStream != null) {
        outputStream.close();
      }
    }
    catch (final IOException e) {
      // Ignored: closing quietly.
    }
  }
}
