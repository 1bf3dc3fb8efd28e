// Stand-in for the maker's commons library (net.disy.commons), which may not be fetched: the called members only.
package net.disy.commons.core.util;

public class Ensure {

  private Ensure() {
    // Prevent instantiation.
  }

  public static void ensureArgumentNotNull(final Object object) {
    if (object == null) {
      throw new IllegalArgumentException("Argument must not be null"); //$NON-NLS-1$
    }
  }

  public static void ensureArgumentArrayContentsNotNull(final Object[] objects) {
    for (int i = 0; i < objects.length; i++) {
      if (objects[i] == null) {
        throw new IllegalArgumentException("Array element " + i + " must not be null"); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }

  public static void ensureNotNull(final Object object) {
    if (object == null) {
      throw new IllegalStateException("Object must not be null"); //$NON-NLS-1$
    }
  }
}
