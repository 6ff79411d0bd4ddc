// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.concurrent.ListenableTask;
import com.esri.arcgisruntime.geometry.Point;

import java.util.Calendar;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LocationDataSource {
  public static class Location {
    private final Point mPosition;
    private final double mHorizontalAccuracy, mVerticalAccuracy, mVelocity, mCourse;
    private final Calendar mTimeStamp;
    private final boolean mLastKnown;

    public Location(Point position, double horizontalAccuracy, double verticalAccuracy, double velocity, double course,
        boolean lastKnown, Calendar timeStamp) {
      mPosition = position;
      mHorizontalAccuracy = horizontalAccuracy;
      mVerticalAccuracy = verticalAccuracy;
      mVelocity = velocity;
      mCourse = course;
      mLastKnown = lastKnown;
      mTimeStamp = timeStamp;
    }

    public Point getPosition() { return mPosition; }

    public double getHorizontalAccuracy() { return mHorizontalAccuracy; }

    public double getVerticalAccuracy() { return mVerticalAccuracy; }

    public double getVelocity() { return mVelocity; }

    public double getCourse() { return mCourse; }

    public Calendar getTimeStamp() { return mTimeStamp; }

    public boolean isLastKnown() { return mLastKnown; }
  }

  public static class LocationChangedEvent extends EventObject {
    private final Location mLocation;

    public LocationChangedEvent(Object source, Location location) {
      super(source);
      mLocation = location;
    }

    public Location getLocation() { return mLocation; }
  }

  public interface LocationChangedListener {
    void locationChanged(LocationChangedEvent event);
  }

  private final List<Runnable> mStartedListeners = new CopyOnWriteArrayList<>();
  private final List<LocationChangedListener> mLocationListeners = new CopyOnWriteArrayList<>();
  private volatile boolean mStarted;
  private volatile Throwable mError;
  private volatile Location mLastLocation;

  protected abstract void onStart();

  protected abstract void onStop();

  /**
   * In this stub, starting ends as soon as onStart returns on the calling thread, with a thrown
   * exception as the failure, unlike the runtime, where a data source reports the end of starting
   * by calling onStartCompleted.
   */
  public ListenableFuture<Void> startAsync() {
    if (mStarted) return ListenableTask.done(null);
    mError = null;
    try {
      onStart();
      mStarted = true;
    } catch (Throwable t) {
      mError = t;
    }
    for (Runnable r : mStartedListeners) ListenableTask.post(r);
    return mError == null ? ListenableTask.done(null) : ListenableTask.failed(mError);
  }

  public void stop() {
    if (!mStarted) return;
    mStarted = false;
    onStop();
  }

  public boolean isStarted() { return mStarted; }

  public Throwable getError() { return mError; }

  public Location getLastLocation() { return mLastLocation; }

  protected void updateLocation(Location location) {
    mLastLocation = location;
    LocationChangedEvent event = createEvent(location);
    for (LocationChangedListener l : mLocationListeners) l.locationChanged(event);
  }

  protected LocationChangedEvent createEvent(Location location) { return new LocationChangedEvent(this, location); }

  public void addStartedListener(Runnable listener) { mStartedListeners.add(listener); }

  public boolean removeStartedListener(Runnable listener) { return mStartedListeners.remove(listener); }

  public void addLocationChangedListener(LocationChangedListener listener) { mLocationListeners.add(listener); }

  public boolean removeLocationChangedListener(LocationChangedListener listener) { return mLocationListeners.remove(listener); }
}
