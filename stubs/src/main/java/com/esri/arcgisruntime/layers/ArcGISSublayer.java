// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.ArcGISMapServiceSublayerInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.symbology.Renderer;
import com.esri.arcgisruntime.util.ListenableList;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ArcGISSublayer extends LoadableBase implements LayerContent {
  private final JSONObject mJson;
  private final ArcGISMapServiceSublayerInfo mInfo;
  private boolean mVisible, mCanShowInLegend = true;
  private Renderer mRenderer;
  private final ListenableList<LayerContent> mSubLayerContents = new ListenableList<>();

  ArcGISSublayer(JSONObject json) {
    mJson = json;
    mInfo = new ArcGISMapServiceSublayerInfo(json);
    mVisible = json.optBoolean("defaultVisibility", true);
  }

  public long getId() { return mJson.optLong("id"); }

  @Override
  public String getName() { return mJson.optString("name"); }

  public ArcGISMapServiceSublayerInfo getMapServiceSublayerInfo() { return mInfo; }

  public Renderer getRenderer() { return mRenderer; }

  public void setRenderer(Renderer renderer) { mRenderer = renderer; }

  public double getMinScale() { return mJson.optDouble("minScale", 0); }

  public double getMaxScale() { return mJson.optDouble("maxScale", 0); }

  @Override
  public boolean canChangeVisibility() { return true; }

  @Override
  public boolean isVisible() { return mVisible; }

  @Override
  public void setVisible(boolean visible) { mVisible = visible; }

  @Override
  public boolean canShowInLegend() { return mCanShowInLegend; }

  @Override
  public void setCanShowInLegend(boolean canShowInLegend) { mCanShowInLegend = canShowInLegend; }

  @Override
  public ListenableList<LayerContent> getSubLayerContents() { return mSubLayerContents; }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return (getMinScale() <= 0 || scale <= getMinScale()) && (getMaxScale() <= 0 || scale >= getMaxScale());
  }

  /**
   * Always completes with an empty list, unlike the runtime, which fetches the sublayer's legend
   * from the service.
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() { return ListenableTask.done(new ArrayList<>()); }
}
