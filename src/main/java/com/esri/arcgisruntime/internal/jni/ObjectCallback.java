/*
 * Single-method callback that receives one CallbackObject argument and returns nothing.
 */
package com.esri.arcgisruntime.internal.jni;

public interface ObjectCallback {
	void accept(CallbackObject value);
}
