/*
 * Callback with one no-argument void method, so any lambda of that shape fits it.
 */
package com.esri.arcgisruntime.internal.jni;

public interface CancelCallback {
	void onCancel();
}
