// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.Geodatabase;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.data.VectorTileCache;
import com.esri.arcgisruntime.loadable.LoadableBase;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A map package: a directory or zip holding item.json (item fields), maps/*.json (web map JSON) and the data its maps'
 * layers name: geodatabases (.geodatabase), tile packages (.tpkx) and vector tile packages (.vtpk). A zip's data files
 * are read from a temporary copy.
 */
public class MobileMapPackage extends LoadableBase {
  private final String mPath;
  private final List<ArcGISMap> mMaps = new ArrayList<>();
  private volatile Item mItem;
  private volatile LocatorTask mLocatorTask;

  public MobileMapPackage(String path) {
    mPath = path;
  }

  private static final class PackageItem extends Item {
    PackageItem(JSONObject json) {
      super(json);
    }
  }

  @Override
  protected void onLoad() throws Exception {
    File f = new File(mPath), root = f;
    if (!f.exists()) throw new FileNotFoundException(mPath);
    List<String> names = new ArrayList<>();
    List<byte[]> contents = new ArrayList<>();
    if (f.isDirectory()) {
      collect(f, "", names, contents);
    } else {
      try (ZipFile zip = new ZipFile(f)) {
        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
          ZipEntry entry = e.nextElement();
          if (entry.isDirectory()) continue;
          names.add(entry.getName());
          try (InputStream in = zip.getInputStream(entry)) {
            contents.add(read(in));
          }
        }
      }
      root = unpack(names, contents);
    }
    Item item = new PackageItem(new JSONObject());
    List<String> mapNames = new ArrayList<>();
    Map<String, Object> data = new HashMap<>();
    for (int i = 0; i < names.size(); i++) {
      String n = names.get(i);
      if (n.equals("item.json")) item = new PackageItem(new JSONObject(new String(contents.get(i), StandardCharsets.UTF_8)));
      if (n.startsWith("maps/") && n.endsWith(".json")) mapNames.add(n);
      if (n.endsWith(".geodatabase")) {
        Geodatabase g = new Geodatabase(new File(root, n).getPath());
        loadAndWait(g);
        data.put(n, g);
      }
      if (n.endsWith(".tpkx")) data.put(n, new TileCache(new File(root, n).getPath()));
      if (n.endsWith(".vtpk")) data.put(n, new VectorTileCache(new File(root, n).getPath()));
      if (n.endsWith(".loc") && mLocatorTask == null) mLocatorTask = new LocatorTask(new File(root, n).getPath());
    }
    Collections.sort(mapNames);
    mItem = item;
    synchronized (mMaps) {
      mMaps.clear();
      for (String n : mapNames) {
        mMaps.add(new ArcGISMap(item, new JSONObject(new String(contents.get(names.indexOf(n)), StandardCharsets.UTF_8)), data));
      }
    }
  }

  private static void collect(File dir, String prefix, List<String> names, List<byte[]> contents) throws Exception {
    File[] files = dir.listFiles();
    if (files == null) return;
    for (File c : files) {
      if (c.isDirectory()) collect(c, prefix + c.getName() + "/", names, contents);
      else if (c.getName().endsWith(".json")) {
        names.add(prefix + c.getName());
        try (InputStream in = new FileInputStream(c)) {
          contents.add(read(in));
        }
      } else {
        names.add(prefix + c.getName());
        contents.add(new byte[0]);
      }
    }
  }

  private static File unpack(List<String> names, List<byte[]> contents) throws Exception {
    File dir = Files.createTempDirectory("mmpk").toFile();
    dir.deleteOnExit();
    for (int i = 0; i < names.size(); i++) {
      if (names.get(i).endsWith(".json")) continue;
      File out = new File(dir, names.get(i));
      if (!out.getParentFile().isDirectory() && !out.getParentFile().mkdirs()) throw new java.io.IOException("Cannot create " + out.getParent());
      out.getParentFile().deleteOnExit();
      out.deleteOnExit();
      Files.write(out.toPath(), contents.get(i));
    }
    return dir;
  }

  private static byte[] read(InputStream in) throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  public String getPath() { return mPath; }

  public Item getItem() { return mItem; }

  public List<ArcGISMap> getMaps() {
    synchronized (mMaps) {
      return new ArrayList<>(mMaps);
    }
  }

  public LocatorTask getLocatorTask() { return mLocatorTask; }

  /**
   * This only empties the map list, while the item, the locator task, the loaded geodatabases and
   * the temporary copies stay as they are; the runtime's close instead releases the package's
   * files and leaves its maps and layers unusable.
   */
  public void close() {
    synchronized (mMaps) {
      mMaps.clear();
    }
  }
}
