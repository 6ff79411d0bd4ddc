// Part of the stand-in portal for runs and tests of this project: the map services its web maps name.
package stubs.portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Services under /arcgis/rest/services/&lt;name&gt;/&lt;type&gt;, each read from services/&lt;name&gt;.json: feature services
 * (layer JSON, query, queryRelatedRecords, attachments, applyEdits that changes the stored features, replicas), map,
 * tile and vector tile service info, tiles and tile packages (exportTiles), and a geocode service over its own list of places.
 */
final class Services {
  private static final String ROOT = "/arcgis/rest/services/";

  private final PortalServer mPortal;
  private final Map<String, JSONObject> mServices = new LinkedHashMap<>();
  private final Map<String, JSONObject> mReplicas = new HashMap<>();

  Services(PortalServer portal, File dir) throws java.io.IOException, JSONException {
    mPortal = portal;
    File[] files = dir.listFiles();
    if (files == null) return;
    Arrays.sort(files);
    for (File f : files) {
      if (!f.getName().endsWith(".json")) continue;
      JSONObject s = portal.json("services/" + f.getName());
      mServices.put(f.getName().substring(0, f.getName().length() - 5) + "/" + s.getString("type"), s);
    }
  }

  Object handle(PortalServer.Request r, String path) throws Exception {
    // The catalog always lists an empty folders array and a fixed currentVersion, while a real
    // ArcGIS Server lists its actual folders and reports its own version.
    if (path.equals("/arcgis/rest/services") || path.equals("/arcgis/rest/services/")) return catalog();
    if (!path.startsWith(ROOT)) return null;
    String[] s = path.substring(ROOT.length()).split("/");
    if (s.length < 2) return null;
    JSONObject service = mServices.get(s[0] + "/" + s[1]);
    if (service == null) throw new PortalServer.Failure(400, "Service not found", "No service " + s[0] + "/" + s[1]);
    if (service.optBoolean("secured") && r.mUser == null) throw new PortalServer.Failure(499, "Token Required");
    String[] rest = Arrays.copyOfRange(s, 2, s.length);
    synchronized (service) {
      switch (s[1]) {
        case "FeatureServer":
          return featureServer(r, service, rest);
        case "GeocodeServer":
          return Geocoder.handle(r, service, rest);
        case "MapServer":
        case "VectorTileServer":
          if (rest.length == 0) return info(service);
          // Every tile request gets the same stored image, whatever level, row and column the path
          // names. A real MapServer or VectorTileServer returns the tile at that position, and for
          // vector tiles that tile is a protocol buffer rather than an image.
          if (rest[0].equals("tile")) return tile(service);
          // exportTiles is answered at once with the zip bytes. The real operation runs as an
          // asynchronous job that the client polls, and its result is a tile package file rather
          // than this zip layout.
          if (rest[0].equals("exportTiles")) return exportTiles(service, r.param("exportExtent"), r.param("levels"));
          if (rest.length == 1 && rest[0].matches("\\d+")) return layer(service, Integer.parseInt(rest[0]));
          if (rest[0].equals("resources") && rest.length >= 3 && rest[1].equals("styles")) return service.optJSONObject("style");
          return null;
        default:
          return null;
      }
    }
  }

  private JSONObject catalog() throws JSONException {
    JSONArray a = new JSONArray();
    for (String key : mServices.keySet()) {
      a.put(new JSONObject().put("name", key.substring(0, key.indexOf('/'))).put("type", key.substring(key.indexOf('/') + 1)));
    }
    return new JSONObject().put("currentVersion", 11.1).put("folders", new JSONArray()).put("services", a);
  }

  /** The service JSON without the layers' features and attachment lists. */
  private static JSONObject info(JSONObject service) throws JSONException {
    JSONObject o = new JSONObject(service.toString());
    o.remove("type");
    o.remove("secured");
    o.remove("style");
    o.remove("places");
    o.remove("tileImage");
    JSONArray layers = o.optJSONArray("layers");
    JSONArray brief = new JSONArray();
    for (JSONObject l : PortalServer.list(layers)) {
      brief.put(new JSONObject().put("id", l.optInt("id")).put("name", l.optString("name")).put("geometryType", l.opt("geometryType")));
    }
    if (layers != null) o.put("layers", brief);
    JSONObject tiles = o.optJSONObject("tileInfo");
    if (tiles != null && tiles.has("levels") && !tiles.has("lods")) {
      JSONArray lods = new JSONArray();
      for (int level = 0; level <= tiles.getInt("levels"); level++) {
        lods.put(new JSONObject().put("level", level).put("resolution", 156543.03392800014 / (1 << level))
            .put("scale", 591657527.591555 / (1 << level)));
      }
      tiles.remove("levels");
      tiles.put("lods", lods);
    }
    return o;
  }

  private static JSONObject findLayer(JSONObject service, int id) throws PortalServer.Failure {
    for (JSONObject l : PortalServer.list(service.optJSONArray("layers"))) if (l.optInt("id") == id) return l;
    for (JSONObject l : PortalServer.list(service.optJSONArray("tables"))) if (l.optInt("id") == id) return l;
    throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "Layer " + id + " does not exist.");
  }

  private static JSONObject layer(JSONObject service, int id) throws Exception {
    JSONObject o = new JSONObject(findLayer(service, id).toString());
    o.remove("features");
    o.remove("attachments");
    return o;
  }

  private byte[] tile(JSONObject service) throws Exception {
    byte[] b = mPortal.thumbnail(service.optString("tileImage", "tile.png"));
    if (b == null) throw new PortalServer.Failure(404, "Tile not found");
    return b;
  }

  /** A tile package of the service exported as its spec says: service ("Streets/MapServer"), exportExtent and levels. */
  byte[] exportTiles(JSONObject spec) throws Exception {
    return exportTiles(mServices.get(spec.getString("service")), spec.getJSONObject("exportExtent").toString(), spec.getString("levels"));
  }

  /**
   * A tile package: a zip of tiles.json (the service's tileInfo with the levels asked for, and the extent in the tiles'
   * spatial reference as fullExtent) and tiles/&lt;level&gt;/&lt;row&gt;/&lt;col&gt;.png, each tile of those levels that the extent touches.
   */
  private byte[] exportTiles(JSONObject service, String extent, String levels) throws Exception {
    JSONObject tileInfo = info(service).getJSONObject("tileInfo"), sr = tileInfo.getJSONObject("spatialReference");
    JSONObject area = new JSONObject(extent == null ? "{}" : extent);
    double[] box = Geometry.toWkid(Geometry.envelope(area), area.has("spatialReference") ? wkid(area.getJSONObject("spatialReference")) : wkid(sr), wkid(sr));
    Set<Integer> wanted = new HashSet<>();
    for (String part : (levels == null ? "" : levels).split(",")) {
      if (part.trim().isEmpty()) continue;
      String[] range = part.trim().split("-");
      for (int l = Integer.parseInt(range[0]); l <= Integer.parseInt(range[range.length - 1]); l++) wanted.add(l);
    }
    if (box == null || wanted.isEmpty()) throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "exportExtent and levels are required.");
    double x0 = tileInfo.getJSONObject("origin").getDouble("x"), y0 = tileInfo.getJSONObject("origin").getDouble("y");
    byte[] image = tile(service);
    JSONArray lods = new JSONArray();
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      for (JSONObject lod : PortalServer.list(tileInfo.getJSONArray("lods"))) {
        if (!wanted.contains(lod.getInt("level"))) continue;
        lods.put(lod);
        double w = lod.getDouble("resolution") * tileInfo.getInt("cols"), h = lod.getDouble("resolution") * tileInfo.getInt("rows");
        for (long row = (long) Math.floor((y0 - box[3]) / h); row <= (long) Math.floor((y0 - box[1]) / h); row++) {
          for (long col = (long) Math.floor((box[0] - x0) / w); col <= (long) Math.floor((box[2] - x0) / w); col++) {
            zip.putNextEntry(new ZipEntry("tiles/" + lod.getInt("level") + "/" + row + "/" + col + ".png"));
            zip.write(image);
          }
        }
      }
      zip.putNextEntry(new ZipEntry("tiles.json"));
      zip.write(new JSONObject().put("tileInfo", tileInfo.put("lods", lods)).put("fullExtent", new JSONObject().put("xmin", box[0])
          .put("ymin", box[1]).put("xmax", box[2]).put("ymax", box[3]).put("spatialReference", sr)).toString().getBytes(StandardCharsets.UTF_8));
    }
    return bytes.toByteArray();
  }

  // ---- feature services

  private Object featureServer(PortalServer.Request r, JSONObject service, String[] rest) throws Exception {
    if (rest.length == 0) return info(service);
    if (rest[0].equals("unRegisterReplica")) return unRegisterReplica(r, service);
    if (rest[0].equals("createReplica")) return createReplica(r, service);
    if (rest[0].equals("replicas")) return replicas(service);
    // synchronizeReplica ignores any edits sent with the request and always reports Completed with
    // an empty layerServerGens array. A real feature service applies the uploaded edits and
    // returns the changes made on the server since the last sync.
    if (rest[0].equals("synchronizeReplica")) return new JSONObject().put("replicaID", r.param("replicaID")).put("status", "Completed")
        .put("layerServerGens", new JSONArray());
    if (!rest[0].matches("\\d+")) return null;
    JSONObject layer = findLayer(service, Integer.parseInt(rest[0]));
    if (rest.length == 1) return layer(service, layer.optInt("id"));
    switch (rest[1]) {
      case "query":
        return query(r, layer);
      case "queryRelatedRecords":
        return queryRelated(r, service, layer);
      case "applyEdits":
        return applyEdits(r, layer);
      default:
        break;
    }
    if (rest[1].matches("\\d+") && rest.length >= 3 && rest[2].equals("attachments")) {
      return attachments(layer, Long.parseLong(rest[1]), rest.length > 3 ? rest[3] : null);
    }
    return null;
  }

  private static String oidField(JSONObject layer) { return layer.optString("objectIdField", "OBJECTID"); }

  private static List<JSONObject> features(JSONObject layer) throws JSONException {
    if (layer.optJSONArray("features") == null) layer.put("features", new JSONArray());
    return PortalServer.list(layer.optJSONArray("features"));
  }

  private JSONObject query(PortalServer.Request r, JSONObject layer) throws Exception {
    Where where = new Where(r.param("where"));
    Set<Long> ids = idSet(r.param("objectIds"));
    int layerWkid = wkid(spatialReference(layer)), outWkid = wkid(r.param("outSR"), layerWkid);
    double[] box = Geometry.toWkid(Geometry.envelope(r.param("geometry")), wkid(r.param("inSR"), layerWkid), layerWkid);
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject f : features(layer)) {
      JSONObject a = f.optJSONObject("attributes");
      if (ids != null && !ids.contains(a.optLong(oidField(layer)))) continue;
      if (!where.matches(a)) continue;
      // A feature matches only when its envelope overlaps the query envelope, and spatialRel is
      // not read. The real service tests the actual geometries and honours the requested spatial
      // relationship.
      if (box != null && !Geometry.intersects(f.optJSONObject("geometry"), box)) continue;
      found.add(f);
    }
    if ("true".equals(r.param("returnCountOnly"))) return new JSONObject().put("count", found.size());
    if ("true".equals(r.param("returnIdsOnly"))) {
      JSONArray a = new JSONArray();
      for (JSONObject f : found) a.put(f.getJSONObject("attributes").opt(oidField(layer)));
      return new JSONObject().put("objectIdFieldName", oidField(layer)).put("objectIds", a);
    }
    // orderByFields is not read, so features come back in stored order. The real query operation
    // sorts by those fields when they are given.
    int offset = parse(r.param("resultOffset"), 0), count = parse(r.param("resultRecordCount"), layer.optInt("maxRecordCount", 1000));
    JSONArray out = new JSONArray();
    for (int i = offset; i < found.size() && i < offset + count; i++) {
      JSONObject f = project(found.get(i), r.param("outFields"), r.param("returnGeometry"));
      // Geometry.toWkid converts only between WGS84 and Web Mercator. For any other pair of
      // spatial references it leaves the coordinates unchanged but still labels them with the
      // outSR wkid, whereas the real service projects between any supported spatial references.
      if (f.has("geometry") && outWkid != layerWkid) f.put("geometry", Geometry.toWkid(f.getJSONObject("geometry"), layerWkid, outWkid));
      out.put(f);
    }
    JSONObject o = new JSONObject().put("objectIdFieldName", oidField(layer)).put("geometryType", layer.opt("geometryType"))
        .put("spatialReference", outWkid == layerWkid ? spatialReference(layer) : Geometry.sr(outWkid)).put("fields", layer.optJSONArray("fields")).put("features", out);
    if (offset + count < found.size()) o.put("exceededTransferLimit", true);
    return o;
  }

  private static JSONObject spatialReference(JSONObject layer) throws JSONException {
    JSONObject extent = layer.optJSONObject("extent");
    JSONObject sr = extent == null ? null : extent.optJSONObject("spatialReference");
    return sr != null ? sr : new JSONObject().put("wkid", 4326);
  }

  private static int wkid(JSONObject sr) { return sr.optInt("latestWkid", sr.optInt("wkid", 4326)); }

  /** A wkid parameter, given as a number or as spatial reference JSON. */
  private static int wkid(String s, int fallback) {
    if (s == null || s.trim().isEmpty()) return fallback;
    try {
      return s.trim().startsWith("{") ? wkid(new JSONObject(s)) : Integer.parseInt(s.trim());
    } catch (JSONException | NumberFormatException e) {
      return fallback;
    }
  }

  private static int parse(String s, int fallback) {
    try {
      return s == null || s.isEmpty() ? fallback : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  private static Set<Long> idSet(String s) {
    if (s == null || s.trim().isEmpty()) return null;
    Set<Long> ids = new HashSet<>();
    for (String v : s.split(",")) ids.add(Long.parseLong(v.trim()));
    return ids;
  }

  private static JSONObject project(JSONObject f, String outFields, String returnGeometry) throws JSONException {
    JSONObject a = f.getJSONObject("attributes");
    JSONObject attributes = a;
    if (outFields != null && !outFields.trim().equals("*") && !outFields.trim().isEmpty()) {
      attributes = new JSONObject();
      for (String k : outFields.split(",")) if (a.has(k.trim())) attributes.put(k.trim(), a.get(k.trim()));
    }
    JSONObject o = new JSONObject().put("attributes", attributes);
    if (!"false".equals(returnGeometry) && f.has("geometry")) o.put("geometry", f.get("geometry"));
    return o;
  }

  private JSONObject queryRelated(PortalServer.Request r, JSONObject service, JSONObject layer) throws Exception {
    int relId = parse(r.param("relationshipId"), -1);
    JSONObject rel = null;
    for (JSONObject x : PortalServer.list(layer.optJSONArray("relationships"))) if (x.optInt("id") == relId) rel = x;
    if (rel == null) throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "Relationship " + relId + " does not exist.");
    JSONObject related = findLayer(service, rel.optInt("relatedTableId"));
    String key = rel.optString("keyField"), relatedKey = rel.optString("relatedKeyField", key);
    Set<Long> ids = idSet(r.param("objectIds"));
    JSONArray groups = new JSONArray();
    for (JSONObject f : features(layer)) {
      JSONObject a = f.getJSONObject("attributes");
      long oid = a.optLong(oidField(layer));
      if (ids != null && !ids.contains(oid)) continue;
      JSONArray records = new JSONArray();
      Object value = a.opt(key);
      for (JSONObject g : features(related)) {
        Object v = g.getJSONObject("attributes").opt(relatedKey);
        if (value != null && v != null && value.toString().equals(v.toString())) records.put(project(g, r.param("outFields"), r.param("returnGeometry")));
      }
      if (records.length() > 0) groups.put(new JSONObject().put("objectId", oid).put("relatedRecords", records));
    }
    return new JSONObject().put("fields", related.optJSONArray("fields")).put("spatialReference", spatialReference(related))
        .put("relatedRecordGroups", groups);
  }

  private Object attachments(JSONObject layer, long oid, String attachmentId) throws Exception {
    JSONObject all = layer.optJSONObject("attachments");
    JSONArray infos = all == null ? null : all.optJSONArray(String.valueOf(oid));
    if (attachmentId == null) {
      JSONArray out = new JSONArray();
      for (JSONObject a : PortalServer.list(infos)) {
        JSONObject o = new JSONObject(a.toString());
        o.remove("file");
        byte[] bytes = mPortal.thumbnail(a.optString("file"));
        o.put("size", bytes == null ? 0 : bytes.length);
        out.put(o);
      }
      return new JSONObject().put("attachmentInfos", out);
    }
    for (JSONObject a : PortalServer.list(infos)) {
      if (String.valueOf(a.optLong("id")).equals(attachmentId)) {
        byte[] b = mPortal.thumbnail(a.optString("file"));
        if (b != null) return b;
      }
    }
    throw new PortalServer.Failure(404, "Attachment not found");
  }

  /** Adds (new object ids), updates (by object id) and deletes, answering per feature as the service does. */
  private JSONObject applyEdits(PortalServer.Request r, JSONObject layer) throws Exception {
    if (!layer.optString("capabilities", "Query,Create,Update,Delete,Editing").contains("Editing")
        && !layer.optString("capabilities").contains("Create") && !layer.optString("capabilities").contains("Update")) {
      throw new PortalServer.Failure(400, "Unable to complete operation.", "The layer does not allow editing.");
    }
    String oidField = oidField(layer);
    JSONArray features = layer.getJSONArray("features");
    JSONArray addResults = new JSONArray(), updateResults = new JSONArray(), deleteResults = new JSONArray();
    long next = 1;
    for (JSONObject f : features(layer)) next = Math.max(next, f.getJSONObject("attributes").optLong(oidField) + 1);
    for (JSONObject add : PortalServer.list(array(r.param("adds")))) {
      JSONObject attributes = add.optJSONObject("attributes") != null ? add.getJSONObject("attributes") : new JSONObject();
      attributes.put(oidField, next);
      JSONObject f = new JSONObject().put("attributes", attributes);
      if (add.optJSONObject("geometry") != null) f.put("geometry", toLayer(add.getJSONObject("geometry"), layer));
      features.put(f);
      addResults.put(new JSONObject().put("objectId", next++).put("success", true));
    }
    for (JSONObject upd : PortalServer.list(array(r.param("updates")))) {
      JSONObject attributes = upd.optJSONObject("attributes");
      long oid = attributes == null ? -1 : attributes.optLong(oidField, -1);
      JSONObject target = null;
      for (JSONObject f : features(layer)) if (f.getJSONObject("attributes").optLong(oidField) == oid) target = f;
      if (target == null) {
        updateResults.put(failed(oid, 1019, "Object is missing."));
        continue;
      }
      for (java.util.Iterator<String> it = attributes.keys(); it.hasNext(); ) {
        String k = it.next();
        target.getJSONObject("attributes").put(k, attributes.get(k));
      }
      if (upd.optJSONObject("geometry") != null) target.put("geometry", toLayer(upd.getJSONObject("geometry"), layer));
      updateResults.put(new JSONObject().put("objectId", oid).put("success", true));
    }
    String deletes = r.param("deletes");
    if (deletes != null && !deletes.trim().isEmpty()) {
      String[] ids = deletes.startsWith("[") ? strip(deletes).split(",") : deletes.split(",");
      for (String d : ids) {
        if (d.trim().isEmpty()) continue;
        long oid = Long.parseLong(d.trim());
        int index = -1;
        for (int i = 0; i < features.length(); i++) if (features.getJSONObject(i).getJSONObject("attributes").optLong(oidField) == oid) index = i;
        if (index < 0) {
          deleteResults.put(failed(oid, 1019, "Object is missing."));
        } else {
          features.remove(index);
          deleteResults.put(new JSONObject().put("objectId", oid).put("success", true));
        }
      }
    }
    return new JSONObject().put("addResults", addResults).put("updateResults", updateResults).put("deleteResults", deleteResults);
  }

  /** Edited geometry in the layer's spatial reference (it may come in the map's). */
  private static JSONObject toLayer(JSONObject g, JSONObject layer) throws JSONException {
    JSONObject sr = g.optJSONObject("spatialReference");
    int layerWkid = wkid(spatialReference(layer));
    return sr == null || wkid(sr) == layerWkid ? g : Geometry.toWkid(g, wkid(sr), layerWkid);
  }

  private static String strip(String s) { return s.trim().substring(1, s.trim().length() - 1); }

  private static JSONArray array(String s) throws JSONException {
    return s == null || s.trim().isEmpty() ? new JSONArray() : new JSONArray(s);
  }

  private static JSONObject failed(long oid, int code, String description) throws JSONException {
    return new JSONObject().put("objectId", oid).put("success", false)
        .put("error", new JSONObject().put("code", code).put("description", description));
  }

  private JSONObject createReplica(PortalServer.Request r, JSONObject service) throws Exception {
    String id = "{" + java.util.UUID.randomUUID().toString().toUpperCase(Locale.ROOT) + "}";
    synchronized (mReplicas) {
      mReplicas.put(id, service);
    }
    Set<Long> ids = idSet(r.param("layers"));
    JSONArray layers = new JSONArray();
    for (String key : new String[] {"layers", "tables"}) {
      for (JSONObject l : PortalServer.list(service.optJSONArray(key))) {
        if (ids != null && !ids.contains(l.optLong("id"))) continue;
        JSONObject layer = new JSONObject().put("id", l.optInt("id")).put("features", new JSONArray(features(l)));
        if ("true".equals(r.param("returnAttachments"))) layer.put("attachments", replicaAttachments(l));
        layers.put(layer);
      }
    }
    return new JSONObject().put("replicaName", r.param("replicaName")).put("replicaID", id).put("layers", layers);
  }

  /** A layer's attachments as its replica carries them: each with its feature's object id and its data (base64). */
  private JSONArray replicaAttachments(JSONObject layer) throws Exception {
    JSONArray out = new JSONArray();
    JSONObject all = layer.optJSONObject("attachments");
    for (java.util.Iterator<String> it = all == null ? java.util.Collections.emptyIterator() : all.keys(); it.hasNext(); ) {
      String oid = it.next();
      for (JSONObject a : PortalServer.list(all.optJSONArray(oid))) {
        byte[] bytes = mPortal.thumbnail(a.optString("file"));
        if (bytes == null) continue;
        out.put(new JSONObject().put("id", a.optLong("id")).put("parentObjectId", Long.parseLong(oid)).put("name", a.optString("name"))
            .put("contentType", a.optString("contentType")).put("data", java.util.Base64.getEncoder().encodeToString(bytes)));
      }
    }
    return out;
  }

  private JSONArray replicas(JSONObject service) throws JSONException {
    JSONArray a = new JSONArray();
    synchronized (mReplicas) {
      for (Map.Entry<String, JSONObject> e : mReplicas.entrySet()) if (e.getValue() == service) a.put(new JSONObject().put("replicaID", e.getKey()));
    }
    return a;
  }

  private JSONObject unRegisterReplica(PortalServer.Request r, JSONObject service) throws Exception {
    String id = r.param("replicaID");
    if (id == null || id.isEmpty()) throw new PortalServer.Failure(400, "Invalid or missing input parameters.", "replicaID is required.");
    synchronized (mReplicas) {
      mReplicas.remove(id.toUpperCase(Locale.ROOT), service);
    }
    return new JSONObject().put("success", true);
  }

  // ---- where clauses: field op value joined by AND / OR, with 1=1

  /** A simple where clause: comparisons (=, <>, <, <=, >, >=, LIKE, IS NULL) joined by AND / OR; 1=1 is true. */
  static final class Where {
    private final List<List<String[]>> mOr = new ArrayList<>();

    Where(String where) {
      if (where == null || where.trim().isEmpty()) return;
      // Each comparison is split on OR first and then on AND, and parentheses are only trimmed
      // from its ends. Grouping such as (A OR B) AND C therefore ends up as A OR (B AND C), unlike
      // the service's SQL, which honours parentheses.
      for (String part : where.split("(?i)\\s+OR\\s+")) {
        List<String[]> and = new ArrayList<>();
        for (String c : part.split("(?i)\\s+AND\\s+")) and.add(comparison(c.trim().replaceAll("^\\(+|\\)+$", "")));
        mOr.add(and);
      }
    }

    /**
     * Only the listed operators are recognised. IN, BETWEEN, NOT LIKE and arithmetic, which the
     * service's SQL subset accepts, all make this throw IllegalArgumentException.
     */
    private static String[] comparison(String c) {
      java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)^(\\S+?)\\s*(<>|<=|>=|=|<|>|\\s+LIKE\\s+|\\s+IS\\s+NOT\\s+NULL|\\s+IS\\s+NULL)\\s*(.*)$").matcher(c);
      if (!m.matches()) throw new IllegalArgumentException("Invalid where clause: " + c);
      return new String[] {m.group(1), m.group(2).trim().toUpperCase(Locale.ROOT).replaceAll("\\s+", " "), m.group(3).trim()};
    }

    boolean matches(JSONObject attributes) {
      if (mOr.isEmpty()) return true;
      for (List<String[]> and : mOr) {
        boolean all = true;
        for (String[] c : and) all &= test(c, attributes);
        if (all) return true;
      }
      return false;
    }

    private static boolean test(String[] c, JSONObject a) {
      if (c[0].equals("1") && c[2].equals("1")) return c[1].equals("=");
      String key = null;
      for (java.util.Iterator<String> it = a.keys(); it.hasNext(); ) {
        String k = it.next();
        if (k.equalsIgnoreCase(c[0].replaceAll("^(?i)(UPPER|LOWER)\\(|\\)$", ""))) key = k;
      }
      Object v = key == null || a.isNull(key) ? null : a.opt(key);
      if (c[1].equals("IS NULL")) return v == null;
      if (c[1].equals("IS NOT NULL")) return v != null;
      if (v == null) return false;
      String value = c[2].replaceAll("^(?i)(UPPER|LOWER)\\(|\\)$", "");
      boolean quoted = value.startsWith("'");
      if (quoted) value = value.substring(1, value.length() - 1).replace("''", "'");
      if (c[1].equals("LIKE")) {
        // The LIKE pattern is always matched without regard to case. A real service's case
        // sensitivity depends on its underlying database.
        String regex = "(?i)" + java.util.regex.Pattern.quote(value).replace("%", "\\E.*\\Q").replace("_", "\\E.\\Q");
        return v.toString().matches(regex);
      }
      int cmp;
      if (v instanceof Number && !quoted) cmp = Double.compare(((Number) v).doubleValue(), Double.parseDouble(value));
      else cmp = v.toString().compareToIgnoreCase(value);
      switch (c[1]) {
        case "=": return cmp == 0;
        case "<>": return cmp != 0;
        case "<": return cmp < 0;
        case "<=": return cmp <= 0;
        case ">": return cmp > 0;
        default: return cmp >= 0;
      }
    }
  }

  /** Envelopes of geometry JSON (points, multipoints, paths, rings, extents). */
  static final class Geometry {
    private Geometry() {
    }

    static double[] envelope(String json) throws JSONException {
      if (json == null || json.trim().isEmpty()) return null;
      String t = json.trim();
      if (!t.startsWith("{")) {
        String[] v = t.split(",");
        if (v.length == 4) return new double[] {d(v[0]), d(v[1]), d(v[2]), d(v[3])};
        if (v.length == 2) return new double[] {d(v[0]), d(v[1]), d(v[0]), d(v[1])};
        return null;
      }
      return envelope(new JSONObject(t));
    }

    private static double d(String s) { return Double.parseDouble(s.trim()); }

    static double[] envelope(JSONObject g) {
      if (g == null) return null;
      if (g.has("xmin")) return new double[] {g.optDouble("xmin"), g.optDouble("ymin"), g.optDouble("xmax"), g.optDouble("ymax")};
      double[] e = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
      if (g.has("x")) add(e, g.optDouble("x"), g.optDouble("y"));
      for (String k : new String[] {"points", "paths", "rings"}) {
        JSONArray a = g.optJSONArray(k);
        for (int i = 0; a != null && i < a.length(); i++) {
          JSONArray p = a.optJSONArray(i);
          if (k.equals("points")) add(e, p.optDouble(0), p.optDouble(1));
          else for (int j = 0; p != null && j < p.length(); j++) add(e, p.optJSONArray(j).optDouble(0), p.optJSONArray(j).optDouble(1));
        }
      }
      return e[0] > e[2] ? null : e;
    }

    private static void add(double[] e, double x, double y) {
      e[0] = Math.min(e[0], x);
      e[1] = Math.min(e[1], y);
      e[2] = Math.max(e[2], x);
      e[3] = Math.max(e[3], y);
    }

    private static final double R = 6378137;

    static boolean isMercator(int wkid) { return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913; }

    static JSONObject sr(int wkid) throws JSONException {
      return isMercator(wkid) ? new JSONObject().put("wkid", 102100).put("latestWkid", 3857) : new JSONObject().put("wkid", wkid);
    }

    /** x, y from one of WGS84 and Web Mercator to the other (any other pair is left as it is). */
    static double[] xy(double x, double y, int from, int to) {
      // Only WGS84 and Web Mercator are converted here. Unlike a real projection engine, this does
      // nothing for other spatial references.
      if (isMercator(from) && to == 4326) return new double[] {Math.toDegrees(x / R), Math.toDegrees(2 * Math.atan(Math.exp(y / R)) - Math.PI / 2)};
      if (from == 4326 && isMercator(to)) return new double[] {R * Math.toRadians(x), R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(y) / 2))};
      return new double[] {x, y};
    }

    static double[] toWkid(double[] box, int from, int to) {
      if (box == null) return null;
      double[] lo = xy(box[0], box[1], from, to), hi = xy(box[2], box[3], from, to);
      return new double[] {lo[0], lo[1], hi[0], hi[1]};
    }

    static JSONObject toWkid(JSONObject g, int from, int to) throws JSONException {
      JSONObject o = new JSONObject(g.toString());
      if (o.has("x")) {
        double[] p = xy(o.getDouble("x"), o.getDouble("y"), from, to);
        o.put("x", p[0]).put("y", p[1]);
      }
      for (String k : new String[] {"points", "paths", "rings"}) {
        JSONArray a = o.optJSONArray(k);
        for (int i = 0; a != null && i < a.length(); i++) {
          JSONArray part = a.getJSONArray(i);
          if (k.equals("points")) part = new JSONArray().put(part);
          for (int j = 0; j < part.length(); j++) {
            JSONArray pt = part.getJSONArray(j);
            double[] p = xy(pt.getDouble(0), pt.getDouble(1), from, to);
            pt.put(0, p[0]).put(1, p[1]);
          }
        }
      }
      o.put("spatialReference", sr(to));
      return o;
    }

    static boolean intersects(JSONObject geometry, double[] box) {
      double[] e = envelope(geometry);
      return e != null && e[0] <= box[2] && e[2] >= box[0] && e[1] <= box[3] && e[3] >= box[1];
    }
  }

}
