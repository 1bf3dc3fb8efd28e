// Stand-in for the maker's commons library (net.disy.commons), which may not be fetched: the called members only.
package net.disy.commons.core.util;

public class ObjectUtilities {

  private ObjectUtilities() {
    // Prevent instantiation.
  }

  /** Null-safe equality: two nulls are equal. */
  public static boolean equals(final Object first, final Object second) {
    return first == null ? second == null : first.equals(second);
  }
}
