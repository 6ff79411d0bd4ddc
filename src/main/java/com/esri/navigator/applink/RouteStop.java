/*
 * Models one route stop, given either by latitude and longitude or by an address, each with an
 * optional display name, and converts it to and from JSON with Gson. Coordinates are kept as boxed
 * values so a missing one can be detected, while the public getters report a missing one as 0.
 * Display names, printing and equality all build on these null-tolerant getters. A stop read from
 * JSON is filled field by field, so any field absent from the JSON stays null.
 */
package com.esri.navigator.applink;

import android.text.TextUtils;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;

import com.google.gson.Gson;

import java.util.Arrays;

public class RouteStop {

  private String address;
  /**
   * Boxed rather than primitive so that null can mean "no coordinate"; hasLatitudeAndLongitude
   * relies on this.
   */
  private Double latitude;
  private Double longitude;
  private String name;

  public RouteStop(
      @FloatRange(from = -90.0, to = 90) double latitude,
      @FloatRange(from = -180.0, to = 180) double longitude,
      String name) {

    setLatitude(latitude);
    setLongitude(longitude);
    setName(name);
  }

  public RouteStop(@NonNull String address, String name) {

    setAddress(address);
    setName(name);
  }

  /**
   * Gson sets fields directly instead of calling a constructor here, so the setters are skipped
   * and the result may have neither coordinates nor an address.
   */
  static RouteStop fromJson(@NonNull String json) {
    return getGson().fromJson(json, RouteStop.class);
  }

  String toJson() {
    return getGson().toJson(this);
  }

  public boolean hasLatitudeAndLongitude() {
    return latitude != null && longitude != null;
  }

  @FloatRange(from = -90.0, to = 90)
  public double getLatitude() {
    // A missing latitude reads as 0, so callers needing to tell absence from the equator must
    // check hasLatitudeAndLongitude first.
    return latitude == null ? 0 : latitude;
  }

  public void setLatitude(@FloatRange(from = -90.0, to = 90) double latitude) {
    this.latitude = latitude;
  }

  @FloatRange(from = -180.0, to = 180)
  public double getLongitude() {
    return longitude == null ? 0 : longitude;
  }

  public void setLongitude(@FloatRange(from = -180.0, to = 180) double longitude) {
    this.longitude = longitude;
  }

  public boolean hasAddress() {
    return address != null;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public boolean hasName() {
    return !TextUtils.isEmpty(getName());
  }

  public String getName() {
    // An empty or null name falls back to getDefaultName.
    return !TextUtils.isEmpty(name) ? name : getDefaultName();
  }

  public void setName(@NonNull String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return String.format(
        "%s,%s,%s",
        getName(),
        Double.toString(getLatitude()),
        Double.toString(getLongitude()));
  }

  @Override
  public boolean equals(Object other) {
    boolean result = false;

    if (other != null && other instanceof RouteStop) {
      RouteStop routeStop = (RouteStop) other;

      // Compared through the getters, so a stop without coordinates equals one at 0, 0 when name
      // and address also match.
      boolean latitudeEquals = this.getLatitude() == routeStop.getLatitude();
      boolean longitudeEquals = this.getLongitude() == routeStop.getLongitude();
      // Raw fields rather than getName, so an unset name differs from a name equal to its fallback
      // text.
      boolean nameEquals = equals(this.name, routeStop.name);
      boolean addressEquals = equals(this.address, routeStop.address);

      result = latitudeEquals && longitudeEquals && nameEquals && addressEquals;
    }
    return result;
  }

  private boolean equals(Object obj1, Object obj2) {
    return obj1 == null ? obj2 == null : obj1.equals(obj2);
  }

  @Override
  public int hashCode() {
    // Name and address only: equal stops always share them, while equal coordinates (0.0 and
    // -0.0) may hash differently.
    return Arrays.hashCode(new Object[] {name, address});
  }

  private static Gson getGson() {
    // A new Gson is built on every call; it serializes the four fields by reflection.
    return new Gson();
  }

  private String getDefaultName() {
    // With no address, latitude 34.05 and longitude -118.25 give "34.05, -118.25".
    return address != null ? address : latitude + ", " + longitude;
  }
}
