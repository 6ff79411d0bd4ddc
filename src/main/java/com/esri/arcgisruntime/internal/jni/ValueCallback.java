package com.esri.arcgisruntime.internal.jni;

/**
 * [Internal Use Only]<br>
 * Callback receiving a single value.
 */
public interface ValueCallback {
	/**
	 * Receives exactly one CallbackValue per call and returns nothing.
	 */
	void accept(CallbackValue value);
}
