// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.loadable.LoadableBase;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A tile package file (a zip): tiles.json holds its tiling scheme (tileInfo, with its levels of detail) and fullExtent,
 * tiles/&lt;level&gt;/&lt;row&gt;/&lt;col&gt; its tiles; its thumbnail is the package's thumbnail image entry.
 */
public class TileCache extends LoadableBase {
  private final String mPath;
  private volatile byte[] mThumbnail;
  private volatile TileInfo mTileInfo;
  private volatile Envelope mFullExtent;

  public TileCache(String path) {
    mPath = path;
  }

  /**
   * Loading still succeeds when the zip has no tiles.json entry or cannot be read, leaving tiling
   * scheme, extent and thumbnail null; the runtime fails to load such a file instead.
   */
  @Override
  protected void onLoad() throws Exception {
    File f = new File(mPath);
    if (!f.exists()) throw new FileNotFoundException(mPath);
    mThumbnail = entry(f, n -> n.contains("thumbnail") && (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg")));
    byte[] tiles = entry(f, n -> n.equals("tiles.json"));
    if (tiles == null) return;
    JSONObject o = new JSONObject(new String(tiles, StandardCharsets.UTF_8));
    mTileInfo = new TileInfo(o.getJSONObject("tileInfo"));
    mFullExtent = (Envelope) Geometry.fromJson(o.getJSONObject("fullExtent").toString());
  }

  private static byte[] entry(File f, Predicate<String> wanted) {
    if (!f.isFile()) return null;
    try (ZipFile zip = new ZipFile(f)) {
      for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        if (wanted.test(entry.getName().toLowerCase(java.util.Locale.ROOT))) {
          try (InputStream in = zip.getInputStream(entry)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) out.write(buf, 0, r);
            return out.toByteArray();
          }
        }
      }
    } catch (Exception ignored) {
      return null;
    }
    return null;
  }

  public String getPath() { return mPath; }

  public byte[] getThumbnail() { return mThumbnail; }

  public TileInfo getTileInfo() { return mTileInfo; }

  public Envelope getFullExtent() { return mFullExtent; }
}
