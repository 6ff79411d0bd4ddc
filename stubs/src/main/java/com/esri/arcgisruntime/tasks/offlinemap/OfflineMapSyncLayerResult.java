// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.EditResult;

import java.util.ArrayList;
import java.util.List;

public final class OfflineMapSyncLayerResult {
  private final ArcGISRuntimeException mError;
  private final List<EditResult> mEditErrors = new ArrayList<>();

  OfflineMapSyncLayerResult(ArcGISRuntimeException error, List<EditResult> editResults) {
    mError = error;
    for (EditResult r : editResults) if (r.hasCompletedWithErrors()) mEditErrors.add(r);
  }

  public ArcGISRuntimeException getError() { return mError; }

  public List<EditResult> getEditErrors() { return mEditErrors; }

  public boolean hasErrors() { return mError != null || !mEditErrors.isEmpty(); }
}
