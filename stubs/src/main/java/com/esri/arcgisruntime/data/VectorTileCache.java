// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.loadable.LoadableBase;

/** A vector tile package file, read as a tile package (TileCache) is. */
public class VectorTileCache extends LoadableBase {
  private final TileCache mTiles;

  public VectorTileCache(String path) {
    mTiles = new TileCache(path);
  }

  @Override
  protected void onLoad() throws Exception {
    loadAndWait(mTiles);
  }

  public String getPath() { return mTiles.getPath(); }

  public byte[] getThumbnail() { return mTiles.getThumbnail(); }

  public TileInfo getTileInfo() { return mTiles.getTileInfo(); }

  public Envelope getFullExtent() { return mTiles.getFullExtent(); }
}
