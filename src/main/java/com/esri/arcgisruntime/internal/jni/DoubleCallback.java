/*
 * Single-method callback that receives one primitive double, so the value is never boxed.
 */
package com.esri.arcgisruntime.internal.jni;

public interface DoubleCallback {
	void accept(double value);
}
