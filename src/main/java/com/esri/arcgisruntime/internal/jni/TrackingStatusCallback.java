package com.esri.arcgisruntime.internal.jni;

public interface TrackingStatusCallback {
    /**
     * Receives the tracking status as one CoreTrackingStatus per call.
     */
    void accept(CoreTrackingStatus trackingStatus);
}
