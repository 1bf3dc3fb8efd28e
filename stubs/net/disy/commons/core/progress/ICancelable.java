// Stand-in for the maker's commons library (net.disy.commons), which may not be fetched: the called members only.
package net.disy.commons.core.progress;

public interface ICancelable {

  public boolean isCanceled();
}
