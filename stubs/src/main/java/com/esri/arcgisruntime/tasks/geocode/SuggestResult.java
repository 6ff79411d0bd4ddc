// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geocode;

public final class SuggestResult {
  private final String mLabel;
  private final boolean mCollection;

  public SuggestResult(String label, boolean collection) {
    mLabel = label;
    mCollection = collection;
  }

  public String getLabel() { return mLabel; }

  public boolean isCollection() { return mCollection; }
}
