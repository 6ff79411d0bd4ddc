// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.io.Rest;

import java.util.Map;

public class PortalQueryParameters {
  public enum SortOrder { ASCENDING, DESCENDING }

  private String mQuery;
  private int mLimit = 10;
  private int mStartIndex = 1;
  private String mSortField;
  private SortOrder mSortOrder = SortOrder.ASCENDING;

  public PortalQueryParameters() {
  }

  public PortalQueryParameters(String query) {
    mQuery = query;
  }

  public PortalQueryParameters(String query, int limit) {
    mQuery = query;
    mLimit = limit;
  }

  public String getQuery() { return mQuery; }

  public void setQuery(String query) { mQuery = query; }

  public void setQuery(PortalItem.Type type, String groupId, String query) {
    StringBuilder sb = new StringBuilder();
    if (type != null) sb.append("type:\"").append(PortalItem.typeName(type)).append('"');
    if (groupId != null) sb.append(sb.length() > 0 ? " AND " : "").append("group:").append(groupId);
    if (query != null && !query.isEmpty()) sb.append(sb.length() > 0 ? " AND (" + query + ")" : query);
    mQuery = sb.toString();
  }

  public int getLimit() { return mLimit; }

  public void setLimit(int limit) { mLimit = limit; }

  public int getStartIndex() { return mStartIndex; }

  public void setStartIndex(int startIndex) { mStartIndex = startIndex; }

  public String getSortField() { return mSortField; }

  public void setSortField(String sortField) { mSortField = sortField; }

  public SortOrder getSortOrder() { return mSortOrder; }

  public void setSortOrder(SortOrder sortOrder) { mSortOrder = sortOrder; }

  PortalQueryParameters withStart(int start) {
    PortalQueryParameters p = new PortalQueryParameters(mQuery, mLimit);
    p.mSortField = mSortField;
    p.mSortOrder = mSortOrder;
    p.mStartIndex = start;
    return p;
  }

  Map<String, String> toParams() {
    return Rest.params("q", mQuery, "num", String.valueOf(mLimit), "start", String.valueOf(mStartIndex), "sortField", mSortField,
        "sortOrder", mSortField == null ? null : mSortOrder == SortOrder.ASCENDING ? "asc" : "desc", "f", "json");
  }
}
