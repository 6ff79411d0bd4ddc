// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.File;
import java.io.FileNotFoundException;

public class VectorTileCache extends LoadableBase {
  private final String mPath;
  private volatile byte[] mThumbnail;

  public VectorTileCache(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() throws Exception {
    File f = new File(mPath);
    if (!f.exists()) throw new FileNotFoundException(mPath);
    mThumbnail = TileCache.thumbnailOf(f);
  }

  public String getPath() { return mPath; }

  public byte[] getThumbnail() { return mThumbnail; }
}
