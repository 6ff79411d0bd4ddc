// Stand-in for the map runtime, written for this project: only the members that are called.
package com.esri.arcgisruntime.internal.jni;

public class dr {
  private final String mName;
  private final CoreArrayObservable mSublayers;
  private final CoreElement mLegend;
  private boolean mVisible = true;
  private boolean mShowInLegend = true;
  private double mMinScale;
  private double mMaxScale;

  public dr(String name, CoreArrayObservable sublayers, CoreArray legendInfos, double minScale, double maxScale) {
    mName = name;
    mSublayers = sublayers;
    mLegend = new CoreElement(legendInfos);
    mMinScale = minScale;
    mMaxScale = maxScale;
  }

  public boolean b() {
    return true;
  }

  public boolean e() {
    return mVisible;
  }

  public void a(boolean visible) {
    mVisible = visible;
  }

  public boolean k() {
    return mShowInLegend;
  }

  public void b(boolean showInLegend) {
    mShowInLegend = showInLegend;
  }

  public String h() {
    return mName;
  }

  public CoreArrayObservable l() {
    return mSublayers;
  }

  public boolean a(double scale) {
    return (mMinScale <= 0 || scale <= mMinScale) && (mMaxScale <= 0 || scale >= mMaxScale);
  }

  public CoreElement n() {
    return mLegend;
  }
}
