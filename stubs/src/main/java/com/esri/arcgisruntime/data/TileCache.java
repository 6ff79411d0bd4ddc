// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.loadable.LoadableBase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A tile package file (a zip); its thumbnail is the package's thumbnail image entry. */
public class TileCache extends LoadableBase {
  private final String mPath;
  private volatile byte[] mThumbnail;

  public TileCache(String path) {
    mPath = path;
  }

  @Override
  protected void onLoad() throws Exception {
    File f = new File(mPath);
    if (!f.exists()) throw new FileNotFoundException(mPath);
    mThumbnail = thumbnailOf(f);
  }

  static byte[] thumbnailOf(File f) {
    if (!f.isFile()) return null;
    try (ZipFile zip = new ZipFile(f)) {
      for (java.util.Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
        ZipEntry entry = e.nextElement();
        String n = entry.getName().toLowerCase(java.util.Locale.ROOT);
        if (n.contains("thumbnail") && (n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg"))) {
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
}
