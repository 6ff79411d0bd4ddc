// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FeatureLayer extends Layer implements PopupSource {
  private final FeatureTable mFeatureTable;
  private final Set<Feature> mSelected = new LinkedHashSet<>();
  private Renderer mRenderer;
  private boolean mPopupEnabled = true;

  public FeatureLayer(FeatureTable featureTable) {
    mFeatureTable = featureTable;
    featureTable.setFeatureLayer(this);
    if (featureTable.getTableName() != null) setName(featureTable.getTableName());
  }

  @Override
  protected void onLoad() throws Exception {
    loadAndWait(mFeatureTable);
    if (getName().isEmpty() && mFeatureTable.getTableName() != null) setName(mFeatureTable.getTableName());
  }

  public FeatureTable getFeatureTable() { return mFeatureTable; }

  public Renderer getRenderer() { return mRenderer; }

  public void setRenderer(Renderer renderer) { mRenderer = renderer; }

  @Override
  public PopupDefinition getPopupDefinition() { return mFeatureTable.getPopupDefinition(); }

  @Override
  public void setPopupDefinition(PopupDefinition popupDefinition) { mFeatureTable.setPopupDefinition(popupDefinition); }

  @Override
  public boolean isPopupEnabled() { return mPopupEnabled; }

  @Override
  public void setPopupEnabled(boolean enabled) { mPopupEnabled = enabled; }

  public synchronized void selectFeature(Feature feature) { mSelected.add(feature); }

  public synchronized void selectFeatures(Iterable<Feature> features) {
    for (Feature f : features) mSelected.add(f);
  }

  public synchronized void unselectFeature(Feature feature) { mSelected.remove(feature); }

  public synchronized void clearSelection() { mSelected.clear(); }

  public synchronized ListenableFuture<List<Feature>> getSelectedFeaturesAsync() {
    return ListenableTask.done(new ArrayList<>(mSelected));
  }
}
