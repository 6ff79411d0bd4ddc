/*
 * Setters for a time value, range and enabled flag, paired with getters for a time extent, start,
 * end and two boolean flags.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * [Internal Use Only]
 */
public interface TimeExtentHolder {

	void setTimeValue(CoreTimeValue timeValue);

	void setTimeRange(TimeRange timeRange);

	void setTimeEnabled(boolean enabled);

	CoreTimeExtent getTimeExtent();

	boolean isTimeAware();

	boolean isTimeSupported();

	CoreTimeValue getStartTime();

	CoreTimeValue getEndTime();

}
