// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.geometry.Geometry;

public class GenerateOfflineMapParameters {
  public enum ReturnLayerAttachmentOption { NONE, ALL_LAYERS, READ_ONLY_LAYERS, EDITABLE_LAYERS }

  public enum AttachmentSyncDirection { NONE, UPLOAD, BIDIRECTIONAL }

  private Geometry mAreaOfInterest;
  private double mMinScale, mMaxScale;
  private OfflineMapItemInfo mItemInfo;
  private boolean mIncludeBasemap = true, mContinueOnErrors = true, mReturnSchemaOnlyForEditableLayers;
  private String mReferenceBasemapDirectory, mReferenceBasemapFilename;
  private ReturnLayerAttachmentOption mReturnLayerAttachmentOption = ReturnLayerAttachmentOption.ALL_LAYERS;
  private AttachmentSyncDirection mAttachmentSyncDirection = AttachmentSyncDirection.BIDIRECTIONAL;

  public GenerateOfflineMapParameters(Geometry areaOfInterest, double minScale, double maxScale) {
    mAreaOfInterest = areaOfInterest;
    mMinScale = minScale;
    mMaxScale = maxScale;
  }

  public Geometry getAreaOfInterest() { return mAreaOfInterest; }

  public void setAreaOfInterest(Geometry areaOfInterest) { mAreaOfInterest = areaOfInterest; }

  public double getMinScale() { return mMinScale; }

  public double getMaxScale() { return mMaxScale; }

  public OfflineMapItemInfo getItemInfo() { return mItemInfo; }

  public void setItemInfo(OfflineMapItemInfo itemInfo) { mItemInfo = itemInfo; }

  public boolean getIncludeBasemap() { return mIncludeBasemap; }

  public void setIncludeBasemap(boolean includeBasemap) { mIncludeBasemap = includeBasemap; }

  public boolean getContinueOnErrors() { return mContinueOnErrors; }

  public void setContinueOnErrors(boolean continueOnErrors) { mContinueOnErrors = continueOnErrors; }

  public boolean getReturnSchemaOnlyForEditableLayers() { return mReturnSchemaOnlyForEditableLayers; }

  public void setReturnSchemaOnlyForEditableLayers(boolean value) { mReturnSchemaOnlyForEditableLayers = value; }

  public String getReferenceBasemapDirectory() { return mReferenceBasemapDirectory; }

  public void setReferenceBasemapDirectory(String directory) { mReferenceBasemapDirectory = directory; }

  public String getReferenceBasemapFilename() { return mReferenceBasemapFilename; }

  public void setReferenceBasemapFilename(String filename) { mReferenceBasemapFilename = filename; }

  public ReturnLayerAttachmentOption getReturnLayerAttachmentOption() { return mReturnLayerAttachmentOption; }

  public void setReturnLayerAttachmentOption(ReturnLayerAttachmentOption option) { mReturnLayerAttachmentOption = option; }

  public AttachmentSyncDirection getAttachmentSyncDirection() { return mAttachmentSyncDirection; }

  public void setAttachmentSyncDirection(AttachmentSyncDirection direction) { mAttachmentSyncDirection = direction; }
}
