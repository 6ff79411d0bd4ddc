// Stand-in for the map runtime, written for this project.
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.TimeZone;

/** Parses NMEA 0183 sentences (GGA, RMC, GSA, GST) into locations. */
public class NmeaDataSource extends LocationDataSource {
  public static class Location extends LocationDataSource.Location {
    public enum FixType { INVALID, GPS, DGPS, PPS, RTK, FLOAT_RTK, ESTIMATED, MANUAL, SIMULATION }

    private final FixType mFixType;
    private final double mHdop, mPdop, mVdop, mGeoidSeparation, mDifferentialAge;
    private final int mStationId, mSatelliteCount;

    Location(Point position, double horizontalAccuracy, double verticalAccuracy, double velocity, double course, Calendar time,
        FixType fixType, double hdop, double pdop, double vdop, double geoidSeparation, double differentialAge, int stationId,
        int satelliteCount) {
      super(position, horizontalAccuracy, verticalAccuracy, velocity, course, false, time);
      mFixType = fixType;
      mHdop = hdop;
      mPdop = pdop;
      mVdop = vdop;
      mGeoidSeparation = geoidSeparation;
      mDifferentialAge = differentialAge;
      mStationId = stationId;
      mSatelliteCount = satelliteCount;
    }

    public FixType getFixType() { return mFixType; }

    public double getHdop() { return mHdop; }

    public double getPdop() { return mPdop; }

    public double getVdop() { return mVdop; }

    public double getGeoidSeparation() { return mGeoidSeparation; }

    public double getDifferentialAge() { return mDifferentialAge; }

    public int getStationId() { return mStationId; }

    public int getSatelliteCount() { return mSatelliteCount; }
  }

  public static class LocationChangedEvent extends LocationDataSource.LocationChangedEvent {
    LocationChangedEvent(Object source, Location location) {
      super(source, location);
    }

    @Override
    public Location getLocation() { return (Location) super.getLocation(); }
  }

  public interface LocationChangedListener {
    void locationChanged(LocationChangedEvent event);
  }

  private final StringBuilder mBuffer = new StringBuilder();
  private final java.util.List<LocationChangedListener> mNmeaListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
  private double mLat = Double.NaN, mLon = Double.NaN, mAlt = Double.NaN, mGeoid = Double.NaN, mSpeed = Double.NaN,
      mCourse = Double.NaN, mHdop = Double.NaN, mPdop = Double.NaN, mVdop = Double.NaN, mAge = Double.NaN,
      mLatErr = Double.NaN, mLonErr = Double.NaN, mAltErr = Double.NaN;
  private int mQuality, mStation = -1, mSatellites;
  private final Calendar mTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

  @Override
  protected void onStart() {
  }

  @Override
  protected void onStop() {
  }

  public void addLocationChangedListener(LocationChangedListener listener) { mNmeaListeners.add(listener); }

  public boolean removeLocationChangedListener(LocationChangedListener listener) { return mNmeaListeners.remove(listener); }

  public void pushData(byte[] data) { parseData(data); }

  public void parseData(byte[] data) {
    mBuffer.append(new String(data, StandardCharsets.US_ASCII));
    int nl;
    while ((nl = indexOfLineEnd()) >= 0) {
      String line = mBuffer.substring(0, nl).trim();
      mBuffer.delete(0, nl + 1);
      if (!line.isEmpty()) sentence(line);
    }
  }

  private int indexOfLineEnd() {
    for (int i = 0; i < mBuffer.length(); i++) if (mBuffer.charAt(i) == '\n' || mBuffer.charAt(i) == '\r') return i;
    return -1;
  }

  private void sentence(String line) {
    int start = line.indexOf('$');
    if (start < 0) return;
    line = line.substring(start + 1);
    int star = line.indexOf('*');
    if (star >= 0) {
      int sum = 0;
      for (int i = 0; i < star; i++) sum ^= line.charAt(i);
      String given = line.substring(star + 1).trim();
      if (given.length() >= 2 && Integer.parseInt(given.substring(0, 2), 16) != sum) throw new IllegalArgumentException("NMEA checksum");
      line = line.substring(0, star);
    }
    String[] f = line.split(",", -1);
    if (f[0].length() < 5) return;
    switch (f[0].substring(f[0].length() - 3)) {
      case "GGA":
        time(f[1]);
        mLat = coordinate(f[2], f[3]);
        mLon = coordinate(f[4], f[5]);
        mQuality = (int) num(f, 6, 0);
        mSatellites = (int) num(f, 7, 0);
        mHdop = num(f, 8, Double.NaN);
        mAlt = num(f, 9, Double.NaN);
        mGeoid = num(f, 11, Double.NaN);
        mAge = num(f, 13, Double.NaN);
        mStation = f.length > 14 && !f[14].isEmpty() ? Integer.parseInt(f[14].trim()) : -1;
        emit();
        break;
      case "RMC":
        time(f[1]);
        if (f.length > 9 && f[9].length() == 6) {
          mTime.set(2000 + Integer.parseInt(f[9].substring(4, 6)), Integer.parseInt(f[9].substring(2, 4)) - 1,
              Integer.parseInt(f[9].substring(0, 2)));
        }
        if ("V".equals(f[2])) mQuality = 0;
        mLat = coordinate(f[3], f[4]);
        mLon = coordinate(f[5], f[6]);
        mSpeed = num(f, 7, Double.NaN) * 1852.0 / 3600.0;
        mCourse = num(f, 8, Double.NaN);
        break;
      case "GSA":
        mPdop = num(f, 15, Double.NaN);
        mHdop = num(f, 16, mHdop);
        mVdop = num(f, 17, Double.NaN);
        break;
      case "GST":
        mLatErr = num(f, 6, Double.NaN);
        mLonErr = num(f, 7, Double.NaN);
        mAltErr = num(f, 8, Double.NaN);
        break;
      default:
        break;
    }
  }

  private static double num(String[] f, int i, double def) {
    return i < f.length && !f[i].trim().isEmpty() ? Double.parseDouble(f[i].trim()) : def;
  }

  private static double coordinate(String value, String hemisphere) {
    if (value.isEmpty()) return Double.NaN;
    double v = Double.parseDouble(value);
    double deg = Math.floor(v / 100);
    double result = deg + (v - deg * 100) / 60;
    return "S".equals(hemisphere) || "W".equals(hemisphere) ? -result : result;
  }

  private void time(String t) {
    if (t.length() < 6) return;
    mTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t.substring(0, 2)));
    mTime.set(Calendar.MINUTE, Integer.parseInt(t.substring(2, 4)));
    double sec = Double.parseDouble(t.substring(4));
    mTime.set(Calendar.SECOND, (int) sec);
    mTime.set(Calendar.MILLISECOND, (int) Math.round((sec - (int) sec) * 1000));
  }

  private void emit() {
    Location.FixType[] types = Location.FixType.values();
    Location.FixType fix = mQuality >= 0 && mQuality < types.length ? types[mQuality] : Location.FixType.INVALID;
    if (Double.isNaN(mLat) || Double.isNaN(mLon)) fix = Location.FixType.INVALID;
    double hAcc = !Double.isNaN(mLatErr) && !Double.isNaN(mLonErr) ? Math.hypot(mLatErr, mLonErr) : Double.NaN;
    Point p = Double.isNaN(mAlt) ? new Point(mLon, mLat, SpatialReferences.getWgs84())
        : new Point(mLon, mLat, mAlt, SpatialReferences.getWgs84());
    Location location = new Location(p, hAcc, mAltErr, mSpeed, mCourse, (Calendar) mTime.clone(), fix, mHdop, mPdop, mVdop,
        mGeoid, mAge, mStation, mSatellites);
    updateLocation(location);
    LocationChangedEvent event = new LocationChangedEvent(this, location);
    for (LocationChangedListener l : mNmeaListeners) l.locationChanged(event);
  }
}
