// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.geocode;

public final class SuggestResult {
  private final String mLabel;
  private final boolean mCollection;

  private String mMagicKey;

  public SuggestResult(String label, boolean collection) {
    mLabel = label;
    mCollection = collection;
  }

  SuggestResult(String label, boolean collection, String magicKey) {
    this(label, collection);
    mMagicKey = magicKey;
  }

  String getMagicKey() { return mMagicKey; }

  public String getLabel() { return mLabel; }

  public boolean isCollection() { return mCollection; }
}
