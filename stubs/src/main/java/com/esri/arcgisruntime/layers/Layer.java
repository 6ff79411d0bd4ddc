// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class Layer extends LoadableBase implements LayerContent {
  private String mId = UUID.randomUUID().toString();
  private String mName = "";
  private String mDescription = "";
  private boolean mVisible = true;
  private boolean mCanShowInLegend = true;
  private float mOpacity = 1f;
  private double mMinScale, mMaxScale;
  private Item mItem;
  protected volatile Envelope mFullExtent;
  private final ListenableList<LayerContent> mSubLayerContents = new ListenableList<>();

  public String getId() { return mId; }

  public void setId(String id) { mId = id; }

  @Override
  public String getName() { return mName; }

  public void setName(String name) { mName = name; }

  public String getDescription() { return mDescription; }

  public void setDescription(String description) { mDescription = description; }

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

  public float getOpacity() { return mOpacity; }

  public void setOpacity(float opacity) { mOpacity = opacity; }

  public double getMinScale() { return mMinScale; }

  public void setMinScale(double minScale) { mMinScale = minScale; }

  public double getMaxScale() { return mMaxScale; }

  public void setMaxScale(double maxScale) { mMaxScale = maxScale; }

  public Envelope getFullExtent() { return mFullExtent; }

  public SpatialReference getSpatialReference() { return mFullExtent != null ? mFullExtent.getSpatialReference() : null; }

  public Item getItem() { return mItem; }

  /** Takes its name from a tile package's file, its full extent and (unless set) scale range from the package's tiling scheme. */
  void readTilePackage(String path, TileInfo tileInfo, Envelope fullExtent) {
    if (getName().isEmpty()) setName(new java.io.File(path).getName().replaceFirst("\\.[^.]*$", ""));
    if (tileInfo == null || tileInfo.getLevelsOfDetail().isEmpty()) return;
    mFullExtent = fullExtent;
    List<LevelOfDetail> lods = tileInfo.getLevelsOfDetail();
    if (mMinScale == 0) mMinScale = lods.get(0).getScale();
    if (mMaxScale == 0) mMaxScale = lods.get(lods.size() - 1).getScale();
  }

  protected void setItem(Item item) { mItem = item; }

  @Override
  public ListenableList<LayerContent> getSubLayerContents() { return mSubLayerContents; }

  @Override
  public boolean isVisibleAtScale(double scale) {
    return (mMinScale <= 0 || scale <= mMinScale) && (mMaxScale <= 0 || scale >= mMaxScale);
  }

  /**
   * This stub answers every layer with an empty legend list. ArcGIS Runtime instead builds legend
   * entries for layers that have them, such as a feature layer drawn with a renderer.
   */
  @Override
  public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() { return ListenableTask.done(new ArrayList<>()); }
}
