/*
 * Same shape as Runnable, one no-argument void run method, but declared as its own type.
 */
package com.esri.arcgisruntime.internal.jni;

public interface RunCallback {
	void run();
}
