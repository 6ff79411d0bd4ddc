/*
 * Callback with a single no-argument void run method, usable as a lambda target.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ReadyCallback {
	void run();
}
