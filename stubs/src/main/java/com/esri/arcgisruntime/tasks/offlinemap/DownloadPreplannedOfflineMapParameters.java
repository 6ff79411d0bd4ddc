// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

public class DownloadPreplannedOfflineMapParameters {
  private final PreplannedMapArea mPreplannedMapArea;
  private boolean mIncludeBasemap = true, mContinueOnErrors = true;
  private String mReferenceBasemapDirectory, mReferenceBasemapFilename;
  private PreplannedUpdateMode mUpdateMode = PreplannedUpdateMode.SYNC_WITH_FEATURE_SERVICES;

  public DownloadPreplannedOfflineMapParameters(PreplannedMapArea preplannedMapArea) {
    mPreplannedMapArea = preplannedMapArea;
  }

  public PreplannedMapArea getPreplannedMapArea() { return mPreplannedMapArea; }

  public boolean isIncludeBasemap() { return mIncludeBasemap; }

  public void setIncludeBasemap(boolean includeBasemap) { mIncludeBasemap = includeBasemap; }

  public boolean isContinueOnErrors() { return mContinueOnErrors; }

  public void setContinueOnErrors(boolean continueOnErrors) { mContinueOnErrors = continueOnErrors; }

  public String getReferenceBasemapDirectory() { return mReferenceBasemapDirectory; }

  public void setReferenceBasemapDirectory(String directory) { mReferenceBasemapDirectory = directory; }

  public String getReferenceBasemapFilename() { return mReferenceBasemapFilename; }

  public void setReferenceBasemapFilename(String filename) { mReferenceBasemapFilename = filename; }

  public PreplannedUpdateMode getUpdateMode() { return mUpdateMode; }

  public void setUpdateMode(PreplannedUpdateMode updateMode) { mUpdateMode = updateMode; }
}
