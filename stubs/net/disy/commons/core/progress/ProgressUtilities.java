// Stand-in for the maker's commons library (net.disy.commons), which may not be fetched: the called members only.
package net.disy.commons.core.progress;

public class ProgressUtilities {

  private ProgressUtilities() {
    // Prevent instantiation.
  }

  /** Throws InterruptedException once the cancelable is canceled. */
  public static void checkInterrupted(final ICancelable cancelable) throws InterruptedException {
    if (cancelable.isCanceled()) {
      throw new InterruptedException();
    }
  }
}
