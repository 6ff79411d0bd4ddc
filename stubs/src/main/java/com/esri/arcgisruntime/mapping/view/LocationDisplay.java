// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.location.AndroidLocationDataSource;
import com.esri.arcgisruntime.location.LocationDataSource;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the locations of its data source (the platform's location service unless another is set) and reports them,
 * its auto-pan mode and the source's status. While auto-pan is on, each location centres the map; a pan by the user
 * turns auto-pan off.
 */
public final class LocationDisplay {
  public enum AutoPanMode {
    OFF, RECENTER, NAVIGATION, COMPASS_NAVIGATION
  }

  public final class AutoPanModeChangedEvent extends EventObject {
    private final AutoPanMode mAutoPanMode;

    AutoPanModeChangedEvent(AutoPanMode autoPanMode) {
      super(LocationDisplay.this);
      mAutoPanMode = autoPanMode;
      if (autoPanMode != AutoPanMode.OFF && mLocation != null) {
        panTo(mLocation, true);
      }
    }

    public AutoPanMode getAutoPanMode() {
      return mAutoPanMode;
    }
  }

  public interface AutoPanModeChangedListener {
    void onAutoPanModeChanged(AutoPanModeChangedEvent event);
  }

  public final class DataSourceStatusChangedEvent extends EventObject {
    private final boolean mStarted;
    private final Throwable mError;

    DataSourceStatusChangedEvent(boolean started, Throwable error) {
      super(LocationDisplay.this);
      mStarted = started;
      mError = error;
    }

    public boolean isStarted() {
      return mStarted;
    }

    public Throwable getError() {
      return mError;
    }
  }

  public interface DataSourceStatusChangedListener {
    void onStatusChanged(DataSourceStatusChangedEvent event);
  }

  public final class LocationChangedEvent extends EventObject {
    private final LocationDataSource.Location mLocation;

    LocationChangedEvent(LocationDataSource.Location location) {
      super(LocationDisplay.this);
      mLocation = location;
    }

    public LocationDataSource.Location getLocation() {
      return mLocation;
    }
  }

  public interface LocationChangedListener {
    void onLocationChanged(LocationChangedEvent event);
  }

  private final List<AutoPanModeChangedListener> mAutoPanModeChangedListeners = new CopyOnWriteArrayList<>();
  private final List<DataSourceStatusChangedListener> mStatusChangedListeners = new CopyOnWriteArrayList<>();
  private final List<LocationChangedListener> mLocationChangedListeners = new CopyOnWriteArrayList<>();
  private final LocationDataSource.LocationChangedListener mSourceListener = event -> onLocation(event.getLocation());
  private LocationDataSource mLocationDataSource;
  private AutoPanMode mAutoPanMode = AutoPanMode.OFF;
  private double mInitialZoomScale = 20000;
  private Point mMapLocation;
  private LocationDataSource.Location mLocation;

  private final CoreLocationDisplay mCoreLocationDisplay;

  public LocationDisplay(Context context, CoreLocationDisplay coreLocationDisplay) {
    mCoreLocationDisplay = coreLocationDisplay;
    coreLocationDisplay.setUserPanListener(() -> setAutoPanMode(AutoPanMode.OFF));
    setLocationDataSource(new AndroidLocationDataSource(context));
  }

  private void panTo(LocationDataSource.Location location, boolean zoom) {
    double scale = zoom && mInitialZoomScale > 0 ? mInitialZoomScale : mCoreLocationDisplay.getMapView().getMapScale();
    mCoreLocationDisplay.getMapView().setViewpointCenterAsync(location.getPosition(), scale);
  }

  public LocationDataSource getLocationDataSource() {
    return mLocationDataSource;
  }

  public void setLocationDataSource(LocationDataSource locationDataSource) {
    if (mLocationDataSource != null) {
      mLocationDataSource.removeLocationChangedListener(mSourceListener);
    }
    mLocationDataSource = locationDataSource;
    if (locationDataSource != null) {
      locationDataSource.addLocationChangedListener(mSourceListener);
    }
  }

  private void onLocation(LocationDataSource.Location location) {
    mLocation = location;
    // The raw position of the data source is kept here, while the runtime gives the map location
    // in the spatial reference of the map.
    mMapLocation = location.getPosition();
    LocationChangedEvent event = new LocationChangedEvent(location);
    for (LocationChangedListener listener : mLocationChangedListeners) {
      listener.onLocationChanged(event);
    }
    // Any mode other than OFF only recentres the map in this stub. The runtime's NAVIGATION and
    // COMPASS_NAVIGATION modes also rotate the map, to the course of travel or to the compass
    // bearing.
    if (mAutoPanMode != AutoPanMode.OFF) {
      panTo(location, false);
    }
  }

  public ListenableFuture<Void> startAsync() {
    if (mLocationDataSource == null) {
      IllegalStateException error = new IllegalStateException("No location data source");
      notifyStatus(false, error);
      return ListenableTask.failed(error);
    }
    ListenableFuture<Void> started = mLocationDataSource.startAsync();
    started.addDoneListener(() -> notifyStatus(isStarted(), mLocationDataSource.getError()));
    return started;
  }

  public void stop() {
    if (isStarted()) {
      mLocationDataSource.stop();
      notifyStatus(false, null);
    }
  }

  public boolean isStarted() {
    return mLocationDataSource != null && mLocationDataSource.isStarted();
  }

  private void notifyStatus(boolean started, Throwable error) {
    DataSourceStatusChangedEvent event = new DataSourceStatusChangedEvent(started, error);
    for (DataSourceStatusChangedListener listener : mStatusChangedListeners) {
      listener.onStatusChanged(event);
    }
  }

  public LocationDataSource.Location getLocation() {
    return mLocation;
  }

  public Point getMapLocation() {
    return mMapLocation;
  }

  public AutoPanMode getAutoPanMode() {
    return mAutoPanMode;
  }

  public void setAutoPanMode(AutoPanMode autoPanMode) {
    if (autoPanMode != mAutoPanMode) {
      mAutoPanMode = autoPanMode;
      if (autoPanMode != AutoPanMode.OFF && mLocation != null) {
        panTo(mLocation, true);
      }
      AutoPanModeChangedEvent event = new AutoPanModeChangedEvent(autoPanMode);
      for (AutoPanModeChangedListener listener : mAutoPanModeChangedListeners) {
        listener.onAutoPanModeChanged(event);
      }
    }
  }

  public double getInitialZoomScale() {
    return mInitialZoomScale;
  }

  public void setInitialZoomScale(double initialZoomScale) {
    mInitialZoomScale = initialZoomScale;
  }

  public void addAutoPanModeChangedListener(AutoPanModeChangedListener listener) {
    mAutoPanModeChangedListeners.add(listener);
  }

  public boolean removeAutoPanModeChangedListener(AutoPanModeChangedListener listener) {
    return mAutoPanModeChangedListeners.remove(listener);
  }

  public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
    mStatusChangedListeners.add(listener);
  }

  public boolean removeDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
    return mStatusChangedListeners.remove(listener);
  }

  public void addLocationChangedListener(LocationChangedListener listener) {
    mLocationChangedListeners.add(listener);
  }

  public boolean removeLocationChangedListener(LocationChangedListener listener) {
    return mLocationChangedListeners.remove(listener);
  }
}
