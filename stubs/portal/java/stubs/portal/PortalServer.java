// A stand-in portal and map services server for runs and tests of this project: it serves the content folder over HTTP.
package stubs.portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The sharing API under /sharing/rest (portal, users, groups, items, search, tokens, OAuth, sharing) and, through
 * {@link Services}, the map services that its web maps name. Content is read once from plain files; changes last while
 * it runs.
 */
public final class PortalServer {
  private static final String SHARING = "/sharing/rest";

  private final HttpServer mServer;
  private final File mDir;
  private final String mUrl;
  final JSONObject mPortal;
  final Map<String, JSONObject> mUsers = new LinkedHashMap<>();
  final Map<String, JSONObject> mGroups = new LinkedHashMap<>();
  final Map<String, JSONObject> mItems = new LinkedHashMap<>();
  private final Map<String, byte[]> mData = new HashMap<>();
  private final Map<String, String[]> mTokens = new HashMap<>();
  private long mClockOffset;
  private volatile boolean mUnreachable;
  private com.sun.net.httpserver.HttpsServer mHttps;
  private final Map<String, String[]> mCodes = new HashMap<>();
  private final Services mServices;

  private PortalServer(int port, File dir) throws IOException {
    mDir = dir;
    mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    mUrl = "http://localhost:" + mServer.getAddress().getPort();
    try {
      mPortal = json("portal.json");
      for (JSONObject u : list(new JSONArray(read("users.json")))) mUsers.put(u.getString("username"), u);
      for (JSONObject g : list(new JSONArray(read("groups.json")))) mGroups.put(g.getString("id"), g);
      mServices = new Services(this, new File(dir, "services"));
      File[] files = new File(dir, "items").listFiles();
      Arrays.sort(files);
      for (File f : files) {
        String name = f.getName();
        if (name.endsWith(".item.json")) {
          JSONObject item = json("items/" + name);
          mItems.put(item.getString("id"), item);
        } else if (name.endsWith(".data.export.json")) {
          mData.put(name.substring(0, name.length() - 17), exported("items/" + name));
        } else if (name.endsWith(".data.json")) {
          mData.put(name.substring(0, name.length() - 10), read("items/" + name).getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".data") && f.isDirectory()) {
          mData.put(name.substring(0, name.length() - 5), zip(f));
        } else if (name.endsWith(".data")) {
          mData.put(name.substring(0, name.length() - 5), Files.readAllBytes(f.toPath()));
        }
      }
      for (JSONObject item : mItems.values()) {
        byte[] data = mData.get(item.getString("id"));
        item.put("size", data == null ? 0 : data.length);
      }
    } catch (JSONException e) {
      throw new IOException("Bad content in " + dir, e);
    }
    mServer.createContext("/", this::handle);
    mServer.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
      Thread t = new Thread(r, "portal-server");
      t.setDaemon(true);
      return t;
    }));
  }

  /** Starts on the port (0 for any free one) with the content in stubs/portal/content below the working directory. */
  public static PortalServer start(int port) throws IOException {
    File dir = new File(System.getProperty("user.dir"));
    while (dir != null && !new File(dir, "stubs/portal/content").isDirectory()) dir = dir.getParentFile();
    if (dir == null) throw new IOException("No stubs/portal/content above " + System.getProperty("user.dir"));
    return start(port, new File(dir, "stubs/portal/content"));
  }

  public static PortalServer start(int port, File contentDir) throws IOException {
    PortalServer s = new PortalServer(port, contentDir);
    s.mServer.start();
    return s;
  }

  public String url() { return mUrl; }

  public void stop() {
    mServer.stop(0);
    if (mHttps != null) mHttps.stop(0);
  }

  /** Also serves the portal over https on the port, with the self-signed certificate in stubs/portal/selfsigned.p12. */
  public String serveHttps(int port) throws Exception {
    char[] password = "portal".toCharArray();
    java.security.KeyStore store = java.security.KeyStore.getInstance("PKCS12");
    try (InputStream in = new java.io.FileInputStream(new File(mDir.getParentFile(), "selfsigned.p12"))) {
      store.load(in, password);
    }
    javax.net.ssl.KeyManagerFactory keys = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
    keys.init(store, password);
    javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
    tls.init(keys.getKeyManagers(), null, null);
    mHttps = com.sun.net.httpserver.HttpsServer.create(new InetSocketAddress("localhost", port), 0);
    mHttps.setHttpsConfigurator(new com.sun.net.httpserver.HttpsConfigurator(tls));
    mHttps.createContext("/", this::handle);
    mHttps.setExecutor(mServer.getExecutor());
    mHttps.start();
    return "https://localhost:" + mHttps.getAddress().getPort();
  }

  /** Moves the clock that tokens expire by, so a run can outlast them. */
  public synchronized void advanceClock(long millis) { mClockOffset += millis; }

  /** The device's network is off: requests get no answer and files being sent are cut off, as on a lost connection. */
  public void setUnreachable(boolean unreachable) { mUnreachable = unreachable; }

  private synchronized long now() { return System.currentTimeMillis() + mClockOffset; }

  public static void main(String[] args) throws IOException {
    PortalServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Portal stand-in at " + s.url());
  }

  // ---- content files

  String read(String path) throws IOException {
    return new String(Files.readAllBytes(new File(mDir, path).toPath()), StandardCharsets.UTF_8).replace("{server}", mUrl)
        .replace("{host}", mUrl.substring(mUrl.indexOf("//") + 2));
  }

  JSONObject json(String path) throws IOException, JSONException { return new JSONObject(read(path)); }

  static List<JSONObject> list(JSONArray a) {
    List<JSONObject> l = new ArrayList<>();
    for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
    return l;
  }

  static List<String> strings(JSONArray a) {
    List<String> l = new ArrayList<>();
    for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
    return l;
  }

  /**
   * A folder zipped as it is read (a mobile map package: item.json, maps/*.json and its data); {server} is replaced in
   * text. A file X.export.json, here and in items/, stands for X: a tile package exported from a service as it says.
   */
  private byte[] zip(File dir) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream z = new ZipOutputStream(bytes)) {
      addToZip(z, dir, "");
    }
    return bytes.toByteArray();
  }

  private void addToZip(ZipOutputStream z, File dir, String prefix) throws IOException {
    File[] files = dir.listFiles();
    Arrays.sort(files);
    for (File f : files) {
      if (f.isDirectory()) {
        addToZip(z, f, prefix + f.getName() + "/");
        continue;
      }
      boolean export = f.getName().endsWith(".export.json");
      z.putNextEntry(new ZipEntry(prefix + f.getName().substring(0, f.getName().length() - (export ? 12 : 0))));
      byte[] b = export ? exported(f.getPath().substring(mDir.getPath().length() + 1)) : Files.readAllBytes(f.toPath());
      z.write(!export && f.getName().endsWith(".json") ? new String(b, StandardCharsets.UTF_8).replace("{server}", mUrl)
          .getBytes(StandardCharsets.UTF_8) : b);
      z.closeEntry();
    }
  }

  private byte[] exported(String path) throws IOException {
    try {
      return mServices.exportTiles(json(path));
    } catch (Exception e) {
      throw new IOException("Cannot export " + path, e);
    }
  }

  byte[] thumbnail(String path) throws IOException {
    // Items, groups and users all share one thumbnails folder, looked up by file name alone, so
    // any two with the same thumbnail name get the same bytes; on the portal each keeps its own.
    File f = new File(mDir, "thumbnails/" + path.substring(path.lastIndexOf('/') + 1));
    return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
  }

  // ---- HTTP

  static final class Request {
    final HttpExchange mExchange;
    final String mPath;
    final Map<String, String> mParams = new LinkedHashMap<>();
    String mUser;

    Request(HttpExchange exchange) throws IOException {
      mExchange = exchange;
      mPath = exchange.getRequestURI().getRawPath();
      parse(exchange.getRequestURI().getRawQuery());
      if ("POST".equals(exchange.getRequestMethod())) {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) parse(new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/form-data")) multipart(type, body);
      }
    }

    private void parse(String query) throws IOException {
      if (query == null) return;
      for (String kv : query.split("&")) {
        if (kv.isEmpty()) continue;
        int e = kv.indexOf('=');
        mParams.put(URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8"), e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
      }
    }

    private void multipart(String type, byte[] body) {
      String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
      String text = new String(body, StandardCharsets.ISO_8859_1);
      for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
        int h = part.indexOf("\r\n\r\n");
        int n = part.indexOf("name=\"");
        if (h < 0 || n < 0 || n > h) continue;
        String name = part.substring(n + 6, part.indexOf('"', n + 6));
        String value = part.substring(h + 4);
        if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
        mParams.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
      }
    }

    String param(String name) { return mParams.get(name); }
  }

  static byte[] readAll(InputStream in) throws IOException {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buf = new byte[8192];
    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
    return out.toByteArray();
  }

  /** An error the portal answers with as JSON (HTTP 200, as the portal does). */
  static final class Failure extends Exception {
    final int mCode;
    final String[] mDetails;

    Failure(int code, String message, String... details) {
      super(message);
      mCode = code;
      mDetails = details;
    }
  }

  private void handle(HttpExchange exchange) throws IOException {
    if (mUnreachable) { exchange.close(); return; }
    try {
      Request r = new Request(exchange);
      if (Boolean.getBoolean("stubs.portal.log")) System.out.println("portal: " + exchange.getRequestMethod() + " " + r.mPath + " " + r.mParams);
      Object reply;
      try {
        String token = r.param("token");
        if (token == null) {
          String auth = exchange.getRequestHeaders().getFirst("Authorization");
          if (auth != null && auth.startsWith("Bearer ")) token = auth.substring(7);
        }
        if (token != null && !token.isEmpty()) r.mUser = userForToken(token);
        String p = r.mPath.indexOf("/sharing/") > 0 ? r.mPath.substring(r.mPath.indexOf("/sharing/")) : r.mPath;
        if (p.endsWith("/generateToken")) reply = generateToken(r);
        else if (p.startsWith(SHARING + "/")) reply = sharing(r, p.substring(SHARING.length() + 1));
        else if (p.equals("/sharing/oauth2/approval")) reply = new Html(200, "<!DOCTYPE html><html><head><title>SUCCESS code="
            + esc(r.param("code")) + "</title></head><body>" + esc(r.param("code")) + "</body></html>");
        else if (p.equals(SHARING) || p.equals("/sharing") || p.equals("/")) reply = new JSONObject().put("currentVersion", mPortal.opt("currentVersion"));
        else reply = mServices.handle(r, p);
        if (reply == null) throw new Failure(400, "Invalid URL", "Unknown path " + p);
      } catch (Failure f) {
        JSONObject err = new JSONObject().put("code", f.mCode).put("message", f.getMessage()).put("details", new JSONArray(Arrays.asList(f.mDetails)));
        reply = new JSONObject().put("error", err);
      }
      if (reply instanceof byte[]) send(exchange, 200, contentType(r.mPath, (byte[]) reply), (byte[]) reply);
      else if (reply instanceof Html) send(exchange, ((Html) reply).mStatus, "text/html; charset=utf-8", ((Html) reply).mText.getBytes(StandardCharsets.UTF_8));
      else if (reply instanceof Redirect) {
        exchange.getResponseHeaders().set("Location", ((Redirect) reply).mLocation);
        send(exchange, 302, "text/plain", new byte[0]);
      } else send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    } catch (Exception e) {
      e.printStackTrace();
      send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  private static String contentType(String path, byte[] body) {
    if (body.length > 0 && body[0] == '{') return "application/json; charset=utf-8";
    String p = path.toLowerCase();
    if (p.endsWith(".png")) return "image/png";
    if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
    return "application/octet-stream";
  }

  private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    // -Dstubs.portal.bytesPerSecond=N: files (packages) come as over a slow network, a tenth of N every 100 ms.
    int chunk = type.equals("application/octet-stream") ? Integer.getInteger("stubs.portal.bytesPerSecond", 0) / 10 : 0;
    for (int i = 0; i < body.length; i += chunk > 0 ? chunk : body.length) {
      if (mUnreachable) break;
      exchange.getResponseBody().write(body, i, chunk > 0 ? Math.min(chunk, body.length - i) : body.length);
      exchange.getResponseBody().flush();
      if (chunk > 0) try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        throw new java.io.InterruptedIOException();
      }
    }
    exchange.close();
  }

  static final class Html {
    final int mStatus;
    final String mText;

    Html(int status, String text) {
      mStatus = status;
      mText = text;
    }
  }

  static final class Redirect {
    final String mLocation;

    Redirect(String location) {
      mLocation = location;
    }
  }

  // ---- tokens and OAuth

  private synchronized String userForToken(String token) throws Failure {
    String[] t = mTokens.get(token);
    if (t == null || Long.parseLong(t[1]) < now()) throw new Failure(498, "Invalid token.");
    return t[0];
  }

  private synchronized String newToken(String username, long lifeMillis) {
    String token = UUID.randomUUID().toString().replace("-", "");
    mTokens.put(token, new String[] {username, String.valueOf(now() + lifeMillis)});
    return token;
  }

  private boolean passwordMatches(String username, String password) {
    JSONObject u = username == null ? null : mUsers.get(username);
    return u != null && password != null && password.equals(u.optString("password", null));
  }

  private JSONObject generateToken(Request r) throws Exception {
    if (!passwordMatches(r.param("username"), r.param("password"))) {
      throw new Failure(400, "Unable to generate token.", "Invalid username or password.");
    }
    long minutes = 60;
    try {
      // No upper bound is put on expiration, while the portal caps how long a token can live.
      if (r.param("expiration") != null) minutes = Math.max(1, Long.parseLong(r.param("expiration")));
    } catch (NumberFormatException ignored) {
    }
    String token = newToken(r.param("username"), minutes * 60000);
    return new JSONObject().put("token", token).put("expires", now() + minutes * 60000).put("ssl", false);
  }

  private Object authorize(Request r) throws Exception {
    String redirect = r.param("redirect_uri");
    String clientId = r.param("client_id");
    if (clientId == null || redirect == null) throw new Failure(400, "Invalid request", "client_id and redirect_uri are required.");
    String username = r.param("username");
    boolean wrong = username != null && !passwordMatches(username, r.param("password"));
    if (username == null || wrong) {
      StringBuilder form = new StringBuilder("<!DOCTYPE html><html><head><title>Sign in</title></head><body>")
          .append("<h1>Sign in to ").append(esc(mPortal.optString("name"))).append("</h1>");
      if (wrong) form.append("<p id=\"error\">Invalid username or password.</p>");
      form.append("<form method=\"post\" action=\"").append(SHARING).append("/oauth2/authorize\">");
      for (String k : Arrays.asList("client_id", "redirect_uri", "response_type", "expiration", "state")) {
        if (r.param(k) != null) form.append("<input type=\"hidden\" name=\"").append(k).append("\" value=\"").append(esc(r.param(k))).append("\">");
      }
      form.append("<input name=\"username\" placeholder=\"Username\"><input name=\"password\" type=\"password\" placeholder=\"Password\">")
          .append("<button type=\"submit\">Sign in</button></form></body></html>");
      return new Html(200, form.toString());
    }
    String code = UUID.randomUUID().toString().replace("-", "");
    synchronized (this) {
      mCodes.put(code, new String[] {username, clientId, redirect, r.param("expiration")});
    }
    if (redirect.startsWith("urn:ietf:wg:oauth:2.0:oob")) return new Redirect(mUrl + "/sharing/oauth2/approval?code=" + code);
    String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
    if (r.param("state") != null) location += "&state=" + URLEncoder.encode(r.param("state"), "UTF-8");
    return new Redirect(location);
  }

  private JSONObject oauthToken(Request r) throws Exception {
    String grant = r.param("grant_type");
    String[] issued;
    synchronized (this) {
      if ("authorization_code".equals(grant)) issued = mCodes.remove(r.param("code"));
      else if ("refresh_token".equals(grant)) issued = mCodes.get("refresh:" + r.param("refresh_token"));
      else throw new Failure(400, "Invalid grant_type", "grant_type must be authorization_code or refresh_token.");
    }
    // Neither the redirect_uri stored with the code nor a client secret is checked here; OAuth 2.0
    // requires a redirect_uri given at authorization to be sent again and to match.
    if (issued == null || !issued[1].equals(r.param("client_id"))) throw new Failure(498, "Invalid authorization code", "Invalid code or client_id.");
    long minutes = 120;
    try {
      if (issued[3] != null && Long.parseLong(issued[3]) > 0) minutes = Long.parseLong(issued[3]);
    } catch (NumberFormatException ignored) {
    }
    String refresh = r.param("refresh_token");
    JSONObject o = new JSONObject().put("access_token", newToken(issued[0], minutes * 60000)).put("expires_in", minutes * 60)
        .put("username", issued[0]);
    if (refresh == null) {
      refresh = UUID.randomUUID().toString().replace("-", "");
      synchronized (this) {
        // A refresh token is kept for as long as the server runs and never expires, while the
        // portal's refresh tokens have a limited life.
        mCodes.put("refresh:" + refresh, issued);
      }
      o.put("refresh_token", refresh);
    }
    return o;
  }

  private static String esc(String s) {
    return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  // ---- who sees what

  boolean isMember(String username, JSONObject group) {
    return username != null && (username.equals(group.optString("owner")) || strings(group.optJSONArray("users")).contains(username));
  }

  boolean canSee(String username, JSONObject group) {
    String access = group.optString("access", "private");
    // Any signed-in user counts for org access, whatever organization they belong to; the portal
    // limits org sharing to members of the owner's organization.
    return "public".equals(access) || ("org".equals(access) && username != null) || isMember(username, group);
  }

  boolean canSeeItem(String username, JSONObject item) {
    String access = item.optString("access", "private");
    // As in canSee, org access here admits users of any organization.
    if ("public".equals(access) || ("org".equals(access) && username != null)) return true;
    if (username == null) return false;
    if (username.equals(item.optString("owner"))) return true;
    for (String g : strings(item.optJSONArray("groups"))) {
      JSONObject group = mGroups.get(g);
      if (group != null && isMember(username, group)) return true;
    }
    return false;
  }

  private JSONObject visibleItem(Request r, String id) throws Failure {
    JSONObject item;
    synchronized (this) {
      item = mItems.get(id);
    }
    if (item == null) throw new Failure(400, "Item does not exist or is inaccessible.", "Item '" + id + "' does not exist.");
    if (!canSeeItem(r.mUser, item)) {
      throw new Failure(r.mUser == null ? 499 : 403, r.mUser == null ? "Token Required"
          : "You do not have permissions to access this resource or perform this operation.");
    }
    return item;
  }

  /** The item JSON without the server's own keys (its groups and relationships). */
  JSONObject itemJson(JSONObject item) throws JSONException {
    JSONObject o = new JSONObject(item.toString());
    o.remove("groups");
    o.remove("related");
    JSONObject owner = mUsers.get(item.optString("owner"));
    if (owner != null) o.put("orgId", owner.optString("orgId", null));
    return o;
  }

  JSONObject groupJson(JSONObject group) throws JSONException {
    JSONObject o = new JSONObject(group.toString());
    o.remove("users");
    return o;
  }

  /** A user's profile: everyone sees the public fields, the user also the groups, privileges and favourites group. */
  JSONObject userJson(String name, String viewer) throws JSONException {
    JSONObject u = new JSONObject(mUsers.get(name).toString());
    u.remove("password");
    if (!name.equals(viewer)) {
      for (String k : Arrays.asList("privileges", "favGroupId", "email", "units", "role")) u.remove(k);
      return u;
    }
    JSONArray groups = new JSONArray();
    for (JSONObject g : mGroups.values()) {
      if (isMember(name, g) && !g.optBoolean("isFav")) groups.put(groupJson(g));
    }
    u.put("groups", groups);
    return u;
  }

  // ---- the sharing API

  private Object sharing(Request r, String path) throws Exception {
    String[] s = path.split("/");
    switch (s[0]) {
      case "portals":
        if (s.length == 2 && s[1].equals("self")) return portalSelf(r);
        break;
      case "oauth2":
        if (s.length == 2 && s[1].equals("authorize")) return authorize(r);
        if (s.length == 2 && s[1].equals("token")) return oauthToken(r);
        break;
      case "search":
        return search(r, new ArrayList<>(itemsSnapshot()), this::canSeeItem, this::itemJson);
      case "community":
        return community(r, s);
      case "content":
        return content(r, s);
      default:
        break;
    }
    return null;
  }

  private synchronized List<JSONObject> itemsSnapshot() { return new ArrayList<>(mItems.values()); }

  private JSONObject portalSelf(Request r) throws Exception {
    JSONObject o = new JSONObject(mPortal.toString());
    if (r.mUser != null) {
      JSONObject user = userJson(r.mUser, r.mUser);
      user.remove("groups");
      o.put("user", user);
    }
    return o;
  }

  private Object community(Request r, String[] s) throws Exception {
    if (s.length == 2 && s[1].equals("self")) {
      if (r.mUser == null) throw new Failure(499, "Token Required");
      return userJson(r.mUser, r.mUser);
    }
    if (s.length >= 3 && s[1].equals("users")) {
      if (!mUsers.containsKey(s[2])) throw new Failure(400, "User not found", "User '" + s[2] + "' does not exist.");
      if (s.length == 3) return userJson(s[2], r.mUser);
      if (s.length >= 5 && s[3].equals("info")) return thumbnailOr404(s[s.length - 1]);
    }
    if (s.length == 2 && s[1].equals("groups")) {
      return search(r, new ArrayList<>(mGroups.values()), this::canSee, this::groupJson);
    }
    if (s.length >= 3 && s[1].equals("groups")) {
      JSONObject g = mGroups.get(s[2]);
      if (g == null || !canSee(r.mUser, g)) throw new Failure(400, "Group does not exist or is inaccessible.");
      if (s.length == 3) return groupJson(g);
      if (s.length >= 5 && s[3].equals("info")) return thumbnailOr404(s[s.length - 1]);
    }
    return null;
  }

  private byte[] thumbnailOr404(String name) throws Exception {
    byte[] b = thumbnail(name);
    if (b == null) throw new Failure(404, "File not found", name);
    return b;
  }

  private Object content(Request r, String[] s) throws Exception {
    if (s.length >= 3 && s[1].equals("items")) {
      String id = s[2];
      JSONObject item = visibleItem(r, id);
      if (s.length == 3) return itemJson(item);
      switch (s[3]) {
        case "data":
          byte[] data;
          synchronized (this) {
            data = mData.get(id);
          }
          return data == null ? new JSONObject() : data;
        case "info":
          if (s.length >= 5) return thumbnailOr404(s[s.length - 1]);
          break;
        case "relatedItems":
          return relatedItems(r, item);
        case "share":
        case "unshare":
          return share(r, item, s[3].equals("share"));
        default:
          break;
      }
    }
    if (s.length >= 3 && s[1].equals("users")) {
      String owner = s[2];
      if (r.mUser == null) throw new Failure(499, "Token Required");
      if (!owner.equals(r.mUser)) throw new Failure(403, "You do not have permissions to access this resource or perform this operation.");
      if (s[s.length - 1].equals("addItem")) return addItem(r);
      if (s.length == 6 && s[3].equals("items") && (s[5].equals("share") || s[5].equals("unshare"))) {
        return share(r, visibleItem(r, s[4]), s[5].equals("share"));
      }
      if (s.length == 3) return userContent(r);
    }
    return null;
  }

  private JSONObject relatedItems(Request r, JSONObject item) throws Exception {
    String type = r.param("relationshipType");
    JSONObject related = item.optJSONObject("related");
    JSONArray out = new JSONArray();
    if ("reverse".equalsIgnoreCase(r.param("direction"))) {
      for (JSONObject other : itemsSnapshot()) {
        JSONObject rel = other.optJSONObject("related");
        if (rel != null && strings(rel.optJSONArray(type)).contains(item.getString("id")) && canSeeItem(r.mUser, other)) out.put(itemJson(other));
      }
    } else if (related != null) {
      for (String id : strings(related.optJSONArray(type))) {
        JSONObject other;
        synchronized (this) {
          other = mItems.get(id);
        }
        if (other != null && canSeeItem(r.mUser, other)) out.put(itemJson(other));
      }
    }
    return new JSONObject().put("total", out.length()).put("relatedItems", out);
  }

  /** Shares with groups (the user must belong to each) or with everyone / the organization; unshare takes them back. */
  private JSONObject share(Request r, JSONObject item, boolean share) throws Exception {
    if (r.mUser == null) throw new Failure(499, "Token Required");
    List<String> notShared = new ArrayList<>();
    synchronized (this) {
      List<String> groups = strings(item.optJSONArray("groups"));
      String ids = r.param("groups");
      for (String g : ids == null || ids.isEmpty() ? new String[0] : ids.split(",")) {
        g = g.trim();
        JSONObject group = mGroups.get(g);
        boolean owner = r.mUser.equals(item.optString("owner"));
        if (group == null || !isMember(r.mUser, group) || (!owner && !canSeeItem(r.mUser, item))) {
          notShared.add(g);
        } else if (share && !groups.contains(g)) {
          groups.add(g);
        } else if (!share) {
          groups.remove(g);
        }
      }
      item.put("groups", new JSONArray(groups));
      if (r.mUser.equals(item.optString("owner"))) {
        boolean everyone = "true".equals(r.param("everyone")), org = "true".equals(r.param("org"));
        if (share && everyone) item.put("access", "public");
        else if (share && org && !"public".equals(item.optString("access"))) item.put("access", "org");
        else if (share && r.param("everyone") != null && r.param("groups") == null) item.put("access", org ? "org" : "private");
        else if (!share && (everyone || org)) item.put("access", "private");
      }
      item.put("modified", System.currentTimeMillis());
    }
    return new JSONObject().put("notSharedWith", new JSONArray(notShared)).put("itemId", item.getString("id"));
  }

  private JSONObject addItem(Request r) throws Exception {
    String title = r.param("title"), type = r.param("type");
    if (title == null || title.isEmpty() || type == null || type.isEmpty()) {
      throw new Failure(400, "Unable to add item.", "Title and type are required.");
    }
    String id = UUID.randomUUID().toString().replace("-", "");
    long now = System.currentTimeMillis();
    JSONObject item = new JSONObject().put("id", id).put("owner", r.mUser).put("title", title).put("type", type)
        .put("created", now).put("modified", now).put("access", "private").put("groups", new JSONArray());
    // Only the text parameter becomes the item's data. A file part, the content behind url and a
    // folder in the path are not kept, so every added item sits in the root folder.
    for (String k : Arrays.asList("description", "snippet", "url")) if (r.param(k) != null) item.put(k, r.param(k));
    for (String k : Arrays.asList("tags", "typeKeywords")) {
      JSONArray a = new JSONArray();
      if (r.param(k) != null) for (String v : r.param(k).split(",")) if (!v.trim().isEmpty()) a.put(v.trim());
      item.put(k, a);
    }
    String extent = r.param("extent");
    if (extent != null && extent.split(",").length == 4) {
      String[] e = extent.split(",");
      item.put("extent", new JSONArray().put(new JSONArray().put(Double.parseDouble(e[0].trim())).put(Double.parseDouble(e[1].trim())))
          .put(new JSONArray().put(Double.parseDouble(e[2].trim())).put(Double.parseDouble(e[3].trim()))));
    }
    byte[] data = r.param("text") == null ? null : r.param("text").getBytes(StandardCharsets.UTF_8);
    item.put("size", data == null ? 0 : data.length);
    synchronized (this) {
      mItems.put(id, item);
      if (data != null) mData.put(id, data);
    }
    return new JSONObject().put("success", true).put("id", id).put("folder", JSONObject.NULL);
  }

  private JSONObject userContent(Request r) throws Exception {
    JSONArray items = new JSONArray();
    for (JSONObject item : itemsSnapshot()) if (r.mUser.equals(item.optString("owner"))) items.put(itemJson(item));
    // All the user's items come back at once, with no paging by start and num and an always empty
    // folders list; the portal pages this list and lists the user's folders.
    return new JSONObject().put("username", r.mUser).put("items", items).put("folders", new JSONArray());
  }

  // ---- search (items and groups)

  interface Visible {
    boolean test(String username, JSONObject o);
  }

  interface ToJson {
    JSONObject apply(JSONObject o) throws JSONException;
  }

  private JSONObject search(Request r, List<JSONObject> all, Visible visible, ToJson toJson) throws Exception {
    String q = r.param("q");
    if (q == null) throw new Failure(400, "'q' parameter is required.");
    Query query;
    try {
      query = new Query(q, this);
    } catch (IllegalArgumentException e) {
      throw new Failure(400, "Invalid query", e.getMessage());
    }
    List<JSONObject> found = new ArrayList<>();
    for (JSONObject o : all) if (visible.test(r.mUser, o) && query.matches(o)) found.add(o);
    String sortField = r.param("sortField");
    if (sortField != null && !sortField.isEmpty()) {
      Comparator<JSONObject> c = null;
      for (String f : sortField.split(",")) {
        Comparator<JSONObject> next = Query.comparator(f.trim());
        c = c == null ? next : c.thenComparing(next);
      }
      if ("desc".equalsIgnoreCase(r.param("sortOrder"))) c = c.reversed();
      found.sort(c);
    }
    int start = intParam(r, "start", 1), num = Math.min(100, intParam(r, "num", 10));
    JSONArray results = new JSONArray();
    for (int i = Math.max(0, start - 1); i < found.size() && i < start - 1 + num; i++) results.put(toJson.apply(found.get(i)));
    int next = start + num;
    return new JSONObject().put("query", q).put("total", found.size()).put("start", start).put("num", num)
        .put("nextStart", next <= found.size() ? next : -1).put("results", results);
  }

  private static int intParam(Request r, String name, int fallback) throws Failure {
    String v = r.param(name);
    if (v == null || v.isEmpty()) return fallback;
    try {
      return Integer.parseInt(v.trim());
    } catch (NumberFormatException e) {
      throw new Failure(400, "Invalid parameter", "'" + name + "' must be a number.");
    }
  }

  synchronized List<String> groupsOf(JSONObject item) { return strings(item.optJSONArray("groups")); }

  String orgOf(JSONObject o) {
    JSONObject owner = mUsers.get(o.optString("owner"));
    return owner == null ? null : owner.optString("orgId", null);
  }
}
