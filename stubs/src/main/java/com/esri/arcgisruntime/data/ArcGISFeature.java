// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Geometry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ArcGISFeature extends Feature {
  private final List<Attachment> mAttachments = new ArrayList<>();

  public ArcGISFeature(ArcGISFeatureTable table, Map<String, Object> attributes, Geometry geometry) {
    super(table, attributes, geometry);
  }

  @Override
  public ArcGISFeatureTable getFeatureTable() { return (ArcGISFeatureTable) mFeatureTable; }

  public boolean canUpdateGeometry() { return getFeatureTable() == null || getFeatureTable().canEditGeometry(); }

  public boolean canEditAttachments() { return getFeatureTable() != null && getFeatureTable().hasAttachments(); }

  public ListenableFuture<List<Attachment>> fetchAttachmentsAsync() {
    ArcGISFeatureTable table = getFeatureTable();
    return table == null ? ListenableTask.done(new ArrayList<>(mAttachments)) : table.fetchAttachments(this);
  }

  List<Attachment> localAttachments() { return mAttachments; }
}
