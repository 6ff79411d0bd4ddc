// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.util.ArrayList;
import java.util.List;

public final class EditResult {
  public enum EditOperation { ADD, UPDATE, DELETE, UNKNOWN }

  private final long mObjectId;
  private final EditOperation mEditOperation;
  private final ArcGISRuntimeException mError;
  private final List<EditResult> mAttachmentResults = new ArrayList<>();

  public EditResult(long objectId, EditOperation editOperation, ArcGISRuntimeException error) {
    mObjectId = objectId;
    mEditOperation = editOperation;
    mError = error;
  }

  public long getObjectId() { return mObjectId; }

  public EditOperation getEditOperation() { return mEditOperation; }

  public ArcGISRuntimeException getError() { return mError; }

  public boolean hasCompletedWithErrors() { return mError != null; }

  public List<EditResult> getAttachmentResults() { return mAttachmentResults; }
}
