/*
 * Callback interface with a single no-argument void method, usable as a lambda target.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CompletionCallback {
	void onComplete();
}
