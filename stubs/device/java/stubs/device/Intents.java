package stubs.device;

// Device stand-in, the phone's part for activities the app starts: those of the app's own package are
// created, resumed and shown on top (their result goes back to the caller when they finish); intents to
// other apps are printed as "another app opened"; an http(s) page is the browser, which shows the
// stand-in portal's sign-in form and hands its redirect to the app as Android routes a VIEW intent.
// A page that the app loads into a WebView is shown and filled the same way, each address first offered to its client.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public final class Intents {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The activities below the top one, the nearest on top. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /** The browser's page: its URL, form action, fields (hidden ones too) and the submit button's text. */
    private String pageUrl, formAction, button, message;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private final Map<String, String> visibleFields = new LinkedHashMap<>();
    private final java.util.Set<Activity> stopped = new java.util.HashSet<>();
    /** The WebView whose page is shown (null: the browser's), its last loaded URL, whether its user went on past an
     *  untrusted certificate, and the load to go on with once they did. */
    private WebView web;
    private String webUrl;
    private volatile boolean proceeded;
    private volatile String[] resume;

    public Intents() {
        // A phone with a maps app (directions) and a browser.
        installApp("com.example.maps", "google.navigation");
        installApp("com.example.browser", "http", "https");
    }

    private void installApp(String pkg, String... schemes) {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String s : schemes) filter.addDataScheme(s);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        try {
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts what the app asked for and ends what finished; returns the top activity's controller. */
    public ActivityController<? extends Activity> step(ActivityController<? extends Activity> top) throws Exception {
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) top = start(top, intent);
        while (top.get().isFinishing() && !top.get().isDestroyed() && !below.isEmpty()) {  // quit destroyed it: nothing to show
            Activity done = top.get();
            if (!stopped.remove(done)) top.pause().stop();
            top.destroy();
            ActivityController<? extends Activity> caller = below.pop();
            int code = shadowOf(done).getResultCode();
            try {
                shadowOf(caller.get()).receiveResult(done.getIntent(), code, shadowOf(done).getResultIntent());
            } catch (RuntimeException notForResult) {
                // started with startActivity: no result to hand back
            }
            top = show(caller);
        }
        String[] go = resume;
        resume = null;
        if (go != null) load(go[0], go[1]);
        WebView w = webView(top.get().getWindow().getDecorView());
        String loaded = w == null ? null : shadowOf(w).getLastLoadedUrl();
        if (loaded != null && (w != web || !loaded.equals(webUrl))) {
            web = w;
            webUrl = loaded;
            proceeded = false;
            load(loaded, null);
        }
        return top;
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    private ActivityController<? extends Activity> start(ActivityController<? extends Activity> top, Intent intent) throws Exception {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction()) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        ComponentName target = intent.getComponent();
        if (target == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            System.out.println("permissions asked (answer: permission grant|deny): " + java.util.Arrays.toString(intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
            return top;
        }
        if (target == null || !app.getPackageName().equals(target.getPackageName())) {
            System.out.println("another app opened: " + describe(intent));
            String scheme = intent.getScheme();
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && ("http".equals(scheme) || "https".equals(scheme))) {
                hide(top);
                web = null;
                load(intent.getDataString(), null);
            }
            return top;
        }
        for (ActivityController<? extends Activity> c : below) {
            if (c.get().getComponentName().equals(target)) {  // singleTask / singleTop: the running one takes it
                while (below.peek() != c) below.pop().destroy();
                if (!stopped.remove(top.get())) top.pause().stop();
                top.destroy();
                below.pop();
                return newIntent(c, intent);
            }
        }
        if (top.get().getComponentName().equals(target)) return newIntent(top, intent);
        hide(top);
        below.push(top);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(target.getClassName());
        System.out.println("started: " + target.getShortClassName());
        return Robolectric.buildActivity(type, intent.setComponent(target)).setup();
    }

    /** onNewIntent; a stopped activity then comes back to the front. */
    private ActivityController<? extends Activity> newIntent(ActivityController<? extends Activity> c, Intent intent) {
        if (stopped.contains(c.get())) {
            c.newIntent(intent);
            return show(c);
        }
        c.pause();
        c.newIntent(intent);
        c.resume();
        return c;
    }

    /** Stopped: Android makes the window of an activity that no longer shows invisible. */
    private void hide(ActivityController<? extends Activity> c) {
        if (stopped.add(c.get())) c.pause().stop();
        c.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
    }

    private ActivityController<? extends Activity> show(ActivityController<? extends Activity> c) {
        pageUrl = null;
        c.get().getWindow().getDecorView().setVisibility(View.VISIBLE);
        if (stopped.remove(c.get())) {
            c.restart().resume();
            c.windowFocusChanged(true);
        }
        return c;
    }

    private static String describe(Intent intent) {
        StringBuilder s = new StringBuilder("action=").append(intent.getAction());
        if (intent.getData() != null) s.append(" data=").append(intent.getDataString());
        if (intent.getType() != null) s.append(" type=").append(intent.getType());
        Bundle extras = intent.getExtras();
        if (extras != null) for (String k : extras.keySet()) s.append(' ').append(k.replace("android.intent.extra.", "")).append("=\"").append(extras.get(k)).append('"');
        return s.toString().replace('\n', ' ');
    }

    // ---- the browser

    /** The browser's (or WebView's) commands while it shows a page: type #<name> <text>, tap <button>, enter #<name>, back. */
    public boolean command(String cmd, String arg, ActivityController<? extends Activity> top) throws Exception {
        if (pageUrl == null) return false;
        switch (cmd) {
            case "type": {
                String[] parts = arg.split("\\s+", 2);
                String name = parts[0].replaceFirst("^#", "");
                if (!visibleFields.containsKey(name)) { System.out.println("error: no field " + name); return true; }
                fields.put(name, parts.length > 1 ? parts[1] : "");
                visibleFields.put(name, parts.length > 1 ? parts[1] : "");
                return true;
            }
            case "enter":
            case "tap":
                if (cmd.equals("enter") ? !visibleFields.containsKey(arg.replaceFirst("^#", "")) : button == null || !button.equalsIgnoreCase(arg)) {
                    System.out.println("error: nothing to " + cmd + ": " + arg);
                    return true;
                }
                StringBuilder body = new StringBuilder();
                for (Map.Entry<String, String> f : fields.entrySet()) {
                    if (body.length() > 0) body.append('&');
                    body.append(URLEncoder.encode(f.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(f.getValue(), "UTF-8"));
                }
                load(new URL(new URL(pageUrl), formAction).toString(), body.toString());
                return true;
            case "back":
                pageUrl = null;
                if (web != null) return false;  // a WebView's back key goes to its activity
                show(top);
                return true;
            default:
                return false;
        }
    }

    /**
     * Fetches a page (posting the form when body is given) and follows redirects; one to another scheme goes to Android.
     * A WebView's client is offered each address it goes to first (a post is not offered, as Android does not).
     */
    private void load(String url, String body) throws Exception {
        for (int hops = 0; hops < 10; hops++) {
            if (web != null && body == null && shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url)) {
                pageUrl = null;
                System.out.println("webview: the app takes " + url);
                return;
            }
            if (!url.startsWith("http")) {
                pageUrl = null;
                Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
                System.out.println("browser: opens " + url);
                app.startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return;
            }
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(false);
            if (body != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            if (c instanceof javax.net.ssl.HttpsURLConnection && !selfSigned((javax.net.ssl.HttpsURLConnection) c, url, body)) return;
            if (body != null) try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
            int status = c.getResponseCode();
            if (status / 100 == 3 && c.getHeaderField("Location") != null) {
                url = java.net.URI.create(url).resolve(c.getHeaderField("Location")).toString();
                body = null;
                continue;
            }
            InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            if (in != null) try (InputStream i = in) { i.transferTo(page); }
            parse(url, page.toString(StandardCharsets.UTF_8));
            return;
        }
    }

    /**
     * A certificate that the platform does not trust: the browser goes on past it, as a user does who accepts its warning;
     * a WebView's client is told (onReceivedSslError), and its handler goes on with the load (proceed) or stops it (cancel).
     * False: the load stops here.
     */
    private boolean selfSigned(javax.net.ssl.HttpsURLConnection c, String url, String body) throws Exception {
        javax.net.ssl.TrustManagerFactory platform = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        platform.init((java.security.KeyStore) null);
        java.security.cert.X509Certificate[] untrusted = new java.security.cert.X509Certificate[1];
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, new javax.net.ssl.TrustManager[] {new javax.net.ssl.X509TrustManager() {
            public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) { }
            public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) {
                try {
                    ((javax.net.ssl.X509TrustManager) platform.getTrustManagers()[0]).checkServerTrusted(chain, authType);
                } catch (java.security.cert.CertificateException e) {
                    untrusted[0] = chain[0];
                }
            }
            public java.security.cert.X509Certificate[] getAcceptedIssuers() { return new java.security.cert.X509Certificate[0]; }
        }}, null);
        c.setSSLSocketFactory(tls.getSocketFactory());
        c.connect();
        if (untrusted[0] == null) return true;
        if (web == null || proceeded) {
            System.out.println((web == null ? "browser" : "webview") + ": the certificate of " + c.getURL().getHost() + " is not trusted; going on");
            return true;
        }
        c.disconnect();
        pageUrl = null;
        System.out.println("webview: the certificate of " + c.getURL().getHost() + " is not trusted; its client is asked");
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override public void proceed() {
                proceeded = true;
                resume = new String[] {url, body};
            }
            @Override public void cancel() {
                System.out.println("webview: the load stops at the untrusted certificate");
            }
        }, new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(untrusted[0]), url));
        return false;
    }

    private void parse(String url, String html) {
        pageUrl = url;
        fields.clear();
        visibleFields.clear();
        Matcher form = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(html);
        formAction = form.find() ? unescape(form.group(1)) : url;
        Matcher input = Pattern.compile("<input([^>]*)>").matcher(html);
        while (input.find()) {
            String name = attr(input.group(1), "name");
            if (name == null) continue;
            String value = attr(input.group(1), "value");
            fields.put(name, value == null ? "" : value);
            if (!"hidden".equals(attr(input.group(1), "type"))) visibleFields.put(name, value == null ? "" : value);
        }
        Matcher b = Pattern.compile("<button[^>]*>([^<]*)</button>").matcher(html);
        button = b.find() ? unescape(b.group(1)) : null;
        Matcher text = Pattern.compile("<(h1|p)[^>]*>([^<]*)</").matcher(html);
        StringBuilder m = new StringBuilder();
        while (text.find()) m.append("  text \"").append(unescape(text.group(2))).append("\"\n");
        message = m.toString();
    }

    private static String attr(String tag, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(tag);
        return m.find() ? unescape(m.group(1)) : null;
    }

    private static String unescape(String s) {
        return s.replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&#39;", "'").replace("&amp;", "&");
    }

    /** The browser's page as the screen shows it. */
    public void print(StringBuilder out) {
        if (pageUrl == null) return;
        out.append(web != null ? "== webview " : "== browser ").append(pageUrl.replaceFirst("\\?.*", "")).append(" ==\n").append(message);
        for (Map.Entry<String, String> f : visibleFields.entrySet()) {
            boolean secret = f.getKey().contains("password");
            out.append("  input #").append(f.getKey()).append(" \"").append(secret ? f.getValue().replaceAll(".", "*") : f.getValue()).append("\"\n");
        }
        if (button != null) out.append("  button \"").append(button).append("\" [clickable]\n");
    }
}
