// Stand-in for the Piwik Android SDK (not served by any registry here): queues tracking requests and sends them over HTTP.
package org.piwik.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Queues each tracked event as a query string and sends the queue to the tracker URL on a background thread: one
 * request by GET, several as one POST of {"requests": [...]}. The dispatch interval is in milliseconds: above 0 the
 * queue is sent that often, 0 sends after every event, below 0 only {@link #dispatch()} sends. Requests that fail
 * stay queued for the next dispatch.
 */
public class Tracker {
    private static final long DEFAULT_DISPATCH_INTERVAL_MS = 120_000L;

    private final URL mTrackerUrl;
    private final int mSiteId;
    private final String mVisitorId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private final List<String> mQueue = new ArrayList<>();
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "piwik-dispatcher");
        thread.setDaemon(true);
        return thread;
    });
    private ScheduledFuture<?> mTimer;
    private long mDispatchInterval;
    private volatile String mUserId;

    Tracker(URL trackerUrl, int siteId) {
        mTrackerUrl = trackerUrl;
        mSiteId = siteId;
        setDispatchInterval(DEFAULT_DISPATCH_INTERVAL_MS);
    }



    public synchronized Tracker setDispatchInterval(long dispatchInterval) {
        mDispatchInterval = dispatchInterval;
        if (mTimer != null) {
            mTimer.cancel(false);
            mTimer = null;
        }
        if (dispatchInterval > 0) {
            mTimer = mExecutor.scheduleWithFixedDelay(this::send, dispatchInterval, dispatchInterval, TimeUnit.MILLISECONDS);
        }
        return this;
    }


    public Tracker setUserId(String userId) {
        mUserId = userId;
        return this;
    }


    /** Sends the queued requests now, on the background thread. */
    public void dispatch() {
        mExecutor.execute(this::send);
    }

    /**
     * Each request carries only these fields, the user id and the event's own, whereas the SDK
     * also adds fields such as screen resolution, user agent and language.
     */
    void track(Map<String, String> params) {
        StringBuilder query = new StringBuilder("?idsite=").append(mSiteId)
                .append("&rec=1&apiv=1&_id=").append(mVisitorId)
                .append("&rand=").append(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
        if (mUserId != null) {
            appendParam(query, "uid", mUserId);
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            appendParam(query, entry.getKey(), entry.getValue());
        }
        synchronized (mQueue) {
            mQueue.add(query.toString());
        }
        if (mDispatchInterval == 0) {
            dispatch();
        }
    }

    private static void appendParam(StringBuilder query, String key, String value) {
        try {
            query.append('&').append(key).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send() {
        List<String> batch;
        synchronized (mQueue) {
            if (mQueue.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(mQueue);
            mQueue.clear();
        }
        HttpURLConnection connection = null;
        try {
            if (batch.size() == 1) {
                connection = (HttpURLConnection) new URL(mTrackerUrl + batch.get(0)).openConnection();
            } else {
                connection = (HttpURLConnection) mTrackerUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                byte[] body = new JSONObject().put("requests", new JSONArray(batch)).toString().getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            int code = connection.getResponseCode();
            if (code >= 300) {
                throw new java.io.IOException("Tracker answered " + code);
            }
        } catch (Exception e) {
            synchronized (mQueue) {
                mQueue.addAll(0, batch);
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
