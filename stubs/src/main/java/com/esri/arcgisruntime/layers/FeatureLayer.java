// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.symbology.Symbol;

import org.json.JSONArray;
import org.json.JSONObject;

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

  /** The legend of the service's renderer (drawingInfo): a simple renderer's symbol, or a unique-value renderer's classes. */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
    // Only the service's drawingInfo is read here, so a renderer given to setRenderer and any
    // class-breaks classes never reach this stub's legend, whereas the runtime builds a feature
    // layer's legend infos from the layer's current renderer, class breaks included.
    return ListenableTask.run(() -> {
      loadAndWait(this);
      List<LegendInfo> infos = new ArrayList<>();
      if (!(mFeatureTable instanceof ArcGISFeatureTable) || ((ArcGISFeatureTable) mFeatureTable).getLayerInfo() == null) return infos;
      JSONObject drawingInfo = new JSONObject(((ArcGISFeatureTable) mFeatureTable).getLayerInfo().toJson()).optJSONObject("drawingInfo");
      JSONObject renderer = drawingInfo == null ? null : drawingInfo.optJSONObject("renderer");
      if (renderer == null) return infos;
      if (renderer.has("symbol")) infos.add(new LegendInfo(renderer.optString("label", ""), Symbol.fromJson(renderer.getJSONObject("symbol").toString())));
      JSONArray classes = renderer.optJSONArray("uniqueValueInfos");
      for (int i = 0; classes != null && i < classes.length(); i++) {
        JSONObject c = classes.getJSONObject(i);
        infos.add(new LegendInfo(c.optString("label", c.optString("value")), Symbol.fromJson(c.getJSONObject("symbol").toString())));
      }
      if (renderer.has("defaultSymbol")) {
        infos.add(new LegendInfo(renderer.optString("defaultLabel", ""), Symbol.fromJson(renderer.getJSONObject("defaultSymbol").toString())));
      }
      return infos;
    });
  }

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
