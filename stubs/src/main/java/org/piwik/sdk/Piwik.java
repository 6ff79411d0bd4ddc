// Stand-in for the Piwik Android SDK (not served by any registry here): the entry point that makes trackers.
package org.piwik.sdk;

import android.content.Context;

import java.net.MalformedURLException;
import java.net.URL;

public class Piwik {
    private static Piwik sInstance;

    private Piwik() {
    }

    public static synchronized Piwik getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Piwik();
        }
        return sInstance;
    }

    /** A tracker that sends to the tracking endpoint at {@code trackerUrl} for the site {@code siteId}. */
    public Tracker newTracker(String trackerUrl, int siteId) throws MalformedURLException {
        return new Tracker(new URL(trackerUrl), siteId);
    }
}
