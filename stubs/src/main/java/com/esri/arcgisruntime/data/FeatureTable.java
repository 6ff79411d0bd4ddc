// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;

import java.util.ArrayList;
import java.util.List;

/** Holds its features in memory; edits are counted until applied. */
public abstract class FeatureTable extends LoadableBase implements PopupSource {
  protected final List<Feature> mFeatures = new ArrayList<>();
  private final List<Feature> mAdded = new ArrayList<>(), mUpdated = new ArrayList<>(), mDeleted = new ArrayList<>();
  private FeatureLayer mFeatureLayer;
  private PopupDefinition mPopupDefinition;
  private boolean mPopupEnabled = true;
  protected String mTableName;

  public String getTableName() { return mTableName; }

  public FeatureLayer getFeatureLayer() { return mFeatureLayer; }

  public void setFeatureLayer(FeatureLayer layer) { mFeatureLayer = layer; }

  @Override
  public PopupDefinition getPopupDefinition() { return mPopupDefinition; }

  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) { mPopupDefinition = popupDefinition; }

  @Override
  public boolean isPopupEnabled() { return mPopupEnabled; }

  @Override
  public void setPopupEnabled(boolean enabled) { mPopupEnabled = enabled; }

  public abstract GeometryType getGeometryType();

  public boolean hasGeometry() { return getGeometryType() != GeometryType.UNKNOWN; }

  public boolean isEditable() { return true; }

  public boolean canAdd() { return isEditable(); }

  public boolean canUpdate(Feature feature) { return isEditable(); }

  public boolean canDelete(Feature feature) { return isEditable(); }

  public boolean canEditGeometry() { return isEditable() && hasGeometry(); }

  public synchronized long getTotalFeatureCount() { return mFeatures.size(); }

  /** The features whose field value equals the text, or contains it, ignoring case. */
  public synchronized ListenableFuture<List<Feature>> queryFeaturesAsync(String fieldName, String text, boolean exactMatch) {
    return ListenableTask.done(matching(mFeatures, fieldName, text, exactMatch));
  }

  static List<Feature> matching(List<Feature> features, String fieldName, String text, boolean exactMatch) {
    List<Feature> found = new ArrayList<>();
    String wanted = text.toLowerCase(java.util.Locale.ROOT);
    for (Feature f : features) {
      Object v = f.getAttributes().get(fieldName);
      String value = v == null ? null : String.valueOf(v).toLowerCase(java.util.Locale.ROOT);
      if (value != null && (exactMatch ? value.equals(wanted) : value.contains(wanted))) found.add(f);
    }
    return found;
  }

  /** The features whose geometry meets the extent. */
  public synchronized List<Feature> queryExtent(com.esri.arcgisruntime.geometry.Envelope extent) throws Exception {
    List<Feature> found = new ArrayList<>();
    for (Feature f : mFeatures) {
      if (f.getGeometry() != null && com.esri.arcgisruntime.geometry.GeometryEngine.intersects(extent, f.getGeometry())) found.add(f);
    }
    return found;
  }

  public ListenableFuture<Void> addFeatureAsync(Feature feature) {
    synchronized (this) {
      mFeatures.add(feature);
      mAdded.add(feature);
    }
    return ListenableTask.done(null);
  }

  public ListenableFuture<Void> updateFeatureAsync(Feature feature) {
    synchronized (this) {
      if (!mFeatures.contains(feature)) mFeatures.add(feature);
      if (!mAdded.contains(feature) && !mUpdated.contains(feature)) mUpdated.add(feature);
    }
    return ListenableTask.done(null);
  }

  public ListenableFuture<Void> deleteFeatureAsync(Feature feature) {
    synchronized (this) {
      mFeatures.remove(feature);
      mUpdated.remove(feature);
      if (!mAdded.remove(feature)) mDeleted.add(feature);
    }
    return ListenableTask.done(null);
  }

  public synchronized ListenableFuture<Long> getAddedFeaturesCountAsync() { return ListenableTask.done((long) mAdded.size()); }

  public synchronized ListenableFuture<Long> getUpdatedFeaturesCountAsync() { return ListenableTask.done((long) mUpdated.size()); }

  public synchronized ListenableFuture<Long> getDeletedFeaturesCountAsync() { return ListenableTask.done((long) mDeleted.size()); }

  public synchronized boolean hasLocalEdits() { return !mAdded.isEmpty() || !mUpdated.isEmpty() || !mDeleted.isEmpty(); }

  synchronized List<List<Feature>> localEdits() {
    List<List<Feature>> l = new ArrayList<>();
    l.add(new ArrayList<>(mAdded));
    l.add(new ArrayList<>(mUpdated));
    l.add(new ArrayList<>(mDeleted));
    return l;
  }

  protected synchronized void clearLocalEdits() {
    mAdded.clear();
    mUpdated.clear();
    mDeleted.clear();
  }

  /**
   * In this stub the feature is left as it is, so Feature.refresh changes nothing, unlike the
   * runtime, whose refresh reloads the feature's attributes and geometry from its table.
   */
  void refresh(Feature feature) {
  }
}
