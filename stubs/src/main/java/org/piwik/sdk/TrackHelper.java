// Stand-in for the Piwik Android SDK (not served by any registry here): builds a tracking request for a Tracker.
package org.piwik.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class TrackHelper {
    private TrackHelper() {
    }

    public static TrackHelper track() {
        return new TrackHelper();
    }

    public EventBuilder event(String category, String action) {
        return new EventBuilder(category, action);
    }

    /** An event of a category and action, with an optional name and value. */
    public static class EventBuilder {
        private final Map<String, String> mParams = new LinkedHashMap<>();

        EventBuilder(String category, String action) {
            mParams.put("e_c", category);
            mParams.put("e_a", action);
        }

        public EventBuilder name(String name) {
            if (name != null) {
                mParams.put("e_n", name);
            } else {
                mParams.remove("e_n");
            }
            return this;
        }

        public EventBuilder value(Float value) {
            if (value != null) {
                mParams.put("e_v", String.valueOf(value));
            } else {
                mParams.remove("e_v");
            }
            return this;
        }

        /** Queues this event on {@code tracker}. */
        public void with(Tracker tracker) {
            tracker.track(mParams);
        }
    }
}
