// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import java.util.List;

public final class PortalQueryResultSet<T> {
  private final List<T> mResults;
  private final int mTotalResults;
  private final PortalQueryParameters mQueryParameters;

  PortalQueryResultSet(List<T> results, int totalResults, PortalQueryParameters queryParameters) {
    mResults = results;
    mTotalResults = totalResults;
    mQueryParameters = queryParameters;
  }

  public List<T> getResults() { return mResults; }

  public int getTotalResults() { return mTotalResults; }

  public PortalQueryParameters getQueryParameters() { return mQueryParameters; }

  public PortalQueryParameters getNextQueryParameters() {
    int next = mQueryParameters.getStartIndex() + mResults.size();
    return mResults.isEmpty() || next > mTotalResults ? null : mQueryParameters.withStart(next);
  }
}
