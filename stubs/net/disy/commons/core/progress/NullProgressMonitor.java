// Stand-in for the maker's commons library (net.disy.commons), which may not be fetched: the called members only.
package net.disy.commons.core.progress;

/** A progress monitor that does nothing. */
public class NullProgressMonitor implements IProgressMonitor {

  private static final NullProgressMonitor instance = new NullProgressMonitor();

  public static NullProgressMonitor getInstance() {
    return instance;
  }

  private NullProgressMonitor() {
    // Only the shared instance.
  }

  public void beginTask(final String name, final int totalWork) {
    // Nothing to report.
  }

  public void worked(final int work) {
    // Nothing to report.
  }

  public void done() {
    // Nothing to report.
  }
}
